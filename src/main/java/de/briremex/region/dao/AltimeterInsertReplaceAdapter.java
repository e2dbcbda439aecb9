/*
 * Inserts or overwrites SnapshotResult entities in the altimeter table through Room, with bind
 * mapping one entity onto the seven placeholders in column order.
 */
package de.briremex.region.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.source.SnapshotResult;

public final class AltimeterInsertReplaceAdapter extends EntityInsertionAdapter {
  public final AltimeterDaoImpl __AltimeterDao_AltimeterDaoImpl;

  public AltimeterInsertReplaceAdapter(AltimeterDaoImpl __AltimeterDao_AltimeterDaoImpl,
      WebWorkDb_Impl __db) {
    super(__db);
    this.__AltimeterDao_AltimeterDaoImpl = __AltimeterDao_AltimeterDaoImpl;
  }

  @Override
  public String createQuery() {
    // OR REPLACE removes any row conflicting on a unique key before inserting, so a matching
    // airport is overwritten; nullif binds a sequence of 0 as NULL.
    return "INSERT OR REPLACE INTO `altimeter` (`airport`,`backroad`,`bicycle`,`scheduled`,`atlas`,`bluetooth`,`bus`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement statement, final Object entity) {
    final SnapshotResult value = (SnapshotResult) entity;
    // The binding matches the ignore variant exactly; only the conflict clause differs.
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
  }
}
