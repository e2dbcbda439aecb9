/*
 * Reads and writes rows of the SQLite table boat through Room, turning each row into a BoatEntity.
 * Single-row lookups pick a row either by its airport value or by the bicycle value nearest a
 * given number. List queries return rows with the highest atlas first, and one of them keeps only
 * rows whose bluetooth flag is 0. Writes go through Room insert, upsert and update adapters,
 * through pooled prepared statements, or through SQL built per call, and each write is wrapped in
 * a transaction on __db that commits only if the statement finishes without throwing. The
 * bluetooth column is written as 1 by countArray and filtered on 0 by listPages, so rows marked by
 * the first drop out of the second.
 */
package de.briremex.boat;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.monitor.adapter.record.BoatEntity;
import de.briremex.core2.AbstractPageStore;
import de.briremex.db.WebWorkDb_Impl;
import de.briremex.fetch.TransportMode;
import de.briremex.model.Groupable;
import de.briremex.route.TimedRecord;
import de.briremex.settings.storage.converter.TypeLookup;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the AbstractPageStore operations against the boat table. Every adapter and statement
 * is built from the one database passed to the constructor, so they all act on the same database
 * as the queries.
 */
public final class BoatDaoImpl extends AbstractPageStore {
    /**
     * Shared converter that turns the integer stored in the bus column into a TransportMode; every
     * query method uses this one instance when mapping rows.
     */
    public final TypeLookup __typeLookup = new TypeLookup();

    public final RoomDatabase __db;

    /**
     * Backs filterPages and getPageId, which return the ids this adapter reports for the rows it
     * inserts.
     */
    public final BoatInsertAdapter __insertAdapterOfBoatEntity;

    /**
     * Backs getPageKey and sortPages, which write through this adapter instead of the plain insert
     * adapter.
     */
    public final BoatInsertionAdapter __upsertionAdapterOfBoatEntity;

    /**
     * Backs countByFilter, which returns the int that this adapter's handle method reports.
     */
    public final BoatUpdateAdapter __updateAdapterOfBoatEntity;

    /**
     * Pooled statement with one long parameter, run by countPagesFor; each acquire must be matched
     * by a release so the statement goes back to the pool.
     */
    public final BoatDeleteAtlasBelowStatement __preparedStmtOfDeleteByKey;

    /**
     * Pooled statement with no parameters, run by clear2.
     */
    public final BoatDeleteAllStatement __preparedStmtOfDeleteAll;

    /**
     * Pooled statement with one long parameter, run by countPages.
     */
    public final BoatDeleteBluetoothAtlasStatement __preparedStmtOfUpdateBluetoothForAirport;

    public BoatDaoImpl(final WebWorkDb_Impl __db) {
        this.__db = __db;
        this.__insertAdapterOfBoatEntity = new BoatInsertAdapter(this, __db);
        this.__upsertionAdapterOfBoatEntity = new BoatInsertionAdapter(this, __db);
        new BoatDeletionAdapter(__db);
        this.__updateAdapterOfBoatEntity = new BoatUpdateAdapter(this, __db);
        new BoatDeleteByAirportStatement(__db);
        this.__preparedStmtOfDeleteByKey = new BoatDeleteAtlasBelowStatement(__db);
        new BoatDeleteAtlasInStatement(__db);
        this.__preparedStmtOfDeleteAll = new BoatDeleteAllStatement(__db);
        this.__preparedStmtOfUpdateBluetoothForAirport = new BoatDeleteBluetoothAtlasStatement(__db);
    }

    /**
     * Runs the statement held in __preparedStmtOfDeleteAll inside a transaction. If
     * executeUpdateDelete throws, setTransactionSuccessful is skipped, so endTransaction rolls the
     * change back.
     */
    @Override
    public void clear2() {
        // Room's check that this blocking call is not made from inside a suspending transaction;
        // the other methods here make the same check before they touch the database.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The release sits in the finally block so the statement returns to its pool even when
            // the update or the commit fails.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Binds fileOffset as the only parameter of __preparedStmtOfDeleteByKey and returns the row
     * count that executeUpdateDelete reports, for example 0 when no row matches.
     */
    @Override
    public int countPagesFor(final long fileOffset) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKey.acquire();
        // SQLite parameter indexes start at 1, not 0.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, fileOffset);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByKey.release(_stmt);
        }
    }

    /**
     * Same pattern as countPagesFor, but binds offset into
     * __preparedStmtOfUpdateBluetoothForAirport and returns the number of rows that statement
     * changed.
     */
    @Override
    public int countPages(final long offset) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBluetoothForAirport.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, offset);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateBluetoothForAirport.release(_stmt);
        }
    }

    /**
     * Returns the row whose backroad equals atlas and whose bicycle value lies nearest to limit,
     * or null when no row has that backroad. Example: bicycle values 100, 140 and 170 with limit
     * 150 give distances 50, 10 and 20, so the row holding 140 is returned. SQL leaves the order
     * of equal distances undefined, so with 130 and 170 either row may come back.
     */
    @Override
    public Groupable findPage(final String atlas, final long limit) {
        final String _sql = "SELECT * FROM boat WHERE backroad = ? ORDER BY ABS(bicycle - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null atlas binds SQL NULL. Because backroad = NULL is never true in SQL, the query
        // then matches nothing and the method returns null.
        if (atlas == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, atlas);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        // Runs outside any transaction; false tells Room not to copy the cursor into memory first,
        // and the null means the query cannot be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved by name once, before any row is read;
            // getColumnIndexOrThrow throws if the result lacks one of the seven columns.
            final int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            final int _cursorIndexOfStream = CursorUtil.getColumnIndexOrThrow(_cursor, "stream");
            final int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
            final int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
            final int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            final int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
            final int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
            final BoatEntity _result;
            // Only the first row is read, and LIMIT 1 makes it the only row the query can return.
            if (_cursor.moveToFirst()) {
                final long _tmpAirport;
                _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
                final int _tmpStream;
                _tmpStream = _cursor.getInt(_cursorIndexOfStream);
                final String _tmpBackroad;
                // backroad is the only column checked for NULL, because it is the only one mapped
                // to a nullable String.
                if (_cursor.isNull(_cursorIndexOfBackroad)) {
                    _tmpBackroad = null;
                } else {
                    _tmpBackroad = _cursor.getString(_cursorIndexOfBackroad);
                }
                final long _tmpBicycle;
                _tmpBicycle = _cursor.getLong(_cursorIndexOfBicycle);
                final long _tmpAtlas;
                _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
                final boolean _tmpBluetooth;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfBluetooth);
                // Any nonzero stored value reads as true, so both 1 and 2 give true; only 0 gives
                // false.
                _tmpBluetooth = _tmp != 0;
                final TransportMode _tmpBus;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfBus);
                // The stored int is turned into a TransportMode by the shared converter, the same
                // way in every query here.
                _tmpBus = __typeLookup.typeAt(_tmp_1);
                _result = new BoatEntity(_tmpAirport,_tmpStream,_tmpBackroad,_tmpBicycle,_tmpAtlas,_tmpBluetooth,_tmpBus);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query is released back to Room's pool even if mapping a
            // row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs the inherited getPage inside one transaction on __db, so every call it makes on that
     * database commits together or rolls back together. The result is cast to BoatEntity, which
     * throws ClassCastException if the inherited method returns another Groupable.
     */
    @Override
    public Groupable getPage(final String atlas, final int limit) {
        __db.beginTransaction();
        try {
            final BoatEntity _result = (BoatEntity)super.getPage(atlas, limit);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts the whole pages list through the insert adapter and returns the id list that the
     * adapter produces. All rows share one transaction, so a failure on any element rolls back the
     * whole batch.
     */
    @Override
    public List filterPages(final List pages) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final List _result = this.__insertAdapterOfBoatEntity.insertAndReturnIdsList(pages);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Single-row form of filterPages. The cast throws ClassCastException for any Groupable that is
     * not a BoatEntity, and the method returns the id from insertAndReturnId.
     */
    @Override
    public long getPageId(final Groupable record) {
        final BoatEntity _entity = (BoatEntity)record;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = this.__insertAdapterOfBoatEntity.insertAndReturnId(_entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes the boat rows whose airport value is in airportIds and returns how many were
     * removed. The SQL gets one placeholder per element, so [5, 9] yields DELETE FROM boat WHERE
     * airport IN (?,?), with 5 bound at index 1 and 9 at index 2.
     */
    @Override
    public int countList(final List airportIds) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM boat WHERE airport IN (");
        final int _inputSize = airportIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled on every call rather than taken from a pool, because the SQL text changes with
        // the list size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Each element is cast to Long, so a non-Long element throws ClassCastException here. A
        // null element binds NULL, and NULL never matches in an IN list.
        for (Long _item : (List<Long>) airportIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // The transaction starts only after every value is bound, so an error while binding
        // happens before anything is written.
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
     * Works like findPage without the backroad filter: it searches the whole table for the bicycle
     * value nearest to index. For example, index 150 picks 140 over 170. Returns null when the
     * table is empty.
     */
    @Override
    public Groupable getPageById(final long index) {
        final String _sql = "SELECT * FROM boat ORDER BY ABS(bicycle - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, index);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            final int _cursorIndexOfStream = CursorUtil.getColumnIndexOrThrow(_cursor, "stream");
            final int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
            final int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
            final int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            final int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
            final int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
            final BoatEntity _result;
            if (_cursor.moveToFirst()) {
                final long _tmpAirport;
                _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
                final int _tmpStream;
                _tmpStream = _cursor.getInt(_cursorIndexOfStream);
                final String _tmpBackroad;
                if (_cursor.isNull(_cursorIndexOfBackroad)) {
                    _tmpBackroad = null;
                } else {
                    _tmpBackroad = _cursor.getString(_cursorIndexOfBackroad);
                }
                final long _tmpBicycle;
                _tmpBicycle = _cursor.getLong(_cursorIndexOfBicycle);
                final long _tmpAtlas;
                _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
                final boolean _tmpBluetooth;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfBluetooth);
                _tmpBluetooth = _tmp != 0;
                final TransportMode _tmpBus;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfBus);
                _tmpBus = __typeLookup.typeAt(_tmp_1);
                _result = new BoatEntity(_tmpAirport,_tmpStream,_tmpBackroad,_tmpBicycle,_tmpAtlas,_tmpBluetooth,_tmpBus);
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
     * Writes record through the upsertion adapter rather than the insert adapter that getPageId
     * uses, and returns the id that this adapter reports. The cast throws for any Groupable that
     * is not a BoatEntity.
     */
    @Override
    public long getPageKey(final Groupable record) {
        final BoatEntity _entity = (BoatEntity)record;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = this.__upsertionAdapterOfBoatEntity.insertAndReturnId(_entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns up to limit rows whose bluetooth is 0, with the highest atlas first. Rows set to 1
     * by countArray never appear here. LIMIT 0 gives an empty list, and in SQLite a negative LIMIT
     * sets no upper bound.
     */
    @Override
    public List listPages(final int limit) {
        final String _sql = "SELECT * FROM boat WHERE bluetooth = ? ORDER BY atlas DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // The bound 0 is the false value of the bluetooth flag, which matches how reads decode
        // nonzero as true.
        final int _tmp = 0;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            final int _cursorIndexOfStream = CursorUtil.getColumnIndexOrThrow(_cursor, "stream");
            final int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
            final int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
            final int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            final int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
            final int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
            // getCount sizes the list to the number of rows, so the list does not have to grow
            // while rows are added.
            final List<BoatEntity> _result = new ArrayList<BoatEntity>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once, in the
            // query's atlas order.
            while (_cursor.moveToNext()) {
                final BoatEntity _item;
                final long _tmpAirport;
                _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
                final int _tmpStream;
                _tmpStream = _cursor.getInt(_cursorIndexOfStream);
                final String _tmpBackroad;
                if (_cursor.isNull(_cursorIndexOfBackroad)) {
                    _tmpBackroad = null;
                } else {
                    _tmpBackroad = _cursor.getString(_cursorIndexOfBackroad);
                }
                final long _tmpBicycle;
                _tmpBicycle = _cursor.getLong(_cursorIndexOfBicycle);
                final long _tmpAtlas;
                _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
                final boolean _tmpBluetooth;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfBluetooth);
                _tmpBluetooth = _tmp_1 != 0;
                final TransportMode _tmpBus;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfBus);
                _tmpBus = __typeLookup.typeAt(_tmp_2);
                _item = new BoatEntity(_tmpAirport,_tmpStream,_tmpBackroad,_tmpBicycle,_tmpAtlas,_tmpBluetooth,_tmpBus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * List form of getPageKey: writes all of pages through the upsertion adapter in one
     * transaction and returns the adapter's id list. Any failure rolls back the whole batch.
     */
    @Override
    public List sortPages(final List pages) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final List _result = this.__upsertionAdapterOfBoatEntity.insertAndReturnIdsList(pages);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int countByFilter(final TimedRecord record) {
        // The declared parameter type is unrelated to BoatEntity, so the cast goes through Object.
        final BoatEntity _entity = (BoatEntity)(Object)record;
        // Runs the update adapter's handle inside a transaction and returns its int result; if
        // handle throws, the transaction rolls back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final int _result = this.__updateAdapterOfBoatEntity.handle(_entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Uses the same row mapping as listPages but has no bluetooth filter. It returns up to limit
     * rows from the whole table, with the highest atlas first.
     */
    @Override
    public List pagesForIndex(final int limit) {
        final String _sql = "SELECT * FROM boat ORDER BY atlas DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            final int _cursorIndexOfStream = CursorUtil.getColumnIndexOrThrow(_cursor, "stream");
            final int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
            final int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
            final int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            final int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
            final int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
            final List<BoatEntity> _result = new ArrayList<BoatEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BoatEntity _item;
                final long _tmpAirport;
                _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
                final int _tmpStream;
                _tmpStream = _cursor.getInt(_cursorIndexOfStream);
                final String _tmpBackroad;
                if (_cursor.isNull(_cursorIndexOfBackroad)) {
                    _tmpBackroad = null;
                } else {
                    _tmpBackroad = _cursor.getString(_cursorIndexOfBackroad);
                }
                final long _tmpBicycle;
                _tmpBicycle = _cursor.getLong(_cursorIndexOfBicycle);
                final long _tmpAtlas;
                _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
                final boolean _tmpBluetooth;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfBluetooth);
                _tmpBluetooth = _tmp != 0;
                final TransportMode _tmpBus;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfBus);
                _tmpBus = __typeLookup.typeAt(_tmp_1);
                _item = new BoatEntity(_tmpAirport,_tmpStream,_tmpBackroad,_tmpBicycle,_tmpAtlas,_tmpBluetooth,_tmpBus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks a row up by its airport value. IN with a single placeholder matches the same rows as
     * airport = ?, and the method returns null when no row has that value.
     */
    @Override
    public Groupable getPageByKey(final long key) {
        final String _sql = "SELECT * FROM boat WHERE airport IN (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, key);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            final int _cursorIndexOfStream = CursorUtil.getColumnIndexOrThrow(_cursor, "stream");
            final int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
            final int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
            final int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            final int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
            final int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
            final BoatEntity _result;
            // If several rows share the airport value, only the first row that SQLite returns is
            // mapped.
            if (_cursor.moveToFirst()) {
                final long _tmpAirport;
                _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
                final int _tmpStream;
                _tmpStream = _cursor.getInt(_cursorIndexOfStream);
                final String _tmpBackroad;
                if (_cursor.isNull(_cursorIndexOfBackroad)) {
                    _tmpBackroad = null;
                } else {
                    _tmpBackroad = _cursor.getString(_cursorIndexOfBackroad);
                }
                final long _tmpBicycle;
                _tmpBicycle = _cursor.getLong(_cursorIndexOfBicycle);
                final long _tmpAtlas;
                _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
                final boolean _tmpBluetooth;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfBluetooth);
                _tmpBluetooth = _tmp != 0;
                final TransportMode _tmpBus;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfBus);
                _tmpBus = __typeLookup.typeAt(_tmp_1);
                _result = new BoatEntity(_tmpAirport,_tmpStream,_tmpBackroad,_tmpBicycle,_tmpAtlas,_tmpBluetooth,_tmpBus);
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
     * Returns pagesForIndex(1): a list that holds only the row with the greatest atlas, or an
     * empty list when the table is empty. The stream and backroad arguments do not change the
     * result.
     */
    @Override
    public List queryPages(final int stream, final String backroad) {
        return pagesForIndex(1);
    }

    /**
     * Sets bluetooth to 1 on every row whose airport value is in airportIds and returns the number
     * of rows changed. For [3, 8] the SQL is UPDATE boat SET bluetooth = ? WHERE airport in (?,?),
     * with 1, 3 and 8 bound at indexes 1 to 3.
     */
    @Override
    public int countArray(final ArrayList airportIds) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE boat SET bluetooth = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE airport in (");
        final int _inputSize = airportIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // 1 is the true value of the flag. Because listPages keeps only rows with 0, rows updated
        // here leave its results.
        final int _tmp = 1;
        _stmt.bindLong(_argIndex, _tmp);
        // Ids start at index 2 because index 1 already holds the flag value.
        _argIndex = 2;
        // Elements are cast to Long just as in countList; a null binds NULL and matches no row.
        for (Long _item : (ArrayList<Long>) airportIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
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
