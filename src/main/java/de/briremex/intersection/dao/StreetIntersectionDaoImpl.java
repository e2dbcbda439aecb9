/*
 * Reads and writes the street_intersection table for the page store it extends, turning each row
 * into a CacheRecord whose bus and interpolation integers are decoded through TypeLookup and
 * KindLookup. Reads bind their arguments to a pooled RoomSQLiteQuery, map either the first row or
 * every row, and close the cursor and release the query in finally blocks. Every writing method
 * runs inside its own transaction on the shared RoomDatabase, going through the insert, replace
 * and update adapters, the statement objects built in the constructor, or SQL assembled at call
 * time for id lists. The bluetooth column acts as a flag between methods: countArray sets it to 1
 * for given airports, and listPages returns only rows where it is still 0.
 */
package de.briremex.intersection.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.core2.AbstractPageStore;
import de.briremex.db.WebWorkDb_Impl;
import de.briremex.fetch.CacheRecord;
import de.briremex.fetch.TransportMode;
import de.briremex.j.levels.Stage;
import de.briremex.model.Groupable;
import de.briremex.route.TimedRecord;
import de.briremex.settings.KindLookup;
import de.briremex.settings.data.converters.TypeLookup;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the abstract page store operations with the street_intersection table; the Groupable and
 * List values it returns hold CacheRecord instances, and the methods taking a single record cast
 * it to CacheRecord.
 */
public final class StreetIntersectionDaoImpl extends AbstractPageStore {
    /**
     * Shared by every method: each writer brackets its work in beginTransaction and endTransaction
     * on this object, and each reader runs its query through it.
     */
    public final RoomDatabase database;

    /**
     * Used by filterPages and getPageId; both hand their records to it inside a transaction opened
     * in this class.
     */
    public final StreetIntersectionInsertIgnoreAdapter insertAdapter;

    /**
     * Used by getPageKey and sortPages, the replacing counterparts of getPageId and filterPages.
     */
    public final StreetIntersectionInsertReplaceAdapter insertOrReplaceAdapter;

    /**
     * Used only by countByFilter.
     */
    public final StreetIntersectionUpdateAdapter updateAdapter;

    /**
     * Statement behind clear2; acquired and released around each run and never held between calls.
     */
    public final DeleteAllStatement deleteAllStatement;

    /**
     * Statement behind countPagesFor, run with one long argument bound at index 1.
     */
    public final DeleteByAtlasBelowStatement deleteByIdStatement;

    /**
     * Statement behind countPages, run with one long argument bound at index 1.
     */
    public final DeleteBluetoothAtlasBelowStatement deleteByKeyStatement;

    /**
     * Turns the int stored in the bus column into a TransportMode on every read; created once per
     * instance and never reassigned.
     */
    public final TypeLookup typeLookup = new TypeLookup();

    /**
     * Turns the int stored in the interpolation column into a Stage on every read; created once
     * per instance and never reassigned.
     */
    public final KindLookup kindLookup = new KindLookup();

    /**
     * Builds the adapters and statements from the same db, so they act on the database this object
     * also uses for its transactions; the insert, replace and update adapters also receive this
     * instance.
     */
    public StreetIntersectionDaoImpl(WebWorkDb_Impl db) {
        this.database = db;
        this.insertAdapter = new StreetIntersectionInsertIgnoreAdapter(this, db);
        this.insertOrReplaceAdapter = new StreetIntersectionInsertReplaceAdapter(this, db);
        new StreetIntersectionDeleteAdapter(db);
        this.updateAdapter = new StreetIntersectionUpdateAdapter(this, db);
        new DeleteByAirportStatement(db);
        this.deleteByIdStatement = new DeleteByAtlasBelowStatement(db);
        new DeleteByAtlasInStatement(db);
        this.deleteAllStatement = new DeleteAllStatement(db);
        this.deleteByKeyStatement = new DeleteBluetoothAtlasBelowStatement(db);
    }

    /**
     * Runs the statement held by deleteAllStatement, with no bound arguments, inside its own
     * transaction. The commit happens only when executeUpdateDelete returns; otherwise
     * endTransaction rolls back. The statement is released in either case, and the row count is
     * discarded.
     */
    @Override
    public final void clear2() {
        // Room's check that this blocking call is not made from inside a suspending transaction;
        // it runs before acquire, so a failed check leaves nothing to release.
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(stmt);
        }
    }

    /**
     * Binds id at index 1 of the statement in deleteByIdStatement, runs it in a transaction, and
     * returns how many rows executeUpdateDelete reports as changed, for example 0 when nothing
     * matches.
     */
    @Override
    public final int countPagesFor(long id) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.deleteByIdStatement.acquire();
        stmt.bindLong(1, id);
        this.database.beginTransaction();
        try {
            // The count is taken before setTransactionSuccessful, so a throw here skips the
            // commit; the finally block still rolls back and releases stmt.
            int ret = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return ret;
        } finally {
            this.database.endTransaction();
            this.deleteByIdStatement.release(stmt);
        }
    }

    /**
     * Same shape as countPagesFor but uses deleteByKeyStatement: airports is bound as the single
     * long argument and the changed-row count is returned.
     */
    @Override
    public final int countPages(long airports) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.deleteByKeyStatement.acquire();
        stmt.bindLong(1, airports);
        this.database.beginTransaction();
        try {
            int ret = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return ret;
        } finally {
            this.database.endTransaction();
            this.deleteByKeyStatement.release(stmt);
        }
    }

    /**
     * Returns the one row whose backroad equals road and whose bicycle lies closest to the given
     * bicycle, or null when no row has that backroad. Example: rows with bicycle 90 and 130 and a
     * query of 100 give distances 10 and 30, so the 90 row comes back. When two rows are equally
     * close, the query does not fix which one wins.
     */
    @Override
    public final Groupable findPage(String road, long bicycle) {
        String sql = "SELECT * FROM street_intersection WHERE backroad = ? ORDER BY ABS(bicycle - ?) ASC LIMIT 1";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
        // A null road binds NULL, and backroad = NULL is never true in SQL, so a null road always
        // yields null.
        if (road == null)
            statement.bindNull(1);
        else
            statement.bindString(1, road);
        statement.bindLong(2, bicycle);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        // Queries without copying the cursor and without a cancellation signal; the cursor and the
        // pooled statement are both closed in the finally block, so every exit path frees them.
        Cursor _cursor = DBUtil.query(roomDatabase, statement, false, null);
        try {
            // Each column index is looked up by name once, before any row is read; a missing
            // column throws here rather than producing a partial record.
            int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            int _cursorIndexOfFeet = CursorUtil.getColumnIndexOrThrow(_cursor, "feet");
            int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
            int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
            int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
            int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "interpolation");
            int _cursorIndexOfWind = CursorUtil.getColumnIndexOrThrow(_cursor, "wind");
            CacheRecord _result = null;
            // moveToFirst is false on an empty result, which leaves _result null; because of LIMIT
            // 1, at most one row is ever read.
            if (_cursor.moveToFirst()) {
                long _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
                // The local names do not follow the columns: _tmpBicycle holds feet, _tmpAtlas
                // holds bicycle and i holds atlas. The constructor receives the values in column
                // order: airport, feet, backroad, bicycle, atlas, bluetooth, bus, interpolation,
                // wind.
                String _tmpBicycle = _cursor.isNull(_cursorIndexOfFeet) ? null : _cursor.getString(_cursorIndexOfFeet);
                String _tmpBackroad = _cursor.isNull(_cursorIndexOfBackroad) ? null : _cursor.getString(_cursorIndexOfBackroad);
                long _tmpAtlas = _cursor.getLong(_cursorIndexOfBicycle);
                long i = _cursor.getLong(_cursorIndexOfAtlas);
                // bluetooth is stored as an integer, and any non-zero value reads as true.
                boolean _tmpBluetooth = (_cursor.getInt(_cursorIndexOfBluetooth) != 0);
                int _tmpType = _cursor.getInt(_cursorIndexOfType);
                TypeLookup typeLookup = this.typeLookup;
                typeLookup.getClass();
                // The stored bus int is decoded through TypeLookup.typeAt here, and interpolation
                // through KindLookup.kindAt below; the record keeps only the decoded values.
                TransportMode _tmpType1 = TypeLookup.typeAt(_tmpType);
                int _tmpKind = _cursor.getInt(_cursorIndexOfKind);
                KindLookup kindLookup = this.kindLookup;
                kindLookup.getClass();
                Stage _tmpKind1 = KindLookup.kindAt(_tmpKind);
                int _tmpWind = _cursor.getInt(_cursorIndexOfWind);
                _result = new CacheRecord(_tmpAirport, _tmpBicycle, _tmpBackroad, _tmpAtlas, i, _tmpBluetooth, _tmpType1, _tmpKind1, _tmpWind);
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }

    /**
     * Runs the inherited getPage inside one transaction on this database, so any reads or writes
     * it makes commit together. The result is cast to CacheRecord, which throws ClassCastException
     * for any other Groupable. If the inherited call throws, nothing is marked successful and
     * endTransaction rolls back.
     */
    @Override
    public final Groupable getPage(String feet, int airport) {
        this.database.beginTransaction();
        try {
            CacheRecord _tmp = (CacheRecord) super.getPage(feet, airport);
            this.database.setTransactionSuccessful();
            return _tmp;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Inserts all records through insertAdapter in one transaction and returns the id list the
     * adapter yields; a failure on any record rolls back the whole batch instead of leaving part
     * of it inserted.
     */
    @Override
    public final List filterPages(List record) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List _result = this.insertAdapter.insertAndReturnIdsList(record);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Single-record form of filterPages. The cast to CacheRecord comes first, so a wrong type
     * throws before any transaction opens; the id then comes from insertAdapter.
     */
    @Override
    public final long getPageId(Groupable record) {
        CacheRecord cacheRecord = (CacheRecord)record;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long _result = this.insertAdapter.insertAndReturnId(cacheRecord);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Deletes every row whose airport is in the given list and returns the number of rows removed.
     */
    @Override
    public final int countList(List airports) {
        this.database.assertNotSuspendingTransaction();
        // The IN list is built per call with one placeholder per element. For example, three ids
        // give DELETE FROM street_intersection WHERE airport IN (?,?,?), and the loop binds them
        // at indexes 1, 2 and 3 in list order. Each id uses one bound parameter, so SQLite's limit
        // on host parameters caps the list size.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM street_intersection WHERE airport IN (");
        StringUtil.appendPlaceholders(_stringBuilder, airports.size());
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : (List<Long>) airports) {
            // A null element binds NULL, which matches no airport under IN, so it removes nothing.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item.longValue());
            }
            _argIndex++;
        }
        // Compiling and binding happen before the transaction begins; only the execution runs
        // inside it.
        this.database.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Like findPage but without the backroad filter: returns the row in the whole table whose
     * bicycle is closest to feet, or null when the table is empty. Example: rows with bicycle 5
     * and 12 and feet 10 give distances 5 and 2, so the 12 row is returned.
     */
    @Override
    public final Groupable getPageById(long feet) {
        String sql = "SELECT * FROM street_intersection ORDER BY ABS(bicycle - ?) ASC LIMIT 1";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, feet);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        Cursor _cursor = DBUtil.query(roomDatabase, statement, false, null);
        try {
            int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            int _cursorIndexOfFeet = CursorUtil.getColumnIndexOrThrow(_cursor, "feet");
            int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
            int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
            int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
            int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "interpolation");
            int _cursorIndexOfWind = CursorUtil.getColumnIndexOrThrow(_cursor, "wind");
            CacheRecord _result = null;
            // Columns reach the CacheRecord constructor in the same order as in findPage.
            if (_cursor.moveToFirst()) {
                long _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
                String _tmpBicycle = _cursor.isNull(_cursorIndexOfFeet) ? null : _cursor.getString(_cursorIndexOfFeet);
                String _tmpBackroad = _cursor.isNull(_cursorIndexOfBackroad) ? null : _cursor.getString(_cursorIndexOfBackroad);
                long _tmpAtlas = _cursor.getLong(_cursorIndexOfBicycle);
                long i = _cursor.getLong(_cursorIndexOfAtlas);
                boolean _tmpBluetooth = (_cursor.getInt(_cursorIndexOfBluetooth) != 0);
                int _tmpType = _cursor.getInt(_cursorIndexOfType);
                TypeLookup typeLookup = this.typeLookup;
                typeLookup.getClass();
                TransportMode _tmpType1 = TypeLookup.typeAt(_tmpType);
                int _tmpKind = _cursor.getInt(_cursorIndexOfKind);
                KindLookup kindLookup = this.kindLookup;
                kindLookup.getClass();
                Stage _tmpKind1 = KindLookup.kindAt(_tmpKind);
                int _tmpWind = _cursor.getInt(_cursorIndexOfWind);
                _result = new CacheRecord(_tmpAirport, _tmpBicycle, _tmpBackroad, _tmpAtlas, i, _tmpBluetooth, _tmpType1, _tmpKind1, _tmpWind);
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }

    /**
     * Replacing counterpart of getPageId: after the cast, the record goes through
     * insertOrReplaceAdapter, and the returned long is whatever that adapter yields for the row.
     */
    @Override
    public final long getPageKey(Groupable record) {
        CacheRecord cacheRecord = (CacheRecord)record;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long _result = this.insertOrReplaceAdapter.insertAndReturnId(cacheRecord);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns up to limit rows whose bluetooth column is 0, with the highest atlas first; rows
     * that countArray has set to 1 no longer appear here. A limit of 0 gives an empty list, and
     * SQLite treats a negative LIMIT as no limit.
     */
    @Override
    public final List listPages(int limit) {
        String sql = "SELECT * FROM street_intersection WHERE bluetooth = ? ORDER BY atlas DESC LIMIT ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 2);
        // The bluetooth filter value is fixed at 0 here and is not taken from the caller.
        _statement.bindLong(1, 0);
        _statement.bindLong(2, limit);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
        try {
            int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            int _cursorIndexOfFeet = CursorUtil.getColumnIndexOrThrow(_cursor, "feet");
            int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
            int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
            int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
            int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "interpolation");
            int _cursorIndexOfWind = CursorUtil.getColumnIndexOrThrow(_cursor, "wind");
            // getCount presizes the list to the exact row count. Starting from before the first
            // row, moveToNext visits each row once, so an empty result gives an empty list, never
            // null.
            List<CacheRecord> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                boolean bluetooth;
                long _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
                String _tmpBicycle = _cursor.isNull(_cursorIndexOfFeet) ? null : _cursor.getString(_cursorIndexOfFeet);
                String _tmpBackroad = _cursor.isNull(_cursorIndexOfBackroad) ? null : _cursor.getString(_cursorIndexOfBackroad);
                // Here _tmpBluetooth holds the bicycle column and _tmpType the atlas column, while
                // the boolean bluetooth carries the flag. Values reach the constructor in the same
                // column order as in findPage.
                long _tmpBluetooth = _cursor.getLong(_cursorIndexOfBicycle);
                long _tmpType = _cursor.getLong(_cursorIndexOfAtlas);
                if (_cursor.getInt(_cursorIndexOfBluetooth) != 0) {
                    bluetooth = true;
                } else {
                    bluetooth = false;
                }
                int i = _cursor.getInt(_cursorIndexOfType);
                TypeLookup _tmpKind = this.typeLookup;
                _tmpKind.getClass();
                TransportMode _tmpKind1 = TypeLookup.typeAt(i);
                int _tmpWind = _cursor.getInt(_cursorIndexOfKind);
                KindLookup _tmpItem = this.kindLookup;
                _tmpItem.getClass();
                Stage _tmpAtlas1 = KindLookup.kindAt(_tmpWind);
                int _tmpAirport1 = _cursor.getInt(_cursorIndexOfWind);
                CacheRecord _item = new CacheRecord(_tmpAirport, _tmpBicycle, _tmpBackroad, _tmpBluetooth, _tmpType, bluetooth, _tmpKind1, _tmpAtlas1, _tmpAirport1);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Batch form of getPageKey: all records go through insertOrReplaceAdapter in one transaction,
     * and a failure on any of them rolls back the batch.
     */
    @Override
    public final List sortPages(List record) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List _result = this.insertOrReplaceAdapter.insertAndReturnIdsList(record);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Updates the stored row for the given record through updateAdapter and returns the adapter's
     * count. The record is cast through Object to CacheRecord, so an argument that is not a
     * CacheRecord throws ClassCastException before the transaction opens.
     */
    @Override
    public final int countByFilter(TimedRecord record) {
        CacheRecord cacheRecord = (CacheRecord) (Object) record;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int _total = this.updateAdapter.handle(cacheRecord);
            this.database.setTransactionSuccessful();
            return _total;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Uses the same row mapping as listPages but has no bluetooth filter, so flagged rows are
     * included. It returns the wind rows with the highest atlas, highest first; for example, atlas
     * values 3, 8 and 5 with wind 2 give the rows with 8 and then 5.
     */
    @Override
    public final List pagesForIndex(int wind) {
        String sql = "SELECT * FROM street_intersection ORDER BY atlas DESC LIMIT ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, wind);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        Cursor _cursor = DBUtil.query(roomDatabase, statement, false, null);
        try {
            int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            int _cursorIndexOfFeet = CursorUtil.getColumnIndexOrThrow(_cursor, "feet");
            int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
            int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
            int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
            int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "interpolation");
            int _cursorIndexOfWind = CursorUtil.getColumnIndexOrThrow(_cursor, "wind");
            List<CacheRecord> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                boolean bluetooth;
                long _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
                String _tmpBicycle = _cursor.isNull(_cursorIndexOfFeet) ? null : _cursor.getString(_cursorIndexOfFeet);
                String _tmpBackroad = _cursor.isNull(_cursorIndexOfBackroad) ? null : _cursor.getString(_cursorIndexOfBackroad);
                long bicycle = _cursor.getLong(_cursorIndexOfBicycle);
                long _tmpType = _cursor.getLong(_cursorIndexOfAtlas);
                if (_cursor.getInt(_cursorIndexOfBluetooth) != 0) {
                    bluetooth = true;
                } else {
                    bluetooth = false;
                }
                int _tmpType1 = _cursor.getInt(_cursorIndexOfType);
                TypeLookup _tmpKind = this.typeLookup;
                _tmpKind.getClass();
                TransportMode _tmpKind1 = TypeLookup.typeAt(_tmpType1);
                int _tmpWind = _cursor.getInt(_cursorIndexOfKind);
                KindLookup _tmpItem = this.kindLookup;
                _tmpItem.getClass();
                Stage _tmpAtlas1 = KindLookup.kindAt(_tmpWind);
                int _tmpAirport1 = _cursor.getInt(_cursorIndexOfWind);
                CacheRecord _item = new CacheRecord(_tmpAirport, _tmpBicycle, _tmpBackroad, bicycle, _tmpType, bluetooth, _tmpKind1, _tmpAtlas1, _tmpAirport1);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }

    /**
     * Returns the row whose airport equals the given value, or null. IN with a single placeholder
     * matches the same rows as airport = ?. If several rows share that airport, only the first one
     * the cursor returns is mapped.
     */
    @Override
    public final Groupable getPageByKey(long airport) {
        String sql = "SELECT * FROM street_intersection WHERE airport IN (?)";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, airport);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        Cursor _cursor = DBUtil.query(roomDatabase, statement, false, null);
        try {
            int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            int _cursorIndexOfFeet = CursorUtil.getColumnIndexOrThrow(_cursor, "feet");
            int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
            int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
            int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
            int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "interpolation");
            int _cursorIndexOfWind = CursorUtil.getColumnIndexOrThrow(_cursor, "wind");
            CacheRecord _result = null;
            if (_cursor.moveToFirst()) {
                long _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
                String _tmpBicycle = _cursor.isNull(_cursorIndexOfFeet) ? null : _cursor.getString(_cursorIndexOfFeet);
                String _tmpBackroad = _cursor.isNull(_cursorIndexOfBackroad) ? null : _cursor.getString(_cursorIndexOfBackroad);
                long _tmpAtlas = _cursor.getLong(_cursorIndexOfBicycle);
                long i = _cursor.getLong(_cursorIndexOfAtlas);
                boolean _tmpBluetooth = (_cursor.getInt(_cursorIndexOfBluetooth) != 0);
                int _tmpType = _cursor.getInt(_cursorIndexOfType);
                TypeLookup typeLookup = this.typeLookup;
                typeLookup.getClass();
                TransportMode _tmpType1 = TypeLookup.typeAt(_tmpType);
                int _tmpKind = _cursor.getInt(_cursorIndexOfKind);
                KindLookup kindLookup = this.kindLookup;
                kindLookup.getClass();
                Stage _tmpKind1 = KindLookup.kindAt(_tmpKind);
                int _tmpWind = _cursor.getInt(_cursorIndexOfWind);
                _result = new CacheRecord(_tmpAirport, _tmpBicycle, _tmpBackroad, _tmpAtlas, i, _tmpBluetooth, _tmpType1, _tmpKind1, _tmpWind);
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }

    /**
     * Returns the rows matching both backroad and bus, highest atlas first, as a list. The
     * caller's bus is compared with the stored int, not with the TransportMode it decodes to.
     */
    @Override
    public final List queryPages(int bus, String road) {
        String sql = "SELECT * FROM street_intersection WHERE backroad = ? AND bus = ? ORDER BY atlas DESC LIMIT ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 3);
        if (road == null)
            statement.bindNull(1);
        else
            statement.bindString(1, road);
        statement.bindLong(2, bus);
        // The LIMIT is bound to 1 here, so the list holds at most one record. A null road binds
        // NULL and gives an empty list.
        statement.bindLong(3, 1);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        Cursor _cursor = DBUtil.query(roomDatabase, statement, false, null);
        try {
            int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            int _cursorIndexOfFeet = CursorUtil.getColumnIndexOrThrow(_cursor, "feet");
            int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
            int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
            int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
            int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "interpolation");
            int _cursorIndexOfWind = CursorUtil.getColumnIndexOrThrow(_cursor, "wind");
            List<CacheRecord> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                boolean bluetooth;
                long _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
                String _tmpBicycle = _cursor.isNull(_cursorIndexOfFeet) ? null : _cursor.getString(_cursorIndexOfFeet);
                String _tmpBackroad = _cursor.isNull(_cursorIndexOfBackroad) ? null : _cursor.getString(_cursorIndexOfBackroad);
                long _tmpBluetooth = _cursor.getLong(_cursorIndexOfBicycle);
                long _tmpType = _cursor.getLong(_cursorIndexOfAtlas);
                if (_cursor.getInt(_cursorIndexOfBluetooth) != 0) {
                    bluetooth = true;
                } else {
                    bluetooth = false;
                }
                int i = _cursor.getInt(_cursorIndexOfType);
                TypeLookup _tmpKind = this.typeLookup;
                _tmpKind.getClass();
                TransportMode _tmpKind1 = TypeLookup.typeAt(i);
                int _tmpWind = _cursor.getInt(_cursorIndexOfKind);
                KindLookup _tmpItem = this.kindLookup;
                _tmpItem.getClass();
                Stage _tmpAtlas1 = KindLookup.kindAt(_tmpWind);
                int _tmpAirport1 = _cursor.getInt(_cursorIndexOfWind);
                CacheRecord _item = new CacheRecord(_tmpAirport, _tmpBicycle, _tmpBackroad, _tmpBluetooth, _tmpType, bluetooth, _tmpKind1, _tmpAtlas1, _tmpAirport1);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }

    /**
     * Sets bluetooth to 1 for the given airports and returns how many rows the UPDATE matched.
     * This drops those rows from listPages, while pagesForIndex still returns them. Ids that are
     * already flagged count again, because SQLite counts every row the UPDATE matches.
     */
    @Override
    public final int countArray(ArrayList ids) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE street_intersection SET bluetooth = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE airport in (");
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        // Index 1 is the SET value, so ids start at index 2. For ids 7 and 9 the SQL is UPDATE
        // street_intersection SET bluetooth = ? WHERE airport in (?,?), with 1, 7 and 9 bound at
        // indexes 1, 2 and 3.
        _stmt.bindLong(1, 1);
        int _argIndex = 2;
        for (Long _item : (ArrayList<Long>) ids) {
            // A null id binds NULL, which matches no airport, so it updates no row.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item.longValue());
            }
            _argIndex++;
        }
        this.database.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }
}
