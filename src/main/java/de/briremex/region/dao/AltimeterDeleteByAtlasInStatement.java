/*
 * Supplies a reusable delete of altimeter rows whose atlas matches the value bound to the one
 * placeholder inside the IN list.
 */
package de.briremex.region.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class AltimeterDeleteByAtlasInStatement extends SharedSQLiteStatement {
  public AltimeterDeleteByAtlasInStatement(WebWorkDb_Impl __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    final StringBuilder _sb = new StringBuilder();
    _sb.append("DELETE FROM altimeter WHERE atlas IN (?)");
    return _sb.toString();
  }
}
