/*
 * Supplies a reusable delete of altimeter rows flagged bluetooth = 1 with atlas below the bound
 * value; binding 100 removes a flagged row at 99 but not at 100.
 */
package de.briremex.region.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class AltimeterDeleteBluetoothBeforeAtlasStatement extends SharedSQLiteStatement {
  public AltimeterDeleteBluetoothBeforeAtlasStatement(WebWorkDb_Impl __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    final StringBuilder _sb = new StringBuilder();
    _sb.append("DELETE FROM altimeter WHERE bluetooth = 1 AND atlas < ?");
    return _sb.toString();
  }
}
