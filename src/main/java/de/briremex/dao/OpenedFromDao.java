/*
 * Reads and writes the opened_from table through Room for AbstractPageStore callers, all against
 * the one database given to the constructor. Reads run a RoomSQLiteQuery, map each row's fourteen
 * columns into an OpenedFromEntity, and close the cursor and release the query in finally. Each
 * write is wrapped in beginTransaction, setTransactionSuccessful and endTransaction, so an
 * exception skips the commit and the work rolls back. Several inherited lookups return an empty
 * list, zero or null without touching the database.
 */
package de.briremex.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.core2.AbstractPageStore;
import de.briremex.db.WebWorkDb_Impl;
import de.briremex.entity.OpenedFromEntity;
import de.briremex.model.store.StoredPage;
import de.briremex.route.TimedRecord;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class OpenedFromDao extends AbstractPageStore {
    /**
     * Database used by every read and write here; it opens and closes the transactions below and
     * compiles the statement in countList.
     */
    public final RoomDatabase __db;
    /**
     * Insertion adapter that getPageId and filterPages call.
     */
    public final OpenedFromInsertIgnoreAdapter insertAdapter;
    /**
     * Insertion adapter that replacePage and sortPages call.
     */
    public final OpenedFromInsertOrReplaceAdapter replaceAdapter;
    /**
     * Adapter whose handle method countByFilter calls; countByFilter returns its count unchanged.
     */
    public final OpenedFromUpdateAdapter windshieldQueries;
    /**
     * Shared statement that countPagesFor acquires, binds, runs and releases on each call.
     */
    public final DeleteBeforeAtlasStatement deleteAirportStatement;
    /**
     * Shared statement that clear2 runs with no bound arguments.
     */
    public final DeleteAllOpenedFromStatement clearStatement;
    public final TrimOpenedFromStatement deleteAtlasInStatement;
    public final DeleteBeforeAccidentStatement deleteBeforeAccidentStatement;
    public final DeleteByAccidentAndScoreStatement deleteByAccidentAndScoreStatement;

    /**
     * Hands the same database to every adapter and statement, so each compiles against it and
     * takes part in the transactions it opens.
     */
    public OpenedFromDao(WebWorkDb_Impl windshieldDao2) {
        this.__db = windshieldDao2;
        this.insertAdapter = new OpenedFromInsertIgnoreAdapter(windshieldDao2);
        this.replaceAdapter = new OpenedFromInsertOrReplaceAdapter(windshieldDao2);
        new OpenedFromDeleteAdapter(windshieldDao2);
        this.windshieldQueries = new OpenedFromUpdateAdapter(windshieldDao2);
        new DeleteByAirportStatement(windshieldDao2);
        this.deleteAirportStatement = new DeleteBeforeAtlasStatement(windshieldDao2);
        new DeleteByAtlasInStatement(windshieldDao2);
        this.clearStatement = new DeleteAllOpenedFromStatement(windshieldDao2);
        this.deleteAtlasInStatement = new TrimOpenedFromStatement(windshieldDao2);
        this.deleteBeforeAccidentStatement = new DeleteBeforeAccidentStatement(windshieldDao2);
        this.deleteByAccidentAndScoreStatement = new DeleteByAccidentAndScoreStatement(windshieldDao2);
    }

    /**
     * Returns an immutable empty list for any argument; no query runs.
     */
    @Override
    public final List listPages(int receiver$iv) {
        return CollectionsKt.emptyList();
    }

    /**
     * Runs clearStatement once inside its own transaction; the row count from executeUpdateDelete
     * is discarded.
     */
    @Override
    public final void clear2() {
        // Room guard that throws if this blocking call is made from inside a coroutine-based
        // transaction.
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement security$iv = this.clearStatement.acquire();
        this.__db.beginTransaction();
        try {
            security$iv.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.clearStatement.release(security$iv);
        }
    }

    /**
     * Always returns 0; the id is never read.
     */
    @Override
    public final int countPages(long excludeId) {
        return 0;
    }

    /**
     * Always returns 0 for any list, including null; the argument is never read.
     */
    @Override
    public final int countArray(ArrayList favoriteIds) {
        return 0;
    }

    /**
     * Always returns null; neither argument is read.
     */
    @Override
    public final StoredPage findPage(String directions, long excludeId) {
        return null;
    }

    /**
     * Runs the inherited lookup inside one transaction so that all its database work commits
     * together, or rolls back if it throws.
     */
    @Override
    public final StoredPage getPage(String currentUrl, int index) {
        this.__db.beginTransaction();
        try {
            // The inherited lookup must yield an OpenedFromEntity or null here; anything else
            // throws ClassCastException and the transaction rolls back.
            OpenedFromEntity superResult$iv = (OpenedFromEntity) super.getPage(currentUrl, index);
            this.__db.setTransactionSuccessful();
            return superResult$iv;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Maps the first row whose airport equals airportCode and returns null when no row matches.
     * The one-placeholder IN acts as plain equality.
     */
    @Override
    public final StoredPage getPageByKey(long airportCode) {
        // Borrows a pooled query with one argument slot; the finally block returns it to the pool.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM opened_from WHERE airport IN (?)", 1);
        _statement.bindLong(1, airportCode);
        this.__db.assertNotSuspendingTransaction();
        OpenedFromEntity _result = null;
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are resolved by name before any row is read; a missing column
            // throws IllegalArgumentException.
            int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            int _cursorIndexOfFeet = CursorUtil.getColumnIndexOrThrow(_cursor, "feet");
            int _cursorIndexOfAxis = CursorUtil.getColumnIndexOrThrow(_cursor, "axis");
            int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "depth");
            int _cursorIndexOfMark = CursorUtil.getColumnIndexOrThrow(_cursor, "mark");
            int _cursorIndexOfAccident = CursorUtil.getColumnIndexOrThrow(_cursor, "accident");
            int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            int _cursorIndexOfRestaurants = CursorUtil.getColumnIndexOrThrow(_cursor, "restaurants");
            int _cursorIndexOfRelief = CursorUtil.getColumnIndexOrThrow(_cursor, "relief");
            int _cursorIndexOfRv = CursorUtil.getColumnIndexOrThrow(_cursor, "rv");
            int _cursorIndexOfNaturePreserve = CursorUtil.getColumnIndexOrThrow(_cursor, "nature_preserve");
            int _cursorIndexOfArc = CursorUtil.getColumnIndexOrThrow(_cursor, "arc");
            int _cursorIndexOfInterstate = CursorUtil.getColumnIndexOrThrow(_cursor, "interstate");
            int _cursorIndexOfFerry = CursorUtil.getColumnIndexOrThrow(_cursor, "ferry");
            if (_cursor.moveToFirst()) {
                long _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
                // feet is the only column read with a null check, so a NULL there stays null in
                // the entity; the other columns are read as primitives.
                String _tmpFeet;
                if (_cursor.isNull(_cursorIndexOfFeet)) {
                    _tmpFeet = null;
                } else {
                    _tmpFeet = _cursor.getString(_cursorIndexOfFeet);
                }
                double _tmpAxis = _cursor.getDouble(_cursorIndexOfAxis);
                double _tmpDepth = _cursor.getDouble(_cursorIndexOfDepth);
                double _tmpMark = _cursor.getDouble(_cursorIndexOfMark);
                long _tmpAccident = _cursor.getLong(_cursorIndexOfAccident);
                long _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
                int _tmpRestaurants = _cursor.getInt(_cursorIndexOfRestaurants);
                int _tmpRelief = _cursor.getInt(_cursorIndexOfRelief);
                int _tmpRv = _cursor.getInt(_cursorIndexOfRv);
                double _tmpNaturePreserve = _cursor.getDouble(_cursorIndexOfNaturePreserve);
                double _tmpArc = _cursor.getDouble(_cursorIndexOfArc);
                float _tmpInterstate = _cursor.getFloat(_cursorIndexOfInterstate);
                long _tmpFerry = _cursor.getLong(_cursorIndexOfFerry);
                // Arguments must follow the constructor's parameter order. Swapping two doubles,
                // such as axis and depth, would still compile but would store the values in the
                // wrong fields.
                _result = new OpenedFromEntity(_tmpAirport, _tmpFeet, _tmpAxis, _tmpDepth, _tmpMark, _tmpAccident, _tmpAtlas, _tmpRestaurants, _tmpRelief, _tmpRv, _tmpNaturePreserve, _tmpArc, _tmpInterstate, _tmpFerry);
            }
            return _result;
        } finally {
            // Runs even when the column lookup throws, so the cursor is always closed and the
            // query goes back to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the row whose atlas is nearest the argument in either direction. For example, atlas
     * values 100, 150 and 400 with argument 180 give distances 80, 30 and 220, so the row with 150
     * is returned. An empty table gives null, and the query sets no order among equal distances.
     */
    @Override
    public final StoredPage getPageById(long likeQuery) {
        OpenedFromEntity _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM opened_from ORDER BY ABS(atlas - ?) ASC LIMIT 1", 1);
        _statement.bindLong(1, likeQuery);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            int _cursorIndexOfFeet = CursorUtil.getColumnIndexOrThrow(_cursor, "feet");
            int _cursorIndexOfAxis = CursorUtil.getColumnIndexOrThrow(_cursor, "axis");
            int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "depth");
            int _cursorIndexOfMark = CursorUtil.getColumnIndexOrThrow(_cursor, "mark");
            int _cursorIndexOfAccident = CursorUtil.getColumnIndexOrThrow(_cursor, "accident");
            int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            int _cursorIndexOfRestaurants = CursorUtil.getColumnIndexOrThrow(_cursor, "restaurants");
            int _cursorIndexOfRelief = CursorUtil.getColumnIndexOrThrow(_cursor, "relief");
            int _cursorIndexOfRv = CursorUtil.getColumnIndexOrThrow(_cursor, "rv");
            int _cursorIndexOfNaturePreserve = CursorUtil.getColumnIndexOrThrow(_cursor, "nature_preserve");
            int _cursorIndexOfArc = CursorUtil.getColumnIndexOrThrow(_cursor, "arc");
            int _cursorIndexOfInterstate = CursorUtil.getColumnIndexOrThrow(_cursor, "interstate");
            int _cursorIndexOfFerry = CursorUtil.getColumnIndexOrThrow(_cursor, "ferry");
            if (_cursor.moveToFirst()) {
                long _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
                String _tmpFeet = _cursor.isNull(_cursorIndexOfFeet) ? null : _cursor.getString(_cursorIndexOfFeet);
                double _tmpAxis = _cursor.getDouble(_cursorIndexOfAxis);
                double _tmpDepth = _cursor.getDouble(_cursorIndexOfDepth);
                double _tmpMark = _cursor.getDouble(_cursorIndexOfMark);
                long _tmpAccident = _cursor.getLong(_cursorIndexOfAccident);
                long _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
                int _tmpRestaurants = _cursor.getInt(_cursorIndexOfRestaurants);
                int _tmpRelief = _cursor.getInt(_cursorIndexOfRelief);
                int _tmpRv = _cursor.getInt(_cursorIndexOfRv);
                double _tmpNaturePreserve = _cursor.getDouble(_cursorIndexOfNaturePreserve);
                double _tmpArc = _cursor.getDouble(_cursorIndexOfArc);
                float _tmpInterstate = _cursor.getFloat(_cursorIndexOfInterstate);
                long _tmpFerry = _cursor.getLong(_cursorIndexOfFerry);
                _result = new OpenedFromEntity(_tmpAirport, _tmpFeet, _tmpAxis, _tmpDepth, _tmpMark, _tmpAccident, _tmpAtlas, _tmpRestaurants, _tmpRelief, _tmpRv, _tmpNaturePreserve, _tmpArc, _tmpInterstate, _tmpFerry);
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
     * Returns an immutable empty list for any arguments; no query runs.
     */
    @Override
    public final List queryPages(int depthLimit, String q) {
        return CollectionsKt.emptyList();
    }

    /**
     * Inserts one entity through insertAdapter in its own transaction. It returns the row id Room
     * reports, which is -1 when SQLite inserted no row.
     */
    @Override
    public final long getPageId(StoredPage entity) {
        // A StoredPage that is not an OpenedFromEntity throws ClassCastException here, before any
        // transaction opens.
        OpenedFromEntity openedRecord = (OpenedFromEntity) entity;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long jInsertAndReturnId = this.insertAdapter.insertAndReturnId(openedRecord);
            this.__db.setTransactionSuccessful();
            return jInsertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Follows the same sequence as getPageId but goes through replaceAdapter.
     */
    @Override
    public final long replacePage(StoredPage entity) {
        OpenedFromEntity openedRecord = (OpenedFromEntity) entity;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long jInsertAndReturnId = this.replaceAdapter.insertAndReturnId(openedRecord);
            this.__db.setTransactionSuccessful();
            return jInsertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Inserts every element through insertAdapter in one transaction and returns their row ids in
     * input order; if any insert throws, none of the list is committed.
     */
    @Override
    public final List filterPages(List code) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            List listInsertAndReturnIdsList = this.insertAdapter.insertAndReturnIdsList(code);
            this.__db.setTransactionSuccessful();
            return listInsertAndReturnIdsList;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Batch counterpart of replacePage: every element goes through replaceAdapter in one
     * transaction, and the ids come back in input order.
     */
    @Override
    public final List sortPages(List code) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            List listInsertAndReturnIdsList = this.replaceAdapter.insertAndReturnIdsList(code);
            this.__db.setTransactionSuccessful();
            return listInsertAndReturnIdsList;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Runs the shared statement in deleteAirportStatement with airportCode bound at parameter 1.
     * It returns the number of rows changed or removed, as executeUpdateDelete reports it.
     */
    @Override
    public final int countPagesFor(long airportCode) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction opens, and the finally block
        // releases it even if execution throws.
        SupportSQLiteStatement _stmt = this.deleteAirportStatement.acquire();
        _stmt.bindLong(1, airportCode);
        this.__db.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.deleteAirportStatement.release(_stmt);
        }
    }

    /**
     * Passes the entity to the handle method of windshieldQueries inside a transaction and returns
     * the row count that handle reports.
     */
    @Override
    public final int countByFilter(TimedRecord entity) {
        // Casting through Object lets this compile; at run time the argument must be an
        // OpenedFromEntity or null, or ClassCastException is thrown.
        OpenedFromEntity openedRecord = (OpenedFromEntity) (Object) entity;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            int iHandle = this.windshieldQueries.handle(openedRecord);
            this.__db.setTransactionSuccessful();
            return iHandle;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Deletes the opened_from rows whose airport is in the list and returns how many were removed.
     */
    @Override
    public final int countList(List s2) {
        this.__db.assertNotSuspendingTransaction();
        // The SQL is built on each call because its placeholder count equals the list size; for
        // three ids it reads DELETE FROM opened_from WHERE airport IN (?,?,?).
        StringBuilder stringBuilder$iv = StringUtil.newStringBuilder();
        stringBuilder$iv.append("DELETE FROM opened_from WHERE airport IN (");
        StringUtil.appendPlaceholders(stringBuilder$iv, s2.size());
        stringBuilder$iv.append(")");
        String _sql = stringBuilder$iv.toString();
        // Compiled straight from the database instead of taken from a shared statement, because
        // the SQL text changes with the list length.
        SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
        int _argIndex = 1;
        // Binds positions from 1 in list order. A non-Long element throws ClassCastException, and
        // a null element binds NULL, which matches no row under IN.
        for (Long _item : (List<Long>) s2) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // Only the execution runs inside the transaction; compiling and binding happen before it
        // opens.
        this.__db.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns up to depthLimit rows ordered by atlas, highest first. In SQLite a LIMIT of 0 yields
     * no rows and a negative LIMIT removes the cap.
     */
    @Override
    public final List pagesForIndex(int depthLimit) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM opened_from ORDER BY atlas DESC LIMIT ?", 1);
        _statement.bindLong(1, depthLimit);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            int _cursorIndexOfFeet = CursorUtil.getColumnIndexOrThrow(_cursor, "feet");
            int _cursorIndexOfAxis = CursorUtil.getColumnIndexOrThrow(_cursor, "axis");
            int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "depth");
            int _cursorIndexOfMark = CursorUtil.getColumnIndexOrThrow(_cursor, "mark");
            int _cursorIndexOfAccident = CursorUtil.getColumnIndexOrThrow(_cursor, "accident");
            int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            int _cursorIndexOfRestaurants = CursorUtil.getColumnIndexOrThrow(_cursor, "restaurants");
            int _cursorIndexOfRelief = CursorUtil.getColumnIndexOrThrow(_cursor, "relief");
            int _cursorIndexOfRv = CursorUtil.getColumnIndexOrThrow(_cursor, "rv");
            int _cursorIndexOfNaturePreserve = CursorUtil.getColumnIndexOrThrow(_cursor, "nature_preserve");
            int _cursorIndexOfArc = CursorUtil.getColumnIndexOrThrow(_cursor, "arc");
            int _cursorIndexOfInterstate = CursorUtil.getColumnIndexOrThrow(_cursor, "interstate");
            int _cursorIndexOfFerry = CursorUtil.getColumnIndexOrThrow(_cursor, "ferry");
            // Sized to the cursor's row count so the list does not grow while it fills.
            ArrayList arrayList = new ArrayList(_cursor.getCount());
            // Loops until moveToNext reports no further row, then returns the list; the return
            // inside try still runs the finally block.
            while (true) {
                boolean _tmpAirport = _cursor.moveToNext();
                if (_tmpAirport) {
                    long _tmpAirport2 = _cursor.getLong(_cursorIndexOfAirport);
                    String _tmpFeet = _cursor.isNull(_cursorIndexOfFeet) ? null : _cursor.getString(_cursorIndexOfFeet);
                    double _tmpAxis = _cursor.getDouble(_cursorIndexOfAxis);
                    double _tmpDepth = _cursor.getDouble(_cursorIndexOfDepth);
                    double _tmpMark = _cursor.getDouble(_cursorIndexOfMark);
                    long _tmpAccident = _cursor.getLong(_cursorIndexOfAccident);
                    long _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
                    int _tmpRestaurants = _cursor.getInt(_cursorIndexOfRestaurants);
                    int _tmpRelief = _cursor.getInt(_cursorIndexOfRelief);
                    int _tmpRv = _cursor.getInt(_cursorIndexOfRv);
                    double _tmpNaturePreserve = _cursor.getDouble(_cursorIndexOfNaturePreserve);
                    double _tmpArc = _cursor.getDouble(_cursorIndexOfArc);
                    float _tmpInterstate = _cursor.getFloat(_cursorIndexOfInterstate);
                    long _tmpFerry = _cursor.getLong(_cursorIndexOfFerry);
                    OpenedFromEntity entity = new OpenedFromEntity(_tmpAirport2, _tmpFeet, _tmpAxis, _tmpDepth, _tmpMark, _tmpAccident, _tmpAtlas, _tmpRestaurants, _tmpRelief, _tmpRv, _tmpNaturePreserve, _tmpArc, _tmpInterstate, _tmpFerry);
                    arrayList.add(entity);
                } else {
                    return arrayList;
                }
            }
        } finally {
            // Closes the cursor and releases the pooled query on every exit, whether normal or by
            // exception.
            _cursor.close();
            _statement.release();
        }
    }
}
