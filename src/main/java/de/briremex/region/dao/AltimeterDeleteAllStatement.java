/*
 * Supplies Room a reusable statement that deletes every row of the altimeter table; it has no
 * placeholders, so callers execute it unbound.
 */
package de.briremex.region.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class AltimeterDeleteAllStatement extends SharedSQLiteStatement {
  public AltimeterDeleteAllStatement(WebWorkDb_Impl __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    final StringBuilder _sb = new StringBuilder();
    _sb.append("DELETE FROM altimeter");
    return _sb.toString();
  }
}
