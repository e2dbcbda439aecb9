package de.briremex.incomplete;

import androidx.annotation.NonNull;
import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IncompleteDeleteAllStatement extends SharedSQLiteStatement {
  public IncompleteDeleteAllStatement(WebWorkDb_Impl __db) {
    super(__db);
  }

  @Override
  @NonNull
  public String createQuery() {
    // There is no WHERE clause, so every row is removed, while the table and its schema remain.
    final String _query = "DELETE FROM incomplete";
    return _query;
  }
}
