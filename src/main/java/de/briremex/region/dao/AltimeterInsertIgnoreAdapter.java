/*
 * Inserts SnapshotResult entities into the altimeter table through Room: createQuery gives the
 * INSERT, and bind maps one entity onto its seven placeholders.
 */
package de.briremex.region.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.source.SnapshotResult;

public final class AltimeterInsertIgnoreAdapter extends EntityInsertionAdapter {
  public final AltimeterDaoImpl __AltimeterDao_AltimeterDaoImpl;

  public AltimeterInsertIgnoreAdapter(AltimeterDaoImpl __AltimeterDao_AltimeterDaoImpl,
      WebWorkDb_Impl __db) {
    super(__db);
    this.__AltimeterDao_AltimeterDaoImpl = __AltimeterDao_AltimeterDaoImpl;
  }

  @Override
  public String createQuery() {
    // OR IGNORE skips a row that would violate a constraint instead of failing; nullif turns a
    // sequence of 0 into NULL for airport.
    return "INSERT OR IGNORE INTO `altimeter` (`airport`,`backroad`,`bicycle`,`scheduled`,`atlas`,`bluetooth`,`bus`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement statement, final Object entity) {
    final SnapshotResult value = (SnapshotResult) entity;
    statement.bindLong(1, value.sequence);
    if (value.label == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, value.label);
    }
    statement.bindLong(3, value.duration);
    // source and status are stored by their code, and cached below as 1 or 0, so reading rows back
    // needs the same mapping.
    statement.bindLong(4, value.source.code);
    statement.bindLong(5, value.size);
    final int _tmp_1 = value.cached ? 1 : 0;
    statement.bindLong(6, _tmp_1);
    statement.bindLong(7, value.status.code);
  }
}
