/*
 * Deletes one altimeter row for each SnapshotResult that Room passes in, matching the airport
 * column against the entity's sequence bound as the single parameter.
 */
package de.briremex.region.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.source.SnapshotResult;

public final class AltimeterDeleteAdapter extends EntityDeletionOrUpdateAdapter {
  public AltimeterDeleteAdapter(WebWorkDb_Impl __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `altimeter` WHERE `airport` = ?";
  }

  @Override
  public void bind(final SupportSQLiteStatement statement, final Object entity) {
    final SnapshotResult value = (SnapshotResult) entity;
    // Only the key is bound; the entity's other fields play no part in the delete.
    statement.bindLong(1, value.sequence);
  }
}
