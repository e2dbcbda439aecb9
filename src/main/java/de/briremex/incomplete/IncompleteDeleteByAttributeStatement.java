package de.briremex.incomplete;

import androidx.annotation.NonNull;
import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IncompleteDeleteByAttributeStatement extends SharedSQLiteStatement {
  public IncompleteDeleteByAttributeStatement(WebWorkDb_Impl __db) {
    super(__db);
  }

  @Override
  @NonNull
  public String createQuery() {
    // With a single placeholder only one value binds, so IN (?) acts as equality on that one
    // attribute.
    final String _query = "DELETE FROM incomplete WHERE attribute IN (?)";
    return _query;
  }
}
