/*
 * Room update adapter that rewrites every column of the survey row matched by a record's id. OR
 * ABORT makes a constraint conflict fail the statement with an exception.
 */
package de.briremex.survey;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.route.TimedRecord;

public final class SurveyUpdateAdapter extends EntityDeletionOrUpdateAdapter<TimedRecord> {
  public SurveyUpdateAdapter(WebWorkDb_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "UPDATE OR ABORT `survey` SET `airport` = ?,`restaurant` = ?,`atlas` = ?,`routes` = ? WHERE `airport` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, TimedRecord entity) {
    statement.bindLong(1, entity.id);
    statement.bindLong(2, entity.parentId);
    statement.bindLong(3, entity.index);
    final int _tmp = entity.active ? 1 : 0;
    statement.bindLong(4, _tmp);
    // The id is bound twice, once in the SET list and once in the WHERE clause, so the key itself
    // stays unchanged while the other three columns are overwritten.
    statement.bindLong(5, entity.id);
  }
}
