/*
 * Concrete GtDatabase for the single ghd table. createOpenHelper wraps GtDatabaseCallback and two
 * identity hashes in a RoomOpenHelper and hands them to whatever open-helper factory the
 * configuration carries. The static helpers let that callback reach RoomDatabase's protected
 * callbacks, database field and invalidation setup. The DAO is made on first request and cached
 * for the life of the instance.
 */
package de.pellatec.truth.components.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import de.pellatec.truth.GhdDao;
import de.pellatec.truth.GhdDao_Impl;
import de.pellatec.truth.GtDatabaseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GtDatabase_Impl extends GtDatabase {

    /**
     * volatile so a DAO published under the lock is seen fully built by threads that read it
     * without locking.
     */
    public volatile GhdDao_Impl ghdDao;

    // Accessors for the open-helper callback, which cannot reach the protected members directly.
    public static List callbacks(GtDatabase_Impl impl) {
        // All three accessors return the same mCallbacks list object itself.
        return impl.mCallbacks;
    }

    public static List callbackList(GtDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List registeredCallbacks(GtDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public final void clearAllTables() {
        // Clearing does blocking disk work, so it is refused on the main thread.
        assertNotMainThread();
        SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            this.beginTransaction();
            _db.execSQL("DELETE FROM `ghd`");
            this.setTransactionSuccessful();
        } finally {
            // After the transaction ends, a full WAL checkpoint runs; VACUUM runs only when no
            // outer transaction is still open, because SQLite can't vacuum inside one.
            this.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Only ghd is tracked, with no shadow tables or views mapped onto it.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ghd");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // RoomOpenHelper compares these hashes with the one stored in the file when it opens, to
        // detect a schema that doesn't match version 4.
        final RoomOpenHelper _openCallback =
                new RoomOpenHelper(config, new GtDatabaseCallback(this), "91d661957400b039d418a75d01fb3078", "cd610815dfd12adba61ea1a76f18b488");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig =
                SupportSQLiteOpenHelper.Configuration
                        .builder(config.context)
                        .name(config.name)
                        .callback(_openCallback)
                        .build();
        // The factory carried in config decides the helper type, so a custom factory given to the
        // builder takes effect here.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        // No auto migrations are declared, so an empty list is returned.
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        final HashMap _typeConvertersMap = new HashMap();
        // Maps GhdDao to GhdDao_Impl.getConverters so Room can check at build time that the
        // converters it requires were supplied.
        _typeConvertersMap.put(GhdDao.class, GhdDao_Impl.getConverters());
        return _typeConvertersMap;
    }

    public static void setDatabase(GtDatabase_Impl impl, SupportSQLiteDatabase database) {
        // Lets the open callback set the protected mDatabase once SQLite has opened the file.
        impl.mDatabase = database;
    }

    public static void initInvalidationTracker(GtDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.internalInitInvalidationTracker(database);
    }

    @Override
    public final GhdDao getGhdDao() {
        // Fast path reads the volatile field without locking; the check inside the lock repeats it
        // so only one GhdDao_Impl is ever created.
        if (this.ghdDao != null) {
            return this.ghdDao;
        } else {
            synchronized (this) {
                if (this.ghdDao == null) {
                    this.ghdDao = new GhdDao_Impl(this);
                }
                return this.ghdDao;
            }
        }
    }
}
