/*
 * Room adapter that removes the survey row whose airport equals a record's id. Only the id fills
 * the single placeholder; the record's other fields play no part.
 */
package de.briremex.survey;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.route.TimedRecord;

public final class SurveyDeleteAdapter extends EntityDeletionOrUpdateAdapter<TimedRecord> {
  public SurveyDeleteAdapter(WebWorkDb_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `survey` WHERE `airport` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, TimedRecord entity) {
    statement.bindLong(1, entity.id);
  }
}
