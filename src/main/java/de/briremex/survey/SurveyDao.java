/*
 * Reads and writes rows of the survey table through Room, turning each row into a TimedRecord:
 * column airport becomes id, restaurant becomes parentId, atlas becomes index, and routes becomes
 * active. Writes go through the insert, replace and update adapters, through shared delete
 * statements built in the constructor, or through SQL built per call. Every write runs in a
 * transaction that is marked successful only after the work finishes. If an exception is thrown
 * first, endTransaction in the finally block rolls the work back. Reads take a pooled
 * RoomSQLiteQuery, bind one argument, walk the cursor and release both afterwards.
 */
package de.briremex.survey;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.core2.AbstractPageStore;
import de.briremex.db.WebWorkDb_Impl;
import de.briremex.model.Groupable;
import de.briremex.route.TimedRecord;

import java.util.ArrayList;
import java.util.List;

public final class SurveyDao extends AbstractPageStore {
  /**
   * The same database object is handed to every adapter and shared statement, so their statements
   * run inside the transactions this class begins.
   */
  public final RoomDatabase database;

  public final SurveyInsertIgnoreAdapter insertIgnoreAdapter;

  public final SurveyInsertReplaceAdapter insertReplaceAdapter;

  public final SurveyUpdateAdapter updateAdapter;

  public final SurveyDeleteBelowAtlasStatement deleteBelowAtlasStatement;

  public final SurveyDeleteAllStatement deleteAllStatement;

  /**
   * Each adapter and statement is built on this one database, so none of them works against a
   * different connection source than the DAO itself.
   */
  public SurveyDao(WebWorkDb_Impl database) {
    this.database = database;
    this.insertIgnoreAdapter = new SurveyInsertIgnoreAdapter(database);
    this.insertReplaceAdapter = new SurveyInsertReplaceAdapter(database);
    new SurveyDeleteAdapter(database);
    this.updateAdapter = new SurveyUpdateAdapter(database);
    new SurveyDeleteByAirportStatement(database);
    this.deleteBelowAtlasStatement = new SurveyDeleteBelowAtlasStatement(database);
    new SurveyDeleteAtlasInStatement(database);
    this.deleteAllStatement = new SurveyDeleteAllStatement(database);
  }

  @Override
  public final int countPages(long parentId2) {
    return 0;
  }

  @Override
  public final int countArray(ArrayList pages2) {
    return 0;
  }

  /**
   * Removes every survey row with the shared statement. The statement is released in the finally
   * block even when execution fails, so later callers of acquire can reuse it.
   */
  @Override
  public final void clear2() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  /**
   * Deletes every row whose atlas is strictly below parentId2 and returns how many were removed.
   * With atlas values 3, 5 and 8 and an argument of 5, only the row with 3 is deleted and the
   * result is 1.
   */
  @Override
  public final int countPagesFor(final long parentId2) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteBelowAtlasStatement.acquire();
    int _argIndex = 1;
    // Placeholder positions in SQLite bindings start at 1, not 0.
    _stmt.bindLong(_argIndex, parentId2);
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      deleteBelowAtlasStatement.release(_stmt);
    }
  }

  // Returns the entry whose atlas value lies closest to the given one.
  @Override
  public final TimedRecord getPageById(final long id) {
    // Sorts rows by their distance from the argument. For atlas values 10, 25 and 40 and an id of
    // 30, the distances are 20, 5 and 10, so the row with 25 comes back. When two rows are equally
    // close, SQLite may return either one.
    final String _sql = "SELECT * FROM survey ORDER BY ABS(atlas - ?) ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name before any row is read. A missing column throws
      // here instead of reading the wrong field.
      final int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
      final int _cursorIndexOfRestaurant = CursorUtil.getColumnIndexOrThrow(_cursor, "restaurant");
      final int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "routes");
      final TimedRecord _result;
      // An empty table gives no first row, so the method returns null.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfAirport);
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfRestaurant);
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfAtlas);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        // Any nonzero routes value maps to active being true.
        _tmpActive = _tmp != 0;
        _result = new TimedRecord(_tmpId,_tmpParentId,_tmpIndex,_tmpActive);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to Room's pool even if mapping throws. The
      // query object must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a row whose airport equals key; with a single placeholder the IN list holds only that
   * one value. Only the first matching row is mapped, and no match gives null.
   */
  @Override
  public final Groupable getPageByKey(final long key) {
    final String _sql = "SELECT * FROM survey WHERE airport IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, key);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
      final int _cursorIndexOfRestaurant = CursorUtil.getColumnIndexOrThrow(_cursor, "restaurant");
      final int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "routes");
      final TimedRecord _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfAirport);
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfRestaurant);
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfAtlas);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        _result = new TimedRecord(_tmpId,_tmpParentId,_tmpIndex,_tmpActive);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Ignores title2 and returns the row whose atlas is nearest to key, found by getPageById inside
   * a transaction that this method opens.
   */
  @Override
  public final Groupable findPage(String title2, long key) {
    database.beginTransaction();
    try {
      final Groupable retVal = getPageById(key);
      database.setTransactionSuccessful();
      return retVal;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Runs the inherited lookup inside a transaction, so the reads it makes through this class share
   * one transaction. The arguments are passed on unchanged.
   */
  @Override
  public final Groupable getPage(String title2, int position) {
    database.beginTransaction();
    try {
      final Groupable retVal = super.getPage(title2, position);
      database.setTransactionSuccessful();
      return retVal;
    } finally {
      database.endTransaction();
    }
  }

  // Always loads a single entry, whatever the position.
  @Override
  public final List queryPages(int position, String title2) {
    database.beginTransaction();
    try {
      // The limit of 1 goes to pagesForIndex, so an empty table yields an empty list rather than
      // null.
      final List retVal = pagesForIndex(1);
      database.setTransactionSuccessful();
      return retVal;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Inserts each record in pages2 with INSERT OR IGNORE and returns the row ids in input order. A
   * record that conflicts with an existing row is skipped, and its slot holds -1. Because
   * everything runs in one transaction, a failure partway through rolls back the earlier inserts.
   */
  @Override
  public final List filterPages(final List pages2) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final List<Long> _result = insertIgnoreAdapter.insertAndReturnIdsList(pages2);
      database.setTransactionSuccessful();
      return (List) _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Inserts one record with INSERT OR IGNORE and returns its new row id, or -1 when a conflict
   * makes SQLite skip it. The cast means any Groupable that is not a TimedRecord throws
   * ClassCastException.
   */
  @Override
  public final long getPageId(final Groupable page) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final long _result = insertIgnoreAdapter.insertAndReturnId((TimedRecord) page);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Deletes the rows whose airport is in data and returns how many were removed. The SQL is built
   * on each call with one placeholder per element, so three ids give IN (?,?,?). An empty list
   * gives IN (), which SQLite accepts and which matches nothing.
   */
  @Override
  public final int countList(final List data) {
    database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM survey WHERE airport IN (");
    final int _inputSize = data.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    // Elements are treated as Long, so an element of any other type throws ClassCastException when
    // the loop reaches it.
    for (Long _item : (List<Long>) data) {
      if (_item == null) {
        // A null id is bound as NULL, and NULL never equals an airport value, so that slot deletes
        // nothing.
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Writes one record with INSERT OR REPLACE: if the record conflicts with an existing row, SQLite
   * deletes that row and inserts this one. The row id of the inserted row is returned.
   */
  @Override
  public final long getPageKey(final Groupable page) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final long _result = insertReplaceAdapter.insertAndReturnId((TimedRecord) page);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns up to parentId2 rows through pagesForIndex inside a transaction. A value of 0 gives an
   * empty list. A negative value lifts the limit in SQLite, so -1 returns every row.
   */
  @Override
  public final List listPages(final int parentId2) {
    database.beginTransaction();
    try {
      final List retVal = pagesForIndex(parentId2);
      database.setTransactionSuccessful();
      return retVal;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Writes all records in pages2 with INSERT OR REPLACE in one transaction and returns their row
   * ids in input order.
   */
  @Override
  public final List sortPages(final List pages2) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final List<Long> _result = insertReplaceAdapter.insertAndReturnIdsList(pages2);
      database.setTransactionSuccessful();
      return (List) _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Updates the row whose airport equals page.id with all of page's fields and returns the number
   * of rows changed, which is 0 when no row has that id. On a constraint conflict the UPDATE
   * aborts, and the exception skips setTransactionSuccessful, so the transaction rolls back.
   */
  @Override
  public final int countByFilter(final TimedRecord page) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final int _total = updateAdapter.handle(page);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns at most index rows in whatever order SQLite produces them, since the query has no
   * ORDER BY. Each row is mapped the same way as in getPageById.
   */
  @Override
  public final List pagesForIndex(final int index) {
    final String _sql = "SELECT * FROM survey LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, index);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
      final int _cursorIndexOfRestaurant = CursorUtil.getColumnIndexOrThrow(_cursor, "restaurant");
      final int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "routes");
      // getCount sizes the list in advance to the number of rows the cursor holds.
      final List<TimedRecord> _result = new ArrayList<TimedRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TimedRecord _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfAirport);
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfRestaurant);
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfAtlas);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        _item = new TimedRecord(_tmpId,_tmpParentId,_tmpIndex,_tmpActive);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
