/*
 * Shared statement that deletes survey rows whose atlas equals one bound value, since its IN list
 * holds a single placeholder.
 */
package de.briremex.survey;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class SurveyDeleteAtlasInStatement extends SharedSQLiteStatement {
  public SurveyDeleteAtlasInStatement(WebWorkDb_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM survey WHERE atlas IN (?)";
    return _query;
  }
}
