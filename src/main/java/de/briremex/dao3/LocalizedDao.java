/*
 * Reads and writes the localized table through Room on behalf of AbstractPageStore, overriding its
 * page methods with SQL. Writes go through insert and update adapters or shared statements held in
 * fields. Each write runs inside a database transaction that is marked successful only after the
 * statement returns, so a thrown error rolls it back. Reads build a LocalizedAirport from each
 * cursor row and map the stored mode integer to a Mode object. Several wrappers, such as findPage
 * and listPages, only add a transaction around another read in this class.
 */
package de.briremex.dao3;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.core2.AbstractPageStore;
import de.briremex.db.migration.placeholder.SchemaPlaceholder;
import de.briremex.db.WebWorkDb_Impl;
import de.briremex.entity.LocalizedAirport;
import de.briremex.mode.ActiveMode;
import de.briremex.mode.IdleMode;
import de.briremex.mode.Mode;
import de.briremex.model.Groupable;
import de.briremex.route.TimedRecord;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.r_2;

public final class LocalizedDao extends AbstractPageStore {
    /**
     * The Room database that every query and transaction here runs against.
     */
    public final RoomDatabase __db;

    /**
     * Insertion adapter behind filterPages and getPageId.
     */
    public final LocalizedInsertIgnoreAdapter __insertIgnoreAdapterOfLocalizedAirport;

    /**
     * Insertion adapter behind getPageKey and sortPages.
     */
    public final LocalizedInsertReplaceAdapter __insertReplaceAdapterOfLocalizedAirport;

    /**
     * Update adapter behind countByFilter, which returns how many rows it changed.
     */
    public final LocalizedUpdateAdapter __updateAdapterOfLocalizedAirport;

    /**
     * Shared statement run by clear2, acquired and released on each call.
     */
    public final LocalizedDeleteAllStatement __preparedStmtOfDeleteAll;

    /**
     * Shared statement run by countPagesFor, with the atlas bound as parameter 1.
     */
    public final LocalizedDeleteBeforeStatement __preparedStmtOfDeleteBelowAtlas;

    public final SchemaPlaceholder __converters = new SchemaPlaceholder();

    /**
     * Builds every adapter and statement against the same database instance; the adapters given
     * this also keep a reference back to the DAO.
     */
    public LocalizedDao(final WebWorkDb_Impl __db) {
        this.__db = __db;
        this.__insertIgnoreAdapterOfLocalizedAirport = new LocalizedInsertIgnoreAdapter(this, __db);
        this.__insertReplaceAdapterOfLocalizedAirport = new LocalizedInsertReplaceAdapter(this, __db);
        new LocalizedDeleteAdapter(__db);
        this.__updateAdapterOfLocalizedAirport = new LocalizedUpdateAdapter(this, __db);
        new LocalizedDeleteByAirportStatement(__db);
        this.__preparedStmtOfDeleteBelowAtlas = new LocalizedDeleteBeforeStatement(__db);
        new LocalizedDeleteByAtlasInStatement(__db);
        this.__preparedStmtOfDeleteAll = new LocalizedDeleteAllStatement(__db);
    }

    /**
     * Runs the shared delete-all statement in a transaction; the release in finally returns the
     * statement for reuse even when execution throws.
     */
    @Override
    public void clear2() {
        // Fails fast if a suspending Room transaction is active, since this call blocks.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Binds atlas into the shared statement and returns executeUpdateDelete's count of the rows
     * the statement changed; nothing is read, so the number counts affected rows, not stored
     * pages.
     */
    @Override
    public int countPagesFor(final long atlas) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBelowAtlas.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, atlas);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteBelowAtlas.release(_stmt);
        }
    }

    /**
     * Always returns 0 without touching the database.
     */
    @Override
    public int deletePage(final long key) {
        return 0;
    }

    /**
     * Ignores name and treats id as an atlas value, returning the row whose atlas is nearest to
     * it, or null for an empty table, inside a transaction.
     */
    @Override
    public Groupable findPage(String name, final long id) {
        __db.beginTransaction();
        try {
            LocalizedAirport _result = getPageById(id);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Wraps the superclass lookup in a transaction; the cast throws ClassCastException if that
     * lookup returns anything but a LocalizedAirport.
     */
    @Override
    public Groupable getPage(String query, final int i) {
        __db.beginTransaction();
        try {
            LocalizedAirport _result = (LocalizedAirport) super.getPage(query, i);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts the whole list in one transaction and returns the ids the ignore adapter reports, so
     * an exception part way rolls back the whole batch.
     */
    @Override
    public List filterPages(final List entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            List<Long> _result = __insertIgnoreAdapterOfLocalizedAirport.insertAndReturnIdsList(entities);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts one entity through the ignore adapter and returns the id that adapter reports; the
     * cast requires a LocalizedAirport.
     */
    @Override
    public long getPageId(final Groupable entity) {
        final LocalizedAirport _entity = (LocalizedAirport) entity;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertIgnoreAdapterOfLocalizedAirport.insertAndReturnId(_entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes the localized rows whose airport is in the given list and returns how many went; the
     * SQL is built on each call because its placeholder count follows the list size.
     */
    @Override
    public int countList(final List remaining) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM localized WHERE airport IN (");
        final int _inputSize = remaining.size();
        // Example: three ids give IN (?,?,?), with the ids bound to parameters 1 to 3 in list
        // order.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : (List<Long>) remaining) {
            // A null element binds SQL NULL, which an IN test never matches, so it removes
            // nothing.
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

    /**
     * Inserts or replaces one entity and returns the id the replace adapter reports.
     */
    @Override
    public long getPageKey(final Groupable entity) {
        final LocalizedAirport _entity = (LocalizedAirport) entity;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertReplaceAdapterOfLocalizedAirport.insertAndReturnId(_entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns up to i rows through pagesForIndex, wrapped in a transaction.
     */
    @Override
    public List listPages(final int i) {
        __db.beginTransaction();
        try {
            List<LocalizedAirport> _result = pagesForIndex(i);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Batch form of getPageKey: one transaction and one id per entity, all rolled back if any
     * insert throws.
     */
    @Override
    public List sortPages(final List entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            List<Long> _result = __insertReplaceAdapterOfLocalizedAirport.insertAndReturnIdsList(entities);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Updates the row that matches the entity and returns the count of rows changed, which is 0
     * when none match.
     */
    @Override
    public int countByFilter(final TimedRecord entity) {
        // Going through Object makes the compiler accept the cast whatever the static types; the
        // run-time check still throws for anything but a LocalizedAirport.
        final LocalizedAirport _entity = (LocalizedAirport) (Object) entity;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = __updateAdapterOfLocalizedAirport.handle(_entity);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Reads up to limit rows of localized and maps each one to a LocalizedAirport; with no ORDER
     * BY, SQLite decides which rows come back, and a negative limit returns every row.
     */
    @Override
    public List pagesForIndex(final int limit) {
        final String _sql = "SELECT * FROM localized LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop; a missing column throws
            // rather than reading the wrong field.
            final int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            final int _cursorIndexOfRaster = CursorUtil.getColumnIndexOrThrow(_cursor, "raster");
            final int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_enforcement_area");
            final int _cursorIndexOfZipWrapper = CursorUtil.getColumnIndexOrThrow(_cursor, "zoom_level");
            final int _cursorIndexOfWrappers = CursorUtil.getColumnIndexOrThrow(_cursor, "surfaces");
            // Sizing the list with getCount avoids regrowth; it stays empty when no rows come
            // back.
            final List<LocalizedAirport> _result = new ArrayList<LocalizedAirport>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final long _tmpAirport;
                _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
                final long _tmpRaster;
                _tmpRaster = _cursor.getLong(_cursorIndexOfRaster);
                final long _tmpAtlas;
                _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
                final int _tmpMode;
                _tmpMode = _cursor.getInt(_cursorIndexOfMode);
                // The stored integer is the mode's position in this list
                final Mode _tmpMode_1;
                // So a stored 0 yields ActiveMode and a stored 1 yields IdleMode.
                _tmpMode_1 = (Mode) r_2.n(new Mode[]{ActiveMode.INSTANCE, IdleMode.INSTANCE}).get(_tmpMode);
                final String _tmpZipWrapper;
                // zoom_level and surfaces may be NULL and then stay null in the entity; the other
                // columns are read as numbers directly.
                if (_cursor.isNull(_cursorIndexOfZipWrapper)) {
                    _tmpZipWrapper = null;
                } else {
                    _tmpZipWrapper = _cursor.getString(_cursorIndexOfZipWrapper);
                }
                final String _tmpWrappers;
                if (_cursor.isNull(_cursorIndexOfWrappers)) {
                    _tmpWrappers = null;
                } else {
                    _tmpWrappers = _cursor.getString(_cursorIndexOfWrappers);
                }
                _result.add(new LocalizedAirport(_tmpAirport, _tmpRaster, _tmpAtlas, _tmpMode_1, _tmpZipWrapper, _tmpWrappers));
            }
            return _result;
        } finally {
            // The cursor is closed and the query returned to Room's pool even if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the row whose airport equals the key, or null; the single placeholder inside IN
     * compares against just that value.
     */
    @Override
    public Groupable getPageByKey(final long airport) {
        final String _sql = "SELECT * FROM localized WHERE airport IN (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, airport);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            final int _cursorIndexOfRaster = CursorUtil.getColumnIndexOrThrow(_cursor, "raster");
            final int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_enforcement_area");
            final int _cursorIndexOfZipWrapper = CursorUtil.getColumnIndexOrThrow(_cursor, "zoom_level");
            final int _cursorIndexOfWrappers = CursorUtil.getColumnIndexOrThrow(_cursor, "surfaces");
            final LocalizedAirport _result;
            // Only the first row is mapped; when no row matches, the result is null rather than an
            // exception.
            if (_cursor.moveToFirst()) {
                final long _tmpAirport;
                _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
                final long _tmpRaster;
                _tmpRaster = _cursor.getLong(_cursorIndexOfRaster);
                final long _tmpAtlas;
                _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
                final int _tmpMode;
                _tmpMode = _cursor.getInt(_cursorIndexOfMode);
                // The stored integer is the mode's position in this list
                final Mode _tmpMode_1;
                _tmpMode_1 = (Mode) r_2.n(new Mode[]{ActiveMode.INSTANCE, IdleMode.INSTANCE}).get(_tmpMode);
                final String _tmpZipWrapper;
                if (_cursor.isNull(_cursorIndexOfZipWrapper)) {
                    _tmpZipWrapper = null;
                } else {
                    _tmpZipWrapper = _cursor.getString(_cursorIndexOfZipWrapper);
                }
                final String _tmpWrappers;
                if (_cursor.isNull(_cursorIndexOfWrappers)) {
                    _tmpWrappers = null;
                } else {
                    _tmpWrappers = _cursor.getString(_cursorIndexOfWrappers);
                }
                _result = new LocalizedAirport(_tmpAirport, _tmpRaster, _tmpAtlas, _tmpMode_1, _tmpZipWrapper, _tmpWrappers);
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
     * Ignores level and query and returns pagesForIndex(1), a list of at most one row.
     */
    @Override
    public List queryPages(final int level, final String query) {
        __db.beginTransaction();
        try {
            List<LocalizedAirport> _result = pagesForIndex(1);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Always returns 0 and leaves both the list and the database untouched.
     */
    @Override
    public int countArray(final ArrayList list) {
        return 0;
    }

    /**
     * Finds the row whose atlas lies nearest the argument by sorting on absolute distance and
     * keeping one row. Example: atlas values 10 and 25 with argument 20 give distances 10 and 5,
     * so the row with 25 is returned.
     */
    @Override
    public LocalizedAirport getPageById(final long atlas) {
        // Ties in distance, such as 15 and 25 around 20, leave the choice to SQLite, since nothing
        // orders them further.
        final String _sql = "SELECT * FROM localized ORDER BY ABS(atlas - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, atlas);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            final int _cursorIndexOfRaster = CursorUtil.getColumnIndexOrThrow(_cursor, "raster");
            final int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_enforcement_area");
            final int _cursorIndexOfZipWrapper = CursorUtil.getColumnIndexOrThrow(_cursor, "zoom_level");
            final int _cursorIndexOfWrappers = CursorUtil.getColumnIndexOrThrow(_cursor, "surfaces");
            final LocalizedAirport _result;
            if (_cursor.moveToFirst()) {
                final long _tmpAirport;
                _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
                final long _tmpRaster;
                _tmpRaster = _cursor.getLong(_cursorIndexOfRaster);
                final long _tmpAtlas;
                _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
                final int _tmpMode;
                _tmpMode = _cursor.getInt(_cursorIndexOfMode);
                // The stored integer is the mode's position in this list
                final Mode _tmpMode_1;
                _tmpMode_1 = (Mode) r_2.n(new Mode[]{ActiveMode.INSTANCE, IdleMode.INSTANCE}).get(_tmpMode);
                final String _tmpZipWrapper;
                if (_cursor.isNull(_cursorIndexOfZipWrapper)) {
                    _tmpZipWrapper = null;
                } else {
                    _tmpZipWrapper = _cursor.getString(_cursorIndexOfZipWrapper);
                }
                final String _tmpWrappers;
                if (_cursor.isNull(_cursorIndexOfWrappers)) {
                    _tmpWrappers = null;
                } else {
                    _tmpWrappers = _cursor.getString(_cursorIndexOfWrappers);
                }
                _result = new LocalizedAirport(_tmpAirport, _tmpRaster, _tmpAtlas, _tmpMode_1, _tmpZipWrapper, _tmpWrappers);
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
