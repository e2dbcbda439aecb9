package de.briremex.incomplete;

import androidx.annotation.NonNull;
import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IncompleteDeleteByAirportStatement extends SharedSQLiteStatement {
  public IncompleteDeleteByAirportStatement(WebWorkDb_Impl __db) {
    super(__db);
  }

  @Override
  @NonNull
  public String createQuery() {
    // = never matches NULL, so binding NULL deletes nothing, and an unknown value removes no rows
    // either.
    final String _query = "DELETE FROM incomplete WHERE airport = ?";
    return _query;
  }
}
