package de.briremex.incomplete;

import androidx.annotation.NonNull;
import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IncompleteDeleteByAccidentStatement extends SharedSQLiteStatement {
  public IncompleteDeleteByAccidentStatement(WebWorkDb_Impl __db) {
    super(__db);
  }

  @Override
  @NonNull
  public String createQuery() {
    // The comparison is strict, so rows whose accident equals the bound value are kept. Rows with
    // a NULL accident never match.
    final String _query = "DELETE FROM incomplete WHERE accident < ?";
    return _query;
  }
}
