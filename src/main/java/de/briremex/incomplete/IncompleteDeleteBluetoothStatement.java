package de.briremex.incomplete;

import androidx.annotation.NonNull;
import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IncompleteDeleteBluetoothStatement extends SharedSQLiteStatement {
  public IncompleteDeleteBluetoothStatement(WebWorkDb_Impl __db) {
    super(__db);
  }

  @Override
  @NonNull
  public String createQuery() {
    // Only rows with bluetooth set and attribute strictly below the bound value are deleted; rows
    // with a NULL attribute stay.
    final String _query = "DELETE FROM incomplete WHERE bluetooth = 1 AND attribute < ?";
    return _query;
  }
}
