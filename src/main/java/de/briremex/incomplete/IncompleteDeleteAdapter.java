package de.briremex.incomplete;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.model.Reading;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IncompleteDeleteAdapter extends EntityDeletionOrUpdateAdapter<Reading> {
  public IncompleteDeleteAdapter(WebWorkDb_Impl __db) {
    super(__db);
  }

  @Override
  @NonNull
  public String createQuery() {
    // Matches on the key alone, so the other fields of the entity play no part.
    return "DELETE FROM `incomplete` WHERE `airport` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement statement, Reading entity) {
    // A trackId with no matching row deletes nothing.
    statement.bindLong(1, entity.trackId);
  }
}
