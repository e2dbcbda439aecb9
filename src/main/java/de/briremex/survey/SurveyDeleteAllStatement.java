/*
 * Shared statement that empties the survey table; clear2 acquires it, runs it once, and releases
 * it for reuse.
 */
package de.briremex.survey;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class SurveyDeleteAllStatement extends SharedSQLiteStatement {
  public SurveyDeleteAllStatement(WebWorkDb_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM survey";
    return _query;
  }
}
