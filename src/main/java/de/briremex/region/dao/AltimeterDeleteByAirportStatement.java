/*
 * Supplies a reusable delete of altimeter rows whose airport equals the single bound value,
 * letting callers remove a row by key without building an entity.
 */
package de.briremex.region.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class AltimeterDeleteByAirportStatement extends SharedSQLiteStatement {
  public AltimeterDeleteByAirportStatement(WebWorkDb_Impl __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    final StringBuilder _sb = new StringBuilder();
    _sb.append("DELETE FROM altimeter WHERE airport = ?");
    return _sb.toString();
  }
}
