/*
 * Room insertion adapter that writes a TimedRecord into survey with INSERT OR IGNORE, so a row
 * that conflicts with an existing one is skipped instead of failing.
 */
package de.briremex.survey;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.route.TimedRecord;

public final class SurveyInsertIgnoreAdapter extends EntityInsertionAdapter<TimedRecord> {
  public SurveyInsertIgnoreAdapter(WebWorkDb_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // nullif turns an id of 0 into NULL so that SQLite assigns a new one
    return "INSERT OR IGNORE INTO `survey` (`airport`,`restaurant`,`atlas`,`routes`) VALUES (nullif(?, 0),?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, TimedRecord entity) {
    // The bind order must match the column list: id goes to airport, parentId to restaurant, index
    // to atlas, and active to routes as 1 or 0.
    statement.bindLong(1, entity.id);
    statement.bindLong(2, entity.parentId);
    statement.bindLong(3, entity.index);
    final int _tmp = entity.active ? 1 : 0;
    statement.bindLong(4, _tmp);
  }
}
