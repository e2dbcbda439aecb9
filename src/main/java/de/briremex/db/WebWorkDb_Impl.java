/*
 * Room's generated implementation of WebWorkDb. It clears all seventeen tables in one transaction
 * and then compacts the file. It registers the same tables with the invalidation tracker so
 * observers learn of changes, and builds the SQLite open helper, which checks the stored schema
 * through WebWorkDbOpenHelperDelegate. The static helpers give outside code access to protected
 * RoomDatabase state: the callback list, the database reference and tracker setup.
 */
package de.briremex.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import de.briremex.WebWorkDbOpenHelperDelegate;
import de.briremex.coastal.CoastalDao;
import de.briremex.dao3.LocalizedDao;
import de.briremex.airport.dao.GloballyDaoImpl;
import de.briremex.dao.OpenedFromDao;
import de.briremex.dao.WindshieldDao;
import de.briremex.dao2.BacktrackingDaoImpl;
import de.briremex.dao2.TaxiDaoImpl;
import de.briremex.address.AddressDaoImpl;
import de.briremex.region.dao.AltimeterDaoImpl;
import de.briremex.region.dao.RegionDaoImpl;
import de.briremex.survey.SurveyDao;
import de.briremex.incomplete.IncompleteDaoImpl;
import de.briremex.ride.dao.RideDaoImpl;
import de.briremex.boat.BoatDaoImpl;
import de.briremex.boat.NotifierDaoImpl;
import de.briremex.dao4.GlobeDaoImpl;
import de.briremex.intersection.dao.StreetIntersectionDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WebWorkDb_Impl extends WebWorkDb {
    // DAO fields are volatile so that a reference stored by one thread is visible to other threads
    // without locking.
    public volatile IncompleteDaoImpl incompleteDao;

    public volatile RideDaoImpl rideDao;

    public volatile SurveyDao surveyDao;

    public volatile GlobeDaoImpl globeDao;

    public volatile StreetIntersectionDaoImpl streetIntersectionDao;

    public volatile RegionDaoImpl regionsDao;

    public volatile NotifierDaoImpl notifierDao;

    public volatile AltimeterDaoImpl altimeterDao;

    public volatile BacktrackingDaoImpl backtrackingDao;

    public volatile TaxiDaoImpl taxiDao;

    public volatile LocalizedDao localizedDao;

    public volatile BoatDaoImpl boatDao;

    public volatile CoastalDao coastalDao;

    public volatile AddressDaoImpl addressDao;

    public volatile GloballyDaoImpl globallyDao;

    public volatile OpenedFromDao openedFromDao;

    public volatile WindshieldDao windshieldDao;

    // Static accessors for protected RoomDatabase members.
    public static List getCallbacks(WebWorkDb_Impl impl) {
        // Returns RoomDatabase's own callback list, not a copy, so any change made through the
        // result affects the callbacks that the database runs. The eight accessors below return
        // this same list.
        return impl.mCallbacks;
    }

    public static List callbacksOf(WebWorkDb_Impl impl) {
        return impl.mCallbacks;
    }

    public static List callbackList(WebWorkDb_Impl impl) {
        return impl.mCallbacks;
    }

    public static List currentCallbacks(WebWorkDb_Impl impl) {
        return impl.mCallbacks;
    }

    public static List registeredCallbacks(WebWorkDb_Impl impl) {
        return impl.mCallbacks;
    }

    public static List readCallbacks(WebWorkDb_Impl impl) {
        return impl.mCallbacks;
    }

    public static List fetchCallbacks(WebWorkDb_Impl impl) {
        return impl.mCallbacks;
    }

    public static List loadCallbacks(WebWorkDb_Impl impl) {
        return impl.mCallbacks;
    }

    public static List accessCallbacks(WebWorkDb_Impl impl) {
        return impl.mCallbacks;
    }

    public static void initTracker(WebWorkDb_Impl impl, SupportSQLiteDatabase database) {
        // Room runs this tracker setup on a freshly opened database; calling it by hand repeats
        // that step for the given database.
        impl.internalInitInvalidationTracker(database);
    }

    public static void setDatabase(WebWorkDb_Impl impl, SupportSQLiteDatabase database) {
        // Replaces the database reference that RoomDatabase keeps internally, without closing the
        // one it held before.
        impl.mDatabase = database;
    }

    @Override
    public final void clearAllTables() {
        // Throws if called on the main thread, because the deletes and VACUUM below block on disk
        // I/O.
        assertNotMainThread();
        final SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // All deletes share one transaction, so the tables are emptied together or not at all.
            this.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `incomplete`");
            writableDatabase.execSQL("DELETE FROM `ride`");
            writableDatabase.execSQL("DELETE FROM `survey`");
            writableDatabase.execSQL("DELETE FROM `globe`");
            writableDatabase.execSQL("DELETE FROM `street_intersection`");
            writableDatabase.execSQL("DELETE FROM `regions`");
            writableDatabase.execSQL("DELETE FROM `notifier`");
            writableDatabase.execSQL("DELETE FROM `altimeter`");
            writableDatabase.execSQL("DELETE FROM `backtracking`");
            writableDatabase.execSQL("DELETE FROM `taxi`");
            writableDatabase.execSQL("DELETE FROM `localized`");
            writableDatabase.execSQL("DELETE FROM `boat`");
            writableDatabase.execSQL("DELETE FROM `coastal`");
            writableDatabase.execSQL("DELETE FROM `address`");
            writableDatabase.execSQL("DELETE FROM `globally`");
            writableDatabase.execSQL("DELETE FROM `opened_from`");
            writableDatabase.execSQL("DELETE FROM `windshield`");
            // Reached only if every delete succeeded; if any execSQL throws, endTransaction in the
            // finally block rolls the whole clear back.
            this.setTransactionSuccessful();
        } finally {
            this.endTransaction();
            // A FULL checkpoint copies the write-ahead log into the main file so that VACUUM works
            // on current data. The cursor is closed at once because only the side effect matters.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when an enclosing
            // transaction is still open, for example when clearAllTables is called within another
            // transaction.
            if (!writableDatabase.inTransaction()) {
                // VACUUM rebuilds the file to give back the space freed by the deletes.
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty: no table has FTS shadow tables and no views are declared, so change
        // tracking uses only the table names below.
        final HashMap<String, String> shadowTables = new HashMap<>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // These are the same seventeen tables that clearAllTables empties; a table missing here
        // would not notify observers when its rows change.
        return new InvalidationTracker(this, shadowTables, viewTables, "incomplete", "ride", "survey", "globe", "street_intersection", "regions", "notifier", "altimeter", "backtracking", "taxi", "localized", "boat", "coastal", "address", "globally", "opened_from", "windshield");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // The two strings are schema hashes that RoomOpenHelper compares with the one saved in the
        // database on open, so that a mismatched schema is detected rather than used.
        final RoomOpenHelper helper = new RoomOpenHelper(configuration, new WebWorkDbOpenHelperDelegate(this), "fdfbc307006213c7399d2e7bf849a7a0", "2317f902ddff593cd535f18e9fda6e49");
        // Registering the RoomOpenHelper as the callback routes SQLite's create, upgrade and open
        // events through it and so through the delegate.
        final SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(helper).build();
        // The factory taken from the configuration decides which SQLite implementation actually
        // opens the named file.
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    public final List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No auto migrations are declared, so the next method needs no AutoMigrationSpec classes
        // either.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @NonNull
    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO maps to an empty list, meaning none needs a converter instance provided through
        // the builder at build time.
        final HashMap<Class<?>, List<Class<?>>> hashMap = new HashMap<>();
        hashMap.put(IncompleteDaoImpl.class, Collections.emptyList());
        hashMap.put(RideDaoImpl.class, Collections.emptyList());
        hashMap.put(SurveyDao.class, Collections.emptyList());
        hashMap.put(GlobeDaoImpl.class, Collections.emptyList());
        hashMap.put(StreetIntersectionDaoImpl.class, Collections.emptyList());
        hashMap.put(RegionDaoImpl.class, Collections.emptyList());
        hashMap.put(NotifierDaoImpl.class, Collections.emptyList());
        hashMap.put(AltimeterDaoImpl.class, Collections.emptyList());
        hashMap.put(BacktrackingDaoImpl.class, Collections.emptyList());
        hashMap.put(TaxiDaoImpl.class, Collections.emptyList());
        hashMap.put(LocalizedDao.class, Collections.emptyList());
        hashMap.put(BoatDaoImpl.class, Collections.emptyList());
        hashMap.put(CoastalDao.class, Collections.emptyList());
        hashMap.put(AddressDaoImpl.class, Collections.emptyList());
        hashMap.put(GloballyDaoImpl.class, Collections.emptyList());
        hashMap.put(OpenedFromDao.class, Collections.emptyList());
        hashMap.put(WindshieldDao.class, Collections.emptyList());
        return hashMap;
    }
}
