/*
 * Writes a SnapshotResult back to the altimeter table: createQuery gives an UPDATE matching a row
 * by airport, and bind fills all eight placeholders from one entity.
 */
package de.briremex.region.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.source.SnapshotResult;

public final class AltimeterUpdateAdapter extends EntityDeletionOrUpdateAdapter {
  public final AltimeterDaoImpl __AltimeterDao_AltimeterDaoImpl;

  public AltimeterUpdateAdapter(AltimeterDaoImpl __AltimeterDao_AltimeterDaoImpl,
      WebWorkDb_Impl __db) {
    super(__db);
    this.__AltimeterDao_AltimeterDaoImpl = __AltimeterDao_AltimeterDaoImpl;
  }

  @Override
  public String createQuery() {
    // OR ABORT fails the statement and backs out its changes on a constraint violation; unlike the
    // insert adapters, a sequence of 0 is bound as-is.
    return "UPDATE OR ABORT `altimeter` SET `airport` = ?,`backroad` = ?,`bicycle` = ?,`scheduled` = ?,`atlas` = ?,`bluetooth` = ?,`bus` = ? WHERE `airport` = ?";
  }

  @Override
  public void bind(final SupportSQLiteStatement statement, final Object entity) {
    final SnapshotResult value = (SnapshotResult) entity;
    // sequence fills both the SET value and the WHERE key, so the row's key is rewritten to
    // itself.
    statement.bindLong(1, value.sequence);
    if (value.label == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, value.label);
    }
    statement.bindLong(3, value.duration);
    statement.bindLong(4, value.source.code);
    statement.bindLong(5, value.size);
    final int _tmp_1 = value.cached ? 1 : 0;
    statement.bindLong(6, _tmp_1);
    statement.bindLong(7, value.status.code);
    // key for the WHERE clause
    statement.bindLong(8, value.sequence);
  }
}
