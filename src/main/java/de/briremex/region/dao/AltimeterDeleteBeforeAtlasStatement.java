/*
 * Supplies a reusable delete of altimeter rows with atlas below the one bound value; a NULL atlas
 * never compares true, so those rows stay.
 */
package de.briremex.region.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class AltimeterDeleteBeforeAtlasStatement extends SharedSQLiteStatement {
  public AltimeterDeleteBeforeAtlasStatement(WebWorkDb_Impl __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    final StringBuilder _sb = new StringBuilder();
    _sb.append("DELETE FROM altimeter WHERE atlas < ?");
    return _sb.toString();
  }
}
