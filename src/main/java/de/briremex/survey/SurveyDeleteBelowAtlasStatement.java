/*
 * Shared statement that deletes survey rows whose atlas is strictly less than the bound value.
 * countPagesFor binds that value and returns the count of removed rows.
 */
package de.briremex.survey;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class SurveyDeleteBelowAtlasStatement extends SharedSQLiteStatement {
  public SurveyDeleteBelowAtlasStatement(WebWorkDb_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM survey WHERE atlas < ?";
    return _query;
  }
}
