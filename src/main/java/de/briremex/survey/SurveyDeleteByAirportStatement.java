/*
 * Shared statement that deletes the survey rows whose airport equals the single value the caller
 * binds at position 1.
 */
package de.briremex.survey;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class SurveyDeleteByAirportStatement extends SharedSQLiteStatement {
  public SurveyDeleteByAirportStatement(WebWorkDb_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM survey WHERE airport = ?";
    return _query;
  }
}
