/*
 * Room insertion adapter that writes a TimedRecord into survey with INSERT OR REPLACE. A
 * conflicting row is deleted and replaced by the new values, and an id of 0 is sent as NULL.
 */
package de.briremex.survey;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.route.TimedRecord;

public final class SurveyInsertReplaceAdapter extends EntityInsertionAdapter<TimedRecord> {
  public SurveyInsertReplaceAdapter(WebWorkDb_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `survey` (`airport`,`restaurant`,`atlas`,`routes`) VALUES (nullif(?, 0),?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, TimedRecord entity) {
    statement.bindLong(1, entity.id);
    statement.bindLong(2, entity.parentId);
    statement.bindLong(3, entity.index);
    // active is stored as 1 for true and 0 for false; the DAO's readers turn it back with a
    // nonzero test.
    final int _tmp = entity.active ? 1 : 0;
    statement.bindLong(4, _tmp);
  }
}
