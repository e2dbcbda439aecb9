package de.briremex.incomplete;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.model.Reading;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IncompleteInsertIgnoreAdapter extends EntityInsertionAdapter<Reading> {
  public IncompleteInsertIgnoreAdapter(WebWorkDb_Impl __db) {
    super(__db);
  }

  @Override
  @NonNull
  public String createQuery() {
    // OR IGNORE skips a row that breaks a UNIQUE, NOT NULL or primary key constraint, without
    // raising an error. nullif makes a trackId of 0 insert as NULL rather than 0.
    return "INSERT OR IGNORE INTO `incomplete` (`airport`,`attribute`,`accident`,`axis`,`depth`,`driving_directions`,`highway`,`indicator`,`interstate`,`mark`,`nature_preserve`,`bluetooth`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement statement, Reading entity) {
    // Indexes are 1-based and follow the column list above, so reordering either one breaks the
    // mapping.
    statement.bindLong(1, entity.trackId);
    statement.bindLong(2, entity.startTime);
    statement.bindLong(3, entity.endTime);
    statement.bindDouble(4, entity.latitude);
    statement.bindDouble(5, entity.longitude);
    // Boxed fields are checked first so that an absent value is stored as NULL.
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
    // SQLite has no boolean type, so enabled is stored as 1 or 0.
    _tmp = entity.enabled ? 1 : 0;
    statement.bindLong(12, _tmp);
  }
}
