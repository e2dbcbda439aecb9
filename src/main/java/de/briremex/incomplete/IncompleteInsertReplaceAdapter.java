package de.briremex.incomplete;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.model.Reading;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IncompleteInsertReplaceAdapter extends EntityInsertionAdapter<Reading> {
  public IncompleteInsertReplaceAdapter(WebWorkDb_Impl __db) {
    super(__db);
  }

  @Override
  @NonNull
  public String createQuery() {
    // OR REPLACE deletes any existing row that collides on a unique or primary key, then inserts
    // this one, so every column of the old row is overwritten. nullif makes a trackId of 0 insert
    // as NULL.
    return "INSERT OR REPLACE INTO `incomplete` (`airport`,`attribute`,`accident`,`axis`,`depth`,`driving_directions`,`highway`,`indicator`,`interstate`,`mark`,`nature_preserve`,`bluetooth`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement statement, Reading entity) {
    // Positions are 1-based and must match the column order in the query.
    statement.bindLong(1, entity.trackId);
    statement.bindLong(2, entity.startTime);
    statement.bindLong(3, entity.endTime);
    statement.bindDouble(4, entity.latitude);
    statement.bindDouble(5, entity.longitude);
    // A null boxed field binds NULL instead of being unboxed.
    if (entity.label == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.label);
    }
    if (entity.altitude == null) {
      statement.bindNull(7);
    } else {
      statement.bindDouble(7, entity.altitude);
    }
    if (entity.speed == null) {
      statement.bindNull(8);
    } else {
      statement.bindDouble(8, entity.speed);
    }
    if (entity.heading == null) {
      statement.bindNull(9);
    } else {
      statement.bindDouble(9, entity.heading);
    }
    if (entity.accuracy == null) {
      statement.bindNull(10);
    } else {
      statement.bindDouble(10, entity.accuracy);
    }
    if (entity.distance == null) {
      statement.bindNull(11);
    } else {
      statement.bindDouble(11, entity.distance);
    }
    final int _tmp;
    // Stored as 1 or 0.
    _tmp = entity.enabled ? 1 : 0;
    statement.bindLong(12, _tmp);
  }
}
