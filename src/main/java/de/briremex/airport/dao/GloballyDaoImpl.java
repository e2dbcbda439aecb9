package de.briremex.airport.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.adapter.AirportEntity;
import de.briremex.data.ListConverter;
import de.briremex.db.WebWorkDb_Impl;
import de.briremex.model.Groupable;
import de.briremex.route.TimedRecord;
import de.briremex.core2.AbstractPageStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Room store for the globally table. Each write runs in its own transaction. An exception before
 * setTransactionSuccessful makes endTransaction roll the write back.
 */
public final class GloballyDaoImpl extends AbstractPageStore {
    public final ListConverter converter = new ListConverter();
    public final RoomDatabase database;
    public final GloballyInsertIgnoreAdapter insertAdapter;
    public final GloballyInsertReplaceAdapter upsertAdapter;
    public final GloballyUpdateAdapter updateAdapter;
    public final DeleteBelowAtlasStatement deleteBelowAtlasStatement;
    public final DeleteAllStatement deleteAllStatement;

    public GloballyDaoImpl(WebWorkDb_Impl database) {
        super();
        this.database = database;
        this.insertAdapter = new GloballyInsertIgnoreAdapter(this, database);
        this.upsertAdapter = new GloballyInsertReplaceAdapter(this, database);
        new GloballyDeleteAdapter(database);
        this.updateAdapter = new GloballyUpdateAdapter(this, database);
        new DeleteByAirportStatement(database);
        this.deleteBelowAtlasStatement = new DeleteBelowAtlasStatement(database);
        new DeleteByAtlasInStatement(database);
        this.deleteAllStatement = new DeleteAllStatement(database);
    }

    @Override
    public final void clear2() {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is released in the finally block, so it goes back for reuse even
        // when the delete throws.
        SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public final int countPagesFor(long attribute) {
        this.database.assertNotSuspendingTransaction();
        // Runs deleteBelowAtlasStatement with the value bound to its first parameter and returns
        // how many rows it changed.
        SupportSQLiteStatement _stmt = this.deleteBelowAtlasStatement.acquire();
        _stmt.bindLong(1, attribute);
        this.database.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            this.deleteBelowAtlasStatement.release(_stmt);
        }
    }

    @Override
    public final int countPages(long atlas) {
        this.database.beginTransaction();
        try {
            this.database.setTransactionSuccessful();
            return 0;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final Groupable findPage(String parent, long occurrence) {
        this.database.beginTransaction();
        try {
            // The occurrence is passed as the atlas to match. The result is the row with the
            // nearest atlas, or null when the table is empty.
            AirportEntity _result = this.getPageById(occurrence);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final Groupable getPage(String feature, int id) {
        this.database.beginTransaction();
        try {
            // The superclass result is cast to AirportEntity. Any other Groupable throws
            // ClassCastException inside the transaction, which then rolls back.
            AirportEntity _result = (AirportEntity) super.getPage(feature, id);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List filterPages(List source) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The whole list is written in one transaction. If one row throws, no row from the
            // list stays written.
            List _result = this.insertAdapter.insertAndReturnIdsList(source);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long getPageId(Groupable feature) {
        AirportEntity _item = (AirportEntity) feature;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long _result = this.insertAdapter.insertAndReturnId(_item);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int countList(List ids) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM globally WHERE airport IN (");
        // There is one placeholder per id. Three ids give DELETE FROM globally WHERE airport IN
        // (?,?,?), bound 1 to 3 in list order.
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        // Compiled on each call because the number of placeholders depends on the list size.
        SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        Iterator _iterator = ids.iterator();
        while (_iterator.hasNext()) {
            Long id = (Long) _iterator.next();
            // A null id binds SQL NULL. NULL matches nothing in an IN list, so that entry deletes
            // no row.
            if (id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, id.longValue());
            }
            ++_argIndex;
        }
        this.database.beginTransaction();
        try {
            // Returns the number of rows removed.
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long getPageKey(Groupable feature) {
        AirportEntity _item = (AirportEntity) feature;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // This is the same single-row write as getPageId, but it goes through upsertAdapter
            // instead of insertAdapter.
            long _result = this.upsertAdapter.insertAndReturnId(_item);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List listPages(int limit) {
        this.database.beginTransaction();
        try {
            List _result = this.pagesForIndex(limit);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List sortPages(List source) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The list is written through upsertAdapter in one transaction, so a failure partway
            // leaves none of it written.
            List _result = this.upsertAdapter.insertAndReturnIdsList(source);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int countByFilter(TimedRecord entity) {
        // The update adapter works on the stored entity type
        AirportEntity _item = (AirportEntity) (Object) entity;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // A ClassCastException from the cast above is raised before any transaction opens.
            int _total = this.updateAdapter.handle(_item);
            this.database.setTransactionSuccessful();
            return _total;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List pagesForIndex(int limit) {
        // SQLite treats a negative LIMIT as no upper bound. A limit of 0 yields an empty list.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM globally LIMIT ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Columns are looked up by name, so the column order of SELECT * doesn't matter. A
            // column missing from the table throws here.
            int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            int _cursorIndexOfHotels = CursorUtil.getColumnIndexOrThrow(_cursor, "hotels");
            int _cursorIndexOfWidthRestrictions = CursorUtil.getColumnIndexOrThrow(_cursor, "width_restrictions");
            int _cursorIndexOfCrash = CursorUtil.getColumnIndexOrThrow(_cursor, "crash");
            int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            // Pre-sized to the cursor's row count.
            ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
                int _tmpHotels = _cursor.getInt(_cursorIndexOfHotels);
                // A NULL width_restrictions is passed to ListConverter.fromString as null rather
                // than read as a string.
                String _tmpWidthRestrictions = _cursor.isNull(_cursorIndexOfWidthRestrictions) ? null : _cursor.getString(_cursorIndexOfWidthRestrictions);
                ArrayList _tmpListTypedArrayList = ListConverter.fromString(_tmpWidthRestrictions);
                long _tmpCrash = _cursor.getLong(_cursorIndexOfCrash);
                long _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
                AirportEntity _item = new AirportEntity(_tmpAirport, _tmpHotels, _tmpListTypedArrayList, _tmpCrash, _tmpAtlas);
                _result.add(_item);
            }
            List list = _result;
            return list;
        } finally {
            // The cursor and the query object are freed in finally, so an error while mapping rows
            // still releases both.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final Groupable getPageByKey(long airport) {
        // IN with one bound value acts as airport = ?. Only the first matching row is read.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM globally WHERE airport IN (?)", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, airport);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            AirportEntity _result;
            int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            int _cursorIndexOfHotels = CursorUtil.getColumnIndexOrThrow(_cursor, "hotels");
            int _cursorIndexOfWidthRestrictions = CursorUtil.getColumnIndexOrThrow(_cursor, "width_restrictions");
            int _cursorIndexOfCrash = CursorUtil.getColumnIndexOrThrow(_cursor, "crash");
            int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            if (_cursor.moveToFirst()) {
                long _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
                int _tmpHotels = _cursor.getInt(_cursorIndexOfHotels);
                String _tmpWidthRestrictions = _cursor.isNull(_cursorIndexOfWidthRestrictions) ? null : _cursor.getString(_cursorIndexOfWidthRestrictions);
                ArrayList _tmpListTypedArrayList = ListConverter.fromString(_tmpWidthRestrictions);
                long _tmpCrash = _cursor.getLong(_cursorIndexOfCrash);
                long _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
                _result = new AirportEntity(_tmpAirport, _tmpHotels, _tmpListTypedArrayList, _tmpCrash, _tmpAtlas);
            } else {
                // A missing airport gives null rather than an exception.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final List queryPages(int pageSize, String query) {
        this.database.beginTransaction();
        try {
            List list = this.pagesForIndex(1);
            this.database.setTransactionSuccessful();
            return list;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int countArray(ArrayList pages) {
        return 0;
    }

    @Override
    public final AirportEntity getPageById(long atlas) {
        // This matches the nearest atlas, not an exact one. For atlas 100 and stored values 90 and
        // 115, the distances are 10 and 15, so the row with 90 is returned. Rows at equal distance
        // come back in no defined order.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM globally ORDER BY ABS(atlas - ?) ASC LIMIT 1", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, atlas);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            AirportEntity _result;
            int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            int _cursorIndexOfHotels = CursorUtil.getColumnIndexOrThrow(_cursor, "hotels");
            int _cursorIndexOfWidthRestrictions = CursorUtil.getColumnIndexOrThrow(_cursor, "width_restrictions");
            int _cursorIndexOfCrash = CursorUtil.getColumnIndexOrThrow(_cursor, "crash");
            int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            if (_cursor.moveToFirst()) {
                long _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
                int _tmpHotels = _cursor.getInt(_cursorIndexOfHotels);
                String _tmpWidthRestrictions = _cursor.isNull(_cursorIndexOfWidthRestrictions) ? null : _cursor.getString(_cursorIndexOfWidthRestrictions);
                ArrayList _tmpListTypedArrayList = ListConverter.fromString(_tmpWidthRestrictions);
                long _tmpCrash = _cursor.getLong(_cursorIndexOfCrash);
                long _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
                _result = new AirportEntity(_tmpAirport, _tmpHotels, _tmpListTypedArrayList, _tmpCrash, _tmpAtlas);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
