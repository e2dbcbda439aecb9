/*
 * Reads and writes rows of the SQLite table backtracking through Room, and turns each row into a
 * BacktrackingEntity. Write methods go through the insertion and update adapters, or through the
 * shared statements built once in the constructor. Each write call runs inside a database
 * transaction that is marked successful only after the statement returns, so an exception rolls it
 * back. Read methods take a pooled query, bind arguments in placeholder order, walk the cursor and
 * copy nine columns into the entity constructor, decoding bus through the shared converter. Reads
 * give null or an empty list when nothing matches, and always close the cursor and release the
 * query.
 */
package de.briremex.dao2;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.core2.AbstractPageStore;
import de.briremex.settings.data.converter.TypeLookup;
import de.briremex.route.TimedRecord;
import de.briremex.route.item.track.BacktrackingEntity;
import de.briremex.model.Groupable;
import de.briremex.fetch.TransportMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the page operations of AbstractPageStore for the backtracking table; getPage alone
 * delegates to the superclass and only adds a transaction around it.
 */
public final class BacktrackingDaoImpl extends AbstractPageStore {
    /**
     * Database that every statement, adapter and query runs against; it also owns the transactions
     * each write method opens.
     */
    public final RoomDatabase __db;

    /**
     * Insertion adapter behind filterPages and getPageId; it turns entities into inserts and
     * reports their row ids.
     */
    public final BacktrackingInsertIgnoreAdapter __insertionAdapterOfBacktrackingEntity;

    /**
     * Update adapter used only by countByFilter.
     */
    public final BacktrackingUpdateAdapter __updateAdapterOfBacktrackingEntity;

    /**
     * Shared statement run by countPagesFor; it takes one long argument at index 1.
     */
    public final BacktrackingDeleteOlderStatement __preparedStmtOfClearByAirport;

    /**
     * Shared statement run by clear2 with no arguments.
     */
    public final BacktrackingClearStatement __preparedStmtOfClear;

    /**
     * Shared statement run by countPages; it takes one long argument at index 1.
     */
    public final BacktrackingDeleteBluetoothOlderStatement __preparedStmtOfClearByBluetooth;

    /**
     * Second insertion adapter, used only by sortPages and getPageKey, while the first one serves
     * filterPages and getPageId.
     */
    public final BacktrackingInsertReplaceAdapter __insertionAdapterOfBacktrackingEntity_1;

    /**
     * One converter instance shared by all six read methods; its typeAt turns the integer stored
     * in column bus into a TransportMode.
     */
    public final TypeLookup __transportModeConverter = new TypeLookup();

    /**
     * Builds each kept adapter and shared statement once against the given database, so later
     * calls reuse them instead of rebuilding them; the adapters also receive this DAO.
     */
    public BacktrackingDaoImpl(final WebWorkDb_Impl __db) {
        this.__db = __db;
        this.__insertionAdapterOfBacktrackingEntity = new BacktrackingInsertIgnoreAdapter(this, __db);
        this.__insertionAdapterOfBacktrackingEntity_1 = new BacktrackingInsertReplaceAdapter(this, __db);
        new BacktrackingDeleteAdapter(__db);
        this.__updateAdapterOfBacktrackingEntity = new BacktrackingUpdateAdapter(this, __db);
        new BacktrackingDeleteByAirportStatement(__db);
        this.__preparedStmtOfClearByAirport = new BacktrackingDeleteOlderStatement(__db);
        new BacktrackingDeleteByAtlasStatement(__db);
        this.__preparedStmtOfClear = new BacktrackingClearStatement(__db);
        this.__preparedStmtOfClearByBluetooth = new BacktrackingDeleteBluetoothOlderStatement(__db);
    }

    /**
     * Runs the argument-free shared statement once in a transaction. The statement is acquired
     * before the transaction starts and released only after it ends, in the finally block, so it
     * goes back for reuse even when execution throws.
     */
    @Override
    public final void clear2() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClear.release(_stmt);
        }
    }

    /**
     * Binds the long to the single placeholder of its shared statement, executes it in a
     * transaction and returns the number of rows changed, for example 3 when three rows match. The
     * count is returned from inside the try, yet endTransaction in finally still runs first and
     * commits, because success was marked just before.
     */
    @Override
    public final int countPagesFor(final long delays) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearByAirport.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, delays);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearByAirport.release(_stmt);
        }
    }

    /**
     * Same flow as countPagesFor but with the other shared statement: bind the long at index 1,
     * execute in a transaction, return the changed-row count, and release the statement in
     * finally.
     */
    @Override
    public final int countPages(final long elevation) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearByBluetooth.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, elevation);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearByBluetooth.release(_stmt);
        }
    }

    /**
     * Returns the one row with the given backroad whose bicycle value lies closest to the long
     * argument, or null if no row has that backroad.
     */
    @Override
    public final Groupable findPage(final String backroad, final long delays) {
        // ABS(bicycle - ?) ranks rows by distance: with bicycle values 100 and 250 and an argument
        // of 200 the distances are 100 and 50, so the row with 250 comes first and LIMIT 1 keeps
        // only it.
        final String _sql = "SELECT * FROM backtracking WHERE backroad = ? ORDER BY ABS(bicycle - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null backroad is bound as SQL NULL, and backroad = NULL is never true, so the query
        // then returns no row and the method returns null.
        if (backroad == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, backroad);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, delays);
        __db.assertNotSuspendingTransaction();
        // The cursor is read directly from the query rather than copied first, and no cancellation
        // signal is given.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved by name once before reading, and a missing column
            // throws instead of reading a wrong index; the quoted column names, not the local
            // variable names, tell which column each index holds.
            final int _cursorIndexOfDelays = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            final int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
            final int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
            final int _cursorIndexOfIsInvalid = CursorUtil.getColumnIndexOrThrow(_cursor, "delays");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
            final int _cursorIndexOfDelays_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            final int _cursorIndexOfAtlas_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
            final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
            final int _cursorIndexOfTimeFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "travel_center");
            final BacktrackingEntity _result_1;
            // moveToFirst is false on an empty result, which yields null instead of an entity.
            if(_cursor.moveToFirst()) {
                final long _tmpDelays;
                _tmpDelays = _cursor.getLong(_cursorIndexOfDelays);
                final String _tmpAtlas;
                // Text columns backroad, delays, elevation and travel_center are checked for NULL
                // and stay null in the entity; the long and int columns are read without that
                // check.
                if (_cursor.isNull(_cursorIndexOfAtlas)) {
                    _tmpAtlas = null;
                } else {
                    _tmpAtlas = _cursor.getString(_cursorIndexOfAtlas);
                }
                final long _tmpBus;
                _tmpBus = _cursor.getLong(_cursorIndexOfBus);
                final String _tmpIsInvalid;
                if (_cursor.isNull(_cursorIndexOfIsInvalid)) {
                    _tmpIsInvalid = null;
                } else {
                    _tmpIsInvalid = _cursor.getString(_cursorIndexOfIsInvalid);
                }
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final long _tmpDelays_1;
                _tmpDelays_1 = _cursor.getLong(_cursorIndexOfDelays_1);
                final boolean _tmpAtlas_1;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAtlas_1);
                // Column bluetooth is stored as an integer; any nonzero value, not only 1, becomes
                // true.
                _tmpAtlas_1 = _tmp != 0;
                final TransportMode _tmpBus_1;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfElevation);
                // The stored int of column bus goes through the shared converter; what an unknown
                // value yields depends on typeAt.
                _tmpBus_1 = __transportModeConverter.typeAt(_tmp_1);
                final String _tmpTimeFrom;
                if (_cursor.isNull(_cursorIndexOfTimeFrom)) {
                    _tmpTimeFrom = null;
                } else {
                    _tmpTimeFrom = _cursor.getString(_cursorIndexOfTimeFrom);
                }
                // Arguments follow the entity constructor's order: airport, backroad, bicycle,
                // delays, elevation, atlas, bluetooth, bus, travel_center; reordering values of
                // the same type would silently swap fields.
                _result_1 = new BacktrackingEntity(_tmpDelays,_tmpAtlas,_tmpBus,_tmpIsInvalid,_tmpId,_tmpDelays_1,_tmpAtlas_1,_tmpBus_1,_tmpTimeFrom);
            } else {
                _result_1 = null;
            }
            return _result_1;
        } finally {
            // The cursor is closed before the query is released back to its pool, on both the
            // normal and the exception path.
            _cursor.close();
            _statement.release();
        }
    }

    // Runs the inherited lookup inside a single transaction.
    @Override
    public final Groupable getPage(final String backroad, final int bus) {
        // Success is marked only after super.getPage returns, so an exception from it ends the
        // transaction without a commit and rolls back any writes made inside it.
        __db.beginTransaction();
        try {
            final Groupable _result = super.getPage(backroad, bus);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts every entity of the list through the first insertion adapter in one transaction and
     * returns the row ids it reports; if any insert throws, none of the list is committed.
     */
    @Override
    public final List filterPages(final List listOfPages) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final List _result = __insertionAdapterOfBacktrackingEntity.insertAndReturnIdsList(listOfPages);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts one entity through the first insertion adapter and returns the row id it reports;
     * the result is set inside the try and returned only after the transaction has ended.
     */
    @Override
    public final long getPageId(final Groupable page) {
        __db.assertNotSuspendingTransaction();
        long _result;
        __db.beginTransaction();
        try {
            // The page must be a BacktrackingEntity; any other Groupable throws ClassCastException
            // here, inside the try, so the transaction still ends.
            _result = __insertionAdapterOfBacktrackingEntity.insertAndReturnId((de.briremex.route.item.track.BacktrackingEntity)page);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        return _result;
    }

    /**
     * Deletes every row whose airport equals one of the ids in the list and returns how many rows
     * were deleted.
     */
    @Override
    public final int countList(final List pageList) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM backtracking WHERE airport IN (");
        final int _inputSize = pageList.size();
        // One placeholder per id: for ids 4, 9 and 12 the SQL becomes DELETE FROM backtracking
        // WHERE airport IN (?,?,?) and the ids are bound at indexes 1, 2 and 3. An empty list
        // leaves IN () with nothing bound.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The SQL text depends on the list size, so the statement is compiled fresh on each call
        // instead of taken from a shared one.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Elements must be Long; a null element is bound as NULL, which matches no airport in an
        // IN list.
        for (Long _item : (List<Long>) pageList) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Despite the parameter name, the value is the target for bicycle: the method returns the
     * single row of the whole table whose bicycle is nearest to it, or null when the table is
     * empty.
     */
    @Override
    public final Groupable getPageById(final long id) {
        final String _sql = "SELECT * FROM backtracking ORDER BY ABS(bicycle - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDelays = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            final int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
            final int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
            final int _cursorIndexOfIsInvalid = CursorUtil.getColumnIndexOrThrow(_cursor, "delays");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
            final int _cursorIndexOfDelays_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            final int _cursorIndexOfAtlas_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
            final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
            final int _cursorIndexOfTimeFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "travel_center");
            final BacktrackingEntity _result_1;
            if(_cursor.moveToFirst()) {
                final long _tmpDelays;
                _tmpDelays = _cursor.getLong(_cursorIndexOfDelays);
                final String _tmpAtlas;
                if (_cursor.isNull(_cursorIndexOfAtlas)) {
                    _tmpAtlas = null;
                } else {
                    _tmpAtlas = _cursor.getString(_cursorIndexOfAtlas);
                }
                final long _tmpBus;
                _tmpBus = _cursor.getLong(_cursorIndexOfBus);
                final String _tmpIsInvalid;
                if (_cursor.isNull(_cursorIndexOfIsInvalid)) {
                    _tmpIsInvalid = null;
                } else {
                    _tmpIsInvalid = _cursor.getString(_cursorIndexOfIsInvalid);
                }
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final long _tmpDelays_1;
                _tmpDelays_1 = _cursor.getLong(_cursorIndexOfDelays_1);
                final boolean _tmpAtlas_1;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAtlas_1);
                _tmpAtlas_1 = _tmp != 0;
                final TransportMode _tmpBus_1;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfElevation);
                _tmpBus_1 = __transportModeConverter.typeAt(_tmp_1);
                final String _tmpTimeFrom;
                if (_cursor.isNull(_cursorIndexOfTimeFrom)) {
                    _tmpTimeFrom = null;
                } else {
                    _tmpTimeFrom = _cursor.getString(_cursorIndexOfTimeFrom);
                }
                _result_1 = new BacktrackingEntity(_tmpDelays,_tmpAtlas,_tmpBus,_tmpIsInvalid,_tmpId,_tmpDelays_1,_tmpAtlas_1,_tmpBus_1,_tmpTimeFrom);
            } else {
                _result_1 = null;
            }
            return _result_1;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same as getPageId but through the second insertion adapter, so the insert behaves as that
     * adapter defines; the page must again be a BacktrackingEntity.
     */
    @Override
    public final long getPageKey(final Groupable page) {
        __db.assertNotSuspendingTransaction();
        long _result;
        __db.beginTransaction();
        try {
            _result = __insertionAdapterOfBacktrackingEntity_1.insertAndReturnId((de.briremex.route.item.track.BacktrackingEntity)page);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        return _result;
    }

    /**
     * Returns at most the given number of rows whose bluetooth is 0, highest atlas first; an empty
     * table or no such row gives an empty list.
     */
    @Override
    public final List listPages(final int delays) {
        final String _sql = "SELECT * FROM backtracking WHERE bluetooth = ? ORDER BY atlas DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // The bluetooth placeholder is always bound to 0 rather than taken from a parameter.
        _statement.bindLong(_argIndex, 0);
        _argIndex = 2;
        // The int argument is the LIMIT; SQLite treats a negative limit as no limit, and 0 returns
        // no rows.
        _statement.bindLong(_argIndex, delays);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDelays = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            final int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
            final int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
            final int _cursorIndexOfIsInvalid = CursorUtil.getColumnIndexOrThrow(_cursor, "delays");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
            final int _cursorIndexOfDelays_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            final int _cursorIndexOfAtlas_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
            final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
            final int _cursorIndexOfTimeFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "travel_center");
            // The list is sized to the cursor's row count up front, so adding the rows never grows
            // it.
            final List<BacktrackingEntity> _result = new ArrayList<BacktrackingEntity>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once and the
            // loop is skipped for an empty result.
            while (_cursor.moveToNext()) {
                final BacktrackingEntity _item;
                final long _tmpDelays;
                _tmpDelays = _cursor.getLong(_cursorIndexOfDelays);
                final String _tmpAtlas;
                if (_cursor.isNull(_cursorIndexOfAtlas)) {
                    _tmpAtlas = null;
                } else {
                    _tmpAtlas = _cursor.getString(_cursorIndexOfAtlas);
                }
                final long _tmpBus;
                _tmpBus = _cursor.getLong(_cursorIndexOfBus);
                final String _tmpIsInvalid;
                if (_cursor.isNull(_cursorIndexOfIsInvalid)) {
                    _tmpIsInvalid = null;
                } else {
                    _tmpIsInvalid = _cursor.getString(_cursorIndexOfIsInvalid);
                }
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final long _tmpDelays_1;
                _tmpDelays_1 = _cursor.getLong(_cursorIndexOfDelays_1);
                final boolean _tmpAtlas_1;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAtlas_1);
                _tmpAtlas_1 = _tmp != 0;
                final TransportMode _tmpBus_1;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfElevation);
                _tmpBus_1 = __transportModeConverter.typeAt(_tmp_1);
                final String _tmpTimeFrom;
                if (_cursor.isNull(_cursorIndexOfTimeFrom)) {
                    _tmpTimeFrom = null;
                } else {
                    _tmpTimeFrom = _cursor.getString(_cursorIndexOfTimeFrom);
                }
                _item = new BacktrackingEntity(_tmpDelays,_tmpAtlas,_tmpBus,_tmpIsInvalid,_tmpId,_tmpDelays_1,_tmpAtlas_1,_tmpBus_1,_tmpTimeFrom);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts the whole list through the second insertion adapter in one transaction and returns
     * the row ids it reports, committing none of them if any insert throws.
     */
    @Override
    public final List sortPages(final List newList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final List _result = __insertionAdapterOfBacktrackingEntity_1.insertAndReturnIdsList(newList);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public final int countByFilter(final TimedRecord timedRecord) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Passes the record to the update adapter in a transaction and returns the int its
            // handle gives. The cast through Object compiles for any type, so a record that is not
            // a BacktrackingEntity throws ClassCastException at runtime.
            final int _total = __updateAdapterOfBacktrackingEntity.handle(
                    (de.briremex.route.item.track.BacktrackingEntity)(Object)timedRecord);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns up to the given number of rows from the whole table, highest atlas first, with no
     * filter; the same LIMIT rules as in listPages apply.
     */
    @Override
    public final List pagesForIndex(final int delays) {
        final String _sql = "SELECT * FROM backtracking ORDER BY atlas DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, delays);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDelays = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            final int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
            final int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
            final int _cursorIndexOfIsInvalid = CursorUtil.getColumnIndexOrThrow(_cursor, "delays");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
            final int _cursorIndexOfDelays_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            final int _cursorIndexOfAtlas_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
            final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
            final int _cursorIndexOfTimeFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "travel_center");
            final List<BacktrackingEntity> _result = new ArrayList<BacktrackingEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BacktrackingEntity _item;
                final long _tmpDelays;
                _tmpDelays = _cursor.getLong(_cursorIndexOfDelays);
                final String _tmpAtlas;
                if (_cursor.isNull(_cursorIndexOfAtlas)) {
                    _tmpAtlas = null;
                } else {
                    _tmpAtlas = _cursor.getString(_cursorIndexOfAtlas);
                }
                final long _tmpBus;
                _tmpBus = _cursor.getLong(_cursorIndexOfBus);
                final String _tmpIsInvalid;
                if (_cursor.isNull(_cursorIndexOfIsInvalid)) {
                    _tmpIsInvalid = null;
                } else {
                    _tmpIsInvalid = _cursor.getString(_cursorIndexOfIsInvalid);
                }
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final long _tmpDelays_1;
                _tmpDelays_1 = _cursor.getLong(_cursorIndexOfDelays_1);
                final boolean _tmpAtlas_1;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAtlas_1);
                _tmpAtlas_1 = _tmp != 0;
                final TransportMode _tmpBus_1;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfElevation);
                _tmpBus_1 = __transportModeConverter.typeAt(_tmp_1);
                final String _tmpTimeFrom;
                if (_cursor.isNull(_cursorIndexOfTimeFrom)) {
                    _tmpTimeFrom = null;
                } else {
                    _tmpTimeFrom = _cursor.getString(_cursorIndexOfTimeFrom);
                }
                _item = new BacktrackingEntity(_tmpDelays,_tmpAtlas,_tmpBus,_tmpIsInvalid,_tmpId,_tmpDelays_1,_tmpAtlas_1,_tmpBus_1,_tmpTimeFrom);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up the row whose airport equals the argument, since IN with one placeholder acts as
     * equality; returns null when no row matches and only the first row if several do.
     */
    @Override
    public final Groupable getPageByKey(final long delays) {
        final String _sql = "SELECT * FROM backtracking WHERE airport IN (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, delays);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDelays = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            final int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
            final int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
            final int _cursorIndexOfIsInvalid = CursorUtil.getColumnIndexOrThrow(_cursor, "delays");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
            final int _cursorIndexOfDelays_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            final int _cursorIndexOfAtlas_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
            final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
            final int _cursorIndexOfTimeFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "travel_center");
            final BacktrackingEntity _result_1;
            if(_cursor.moveToFirst()) {
                final long _tmpDelays;
                _tmpDelays = _cursor.getLong(_cursorIndexOfDelays);
                final String _tmpAtlas;
                if (_cursor.isNull(_cursorIndexOfAtlas)) {
                    _tmpAtlas = null;
                } else {
                    _tmpAtlas = _cursor.getString(_cursorIndexOfAtlas);
                }
                final long _tmpBus;
                _tmpBus = _cursor.getLong(_cursorIndexOfBus);
                final String _tmpIsInvalid;
                if (_cursor.isNull(_cursorIndexOfIsInvalid)) {
                    _tmpIsInvalid = null;
                } else {
                    _tmpIsInvalid = _cursor.getString(_cursorIndexOfIsInvalid);
                }
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final long _tmpDelays_1;
                _tmpDelays_1 = _cursor.getLong(_cursorIndexOfDelays_1);
                final boolean _tmpAtlas_1;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAtlas_1);
                _tmpAtlas_1 = _tmp != 0;
                final TransportMode _tmpBus_1;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfElevation);
                _tmpBus_1 = __transportModeConverter.typeAt(_tmp_1);
                final String _tmpTimeFrom;
                if (_cursor.isNull(_cursorIndexOfTimeFrom)) {
                    _tmpTimeFrom = null;
                } else {
                    _tmpTimeFrom = _cursor.getString(_cursorIndexOfTimeFrom);
                }
                _result_1 = new BacktrackingEntity(_tmpDelays,_tmpAtlas,_tmpBus,_tmpIsInvalid,_tmpId,_tmpDelays_1,_tmpAtlas_1,_tmpBus_1,_tmpTimeFrom);
            } else {
                _result_1 = null;
            }
            return _result_1;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns rows with the given backroad and a bus value equal to the int argument, highest
     * atlas first.
     */
    @Override
    public final List queryPages(final int delays, final String backroad) {
        final String _sql = "SELECT * FROM backtracking WHERE backroad = ? AND bus = ? ORDER BY atlas DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // A null backroad binds NULL, so backroad = NULL matches nothing and the list comes back
        // empty.
        if (backroad == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, backroad);
        }
        _argIndex = 2;
        // The int parameter fills the bus placeholder and is compared with the integer stored in
        // column bus, not with a converted TransportMode.
        _statement.bindLong(_argIndex, delays);
        _argIndex = 3;
        // LIMIT is always bound to 1, so the returned list holds at most one entity.
        _statement.bindLong(_argIndex, 1);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDelays = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            final int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
            final int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
            final int _cursorIndexOfIsInvalid = CursorUtil.getColumnIndexOrThrow(_cursor, "delays");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
            final int _cursorIndexOfDelays_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            final int _cursorIndexOfAtlas_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
            final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
            final int _cursorIndexOfTimeFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "travel_center");
            final List<BacktrackingEntity> _result = new ArrayList<BacktrackingEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BacktrackingEntity _item;
                final long _tmpDelays;
                _tmpDelays = _cursor.getLong(_cursorIndexOfDelays);
                final String _tmpAtlas;
                if (_cursor.isNull(_cursorIndexOfAtlas)) {
                    _tmpAtlas = null;
                } else {
                    _tmpAtlas = _cursor.getString(_cursorIndexOfAtlas);
                }
                final long _tmpBus;
                _tmpBus = _cursor.getLong(_cursorIndexOfBus);
                final String _tmpIsInvalid;
                if (_cursor.isNull(_cursorIndexOfIsInvalid)) {
                    _tmpIsInvalid = null;
                } else {
                    _tmpIsInvalid = _cursor.getString(_cursorIndexOfIsInvalid);
                }
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final long _tmpDelays_1;
                _tmpDelays_1 = _cursor.getLong(_cursorIndexOfDelays_1);
                final boolean _tmpAtlas_1;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAtlas_1);
                _tmpAtlas_1 = _tmp != 0;
                final TransportMode _tmpBus_1;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfElevation);
                _tmpBus_1 = __transportModeConverter.typeAt(_tmp_1);
                final String _tmpTimeFrom;
                if (_cursor.isNull(_cursorIndexOfTimeFrom)) {
                    _tmpTimeFrom = null;
                } else {
                    _tmpTimeFrom = _cursor.getString(_cursorIndexOfTimeFrom);
                }
                _item = new BacktrackingEntity(_tmpDelays,_tmpAtlas,_tmpBus,_tmpIsInvalid,_tmpId,_tmpDelays_1,_tmpAtlas_1,_tmpBus_1,_tmpTimeFrom);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Sets bluetooth = 1 on every row whose airport is in the given list.
    @Override
    public final int countArray(final ArrayList idList) {
        // One statement updates all listed rows at once and returns how many rows changed, for
        // example 2 when only two of three ids exist.
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE backtracking SET bluetooth = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE airport in (");
        final int _inputSize = idList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Index 1 is the SET value and is always 1, so the id placeholders start at index 2: for
        // ids 5 and 7 the SQL is UPDATE backtracking SET bluetooth = ? WHERE airport in (?,?) with
        // 1, 5 and 7 bound at indexes 1, 2 and 3.
        _stmt.bindLong(_argIndex, 1);
        _argIndex = 2;
        // Elements must be Long; a null id is bound as NULL and updates no row.
        for (Long _item : (ArrayList<Long>) idList) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }
}
