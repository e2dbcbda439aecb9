/*
 * Reads and writes rows of the ride table through Room for the AbstractPageStore contract. Inserts
 * go through ignore or replace adapters, updates through an update adapter, and deletes through
 * pooled prepared statements or a statement built for a list of airports. Reads go through three
 * SELECT queries that map each cursor row into a Ride. Each write runs in its own transaction that
 * is marked successful only after the statement returns, so an exception rolls it back; the SELECT
 * methods open none themselves, and some wrapper methods add one around them. All methods share
 * the one RoomDatabase passed to the constructor.
 */
package de.briremex.ride.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.model.Groupable;
import de.briremex.core2.AbstractPageStore;
import de.briremex.data.ObjectLock;
import de.briremex.db.WebWorkDb_Impl;
import de.briremex.route.TimedRecord;
import de.briremex.ride.model.Ride;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences the unchecked warnings from the raw List parameters and results and from casting the
 * elements of the airport list to Long in countList.
 */
@SuppressWarnings("unchecked")
public final class RideDaoImpl extends AbstractPageStore {

    public final ObjectLock lock = new ObjectLock();
    /**
     * The database every statement, adapter and transaction below runs on; it is the same object
     * the constructor receives.
     */
    public final RoomDatabase db;
    /**
     * Insert adapter used by filterPages and getPageId; both return the row ids it reports.
     */
    public final RideInsertIgnoreAdapter insertIgnoreAdapter;
    /**
     * Insert adapter used by getPageKey and sortPages, run the same way as the ignore adapter but
     * through a separate prepared statement.
     */
    public final RideInsertReplaceAdapter insertReplaceAdapter;
    public final RideUpdateAdapter updateAdapter;
    /**
     * Pooled delete statement with one long parameter, acquired and released by countPagesFor.
     */
    public final RideDeleteByAirportStatement deleteByAirportStatement;
    public final RideDeleteAllStatement deleteAllStatement;

    /**
     * Each adapter and statement holder is bound to the passed database, so they all share its
     * connections and transactions.
     */
    public RideDaoImpl(WebWorkDb_Impl webWorkDb) {
        this.db = webWorkDb;
        this.insertIgnoreAdapter = new RideInsertIgnoreAdapter(webWorkDb);
        this.insertReplaceAdapter = new RideInsertReplaceAdapter(webWorkDb);
        new RideDeleteAdapter(webWorkDb);
        this.updateAdapter = new RideUpdateAdapter(webWorkDb);
        new RideDeleteByAtlasBelowStatement(webWorkDb);
        this.deleteByAirportStatement = new RideDeleteByAirportStatement(webWorkDb);
        new RideDeleteByAtlasInStatement(webWorkDb);
        this.deleteAllStatement = new RideDeleteAllStatement(webWorkDb);
    }

    @Override
    public final void clear2() {
        // Room's guard that throws, rather than blocking, when called from inside a suspending
        // transaction.
        this.db.assertNotSuspendingTransaction();
        // Borrows the holder's prepared statement; it must go back through release, which the
        // finally block does even when the delete throws.
        SupportSQLiteStatement acquire = this.deleteAllStatement.acquire();
        this.db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            // Without this mark, endTransaction rolls the delete back.
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            // Released only after the transaction ends, so the statement is not handed to another
            // caller while this one still uses it.
            this.deleteAllStatement.release(acquire);
        }
    }

    /**
     * Runs the pooled delete-by-airport statement with the argument bound as its only parameter
     * and returns the row count executeUpdateDelete reports, for example 3 when three rows are
     * removed.
     */
    @Override
    public final int countPagesFor(long airport) {
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.deleteByAirportStatement.acquire();
        acquire.bindLong(1, airport);
        this.db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.db.endTransaction();
            this.deleteByAirportStatement.release(acquire);
        }
    }

    @Override
    public final int countPages(long key) {
        return 0;
    }

    /**
     * Runs getPageById inside a transaction and returns the ride whose atlas is nearest to the
     * long argument, or null when the table has no rows.
     */
    @Override
    public final Groupable findPage(String key, long atlas) {
        this.db.beginTransaction();
        try {
            Ride pageById = getPageById(atlas);
            this.db.setTransactionSuccessful();
            return pageById;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Delegates to the AbstractPageStore implementation inside a transaction and casts its result,
     * so anything other than a Ride or null throws ClassCastException.
     */
    @Override
    public final Groupable getPage(String category, int id) {
        this.db.beginTransaction();
        try {
            Ride page = (Ride) super.getPage(category, id);
            this.db.setTransactionSuccessful();
            return page;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Inserts every ride in the list through the ignore adapter in one transaction, so a failure
     * partway leaves none of them written; returns the adapter's ids in list order.
     */
    @Override
    public final List filterPages(List list) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            List insertAndReturnIdsList = this.insertIgnoreAdapter.insertAndReturnIdsList(list);
            this.db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Single-ride form of filterPages; a non-Ride argument throws ClassCastException before any
     * database work.
     */
    @Override
    public final long getPageId(Groupable groupable) {
        Ride ride = (Ride) groupable;
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            long insertAndReturnId = this.insertIgnoreAdapter.insertAndReturnId(ride);
            this.db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Deletes all rides whose airport is in the given list and returns the deleted row count. The
     * SQL has one placeholder per element: [5, null, 7] gives "DELETE FROM ride WHERE airport IN
     * (?,?,?)", and binds 5, NULL and 7 to positions 1 to 3.
     */
    @Override
    public final int countList(List aprons) {
        this.db.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("DELETE FROM ride WHERE airport IN (");
        StringUtil.appendPlaceholders(newStringBuilder, aprons.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement compileStatement = this.db.compileStatement(newStringBuilder.toString());
        int i = 1;
        // Any element that is not a Long throws ClassCastException here, before the transaction
        // starts.
        for (Long l : (List<Long>) aprons) {
            // A null element binds SQL NULL, and under SQL rules airport IN (NULL) matches no row,
            // so nulls delete nothing.
            if (l == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, l);
            }
            i++;
        }
        // The statement is compiled and bound before the transaction begins; only the execution is
        // inside it.
        this.db.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Inserts one ride through the replace adapter in its own transaction and returns the row id
     * the adapter reports.
     */
    @Override
    public final long getPageKey(Groupable groupable) {
        Ride ride = (Ride) groupable;
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            long acquire = this.insertReplaceAdapter.insertAndReturnId(ride);
            this.db.setTransactionSuccessful();
            return acquire;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Wraps pagesForIndex in a transaction, so the limited read and any caller's transaction share
     * one commit scope.
     */
    @Override
    public final List listPages(int limit) {
        this.db.beginTransaction();
        try {
            List pagesForIndex = pagesForIndex(limit);
            this.db.setTransactionSuccessful();
            return pagesForIndex;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * List form of getPageKey: all rides go through the replace adapter in one transaction, and a
     * failure rolls back every row of the batch.
     */
    @Override
    public final List sortPages(List list) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            List insertAndReturnIdsList = this.insertReplaceAdapter.insertAndReturnIdsList(list);
            this.db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Updates the row for the given ride through the update adapter and returns the int the
     * adapter reports.
     */
    @Override
    public final int countByFilter(TimedRecord record) {
        // The detour through Object lets the cast compile whatever the static relation of
        // TimedRecord and Ride; a record that is not a Ride still throws ClassCastException at run
        // time.
        Ride ride = (Ride) (Object) record;
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            int rowId = this.updateAdapter.handle(ride);
            this.db.setTransactionSuccessful();
            return rowId;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Returns up to limit rides in the order SQLite yields them, with no ORDER BY, so which rows
     * come back is not fixed; limit 0 gives an empty list, and a negative limit removes the bound
     * in SQLite.
     */
    @Override
    public final List pagesForIndex(int limit) {
        // Borrows a pooled query object sized for one argument; it must be released, which the
        // finally block does.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM ride LIMIT ?", 1);
        acquire.bindLong(1, limit);
        this.db.assertNotSuspendingTransaction();
        // Passing false keeps the live cursor instead of a copied one, so it has to stay open
        // until mapping ends and then be closed.
        Cursor query = DBUtil.query(this.db, acquire, false, null);
        try {
            // Columns are looked up by name, so the table's column order does not matter; a
            // missing column throws IllegalArgumentException before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "airport");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "restaurant_delivery_type");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "construction");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "slope");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "rush_hour");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "aerial");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "car");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "zoom_level");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "day_hiking");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "ocean");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "personal_watercraft");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "recreational");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "atlas");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "toll_road");

            // Pre-sizes the list to the cursor's row count, so it never grows during the loop.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long airportId = query.getLong(columnIndexOrThrow);
                String deliveryType = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                String construction = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                String slope = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                String rushHour = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                String aerial = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                String car = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                String zoomLevel = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                // day_hiking, airport and atlas are read without a null check, unlike the text
                // columns, which map SQL NULL to Java null.
                int dayHiking = query.getInt(columnIndexOrThrow9);
                String ocean = query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10);
                // Arguments follow the Ride constructor's order; personal_watercraft and
                // recreational become true for any nonzero stored value, for example 2 gives true
                // and 0 gives false.
                arrayList.add(new Ride(airportId, deliveryType, construction, slope, rushHour, aerial, car, zoomLevel, dayHiking, ocean, query.getInt(columnIndexOrThrow11) != 0, query.getInt(columnIndexOrThrow12) != 0, query.getLong(columnIndexOrThrow13), query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14)));

            }
            return arrayList;
        } finally {
            // Closing the cursor before releasing the query returns both resources even when
            // mapping throws.
            query.close();
            acquire.release();
        }
    }

    /**
     * Returns the first ride whose airport equals the argument, or null when none matches; IN with
     * a single placeholder is an equality test.
     */
    @Override
    public final Groupable getPageByKey(long airport) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM ride WHERE airport IN (?)", 1);
        acquire.bindLong(1, airport);
        this.db.assertNotSuspendingTransaction();
        // Defaults stay in place only when no row is found, and then the method returns null
        // without using them.
        Ride ride = null;
        long airportId = 0;
        String deliveryType = null;
        String construction = null;
        String slope = null;
        String rushHour = null;
        String aerial = null;
        String car = null;
        String zoomLevel = null;
        String ocean = null;
        boolean personalWatercraft = false;
        boolean recreational = false;
        String tollRoad = null;

        Cursor query = DBUtil.query(this.db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "airport");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "restaurant_delivery_type");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "construction");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "slope");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "rush_hour");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "aerial");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "car");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "zoom_level");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "day_hiking");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "ocean");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "personal_watercraft");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "recreational");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "atlas");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "toll_road");
            // Only the first matching row is mapped; any further rows with the same airport are
            // ignored.
            if (query.moveToFirst()) {
                airportId = query.getLong(columnIndexOrThrow);
                deliveryType = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                construction = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                slope = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                rushHour = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                aerial = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                car = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                zoomLevel = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                int dayHiking = query.getInt(columnIndexOrThrow9);
                if (!query.isNull(columnIndexOrThrow10)) {
                    ocean = query.getString(columnIndexOrThrow10);
                }
                if (query.getInt(columnIndexOrThrow11) != 0) {
                    personalWatercraft = true;
                }
                if (query.getInt(columnIndexOrThrow12) != 0) {
                    recreational = true;
                }
                long atlasValue = query.getLong(columnIndexOrThrow13);
                if (!query.isNull(columnIndexOrThrow14)) {
                    tollRoad = query.getString(columnIndexOrThrow14);
                }
                ride = new Ride(airportId, deliveryType, construction, slope, rushHour, aerial, car, zoomLevel, dayHiking, ocean, personalWatercraft, recreational, atlasValue, tollRoad);
            }
            return ride;
        } finally {
            query.close();
            acquire.release();
        }
    }

    // The arguments are not used; returns the first ride.
    @Override
    public final List queryPages(int count, String query) {
        this.db.beginTransaction();
        try {
            List pagesForIndex = pagesForIndex(1);
            this.db.setTransactionSuccessful();
            return pagesForIndex;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public final int countArray(ArrayList list) {
        return 0;
    }

    // Returns the ride whose atlas value is closest to the given one.
    @Override
    public final Ride getPageById(long atlas) {
        // Sorts rows by distance from the argument: with atlas values 100, 140 and 190 and an
        // argument of 150, the distances are 50, 10 and 40, so the row with 140 wins. Rows at
        // equal distance come back in no fixed order.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM ride ORDER BY ABS(atlas - ?) ASC LIMIT 1", 1);
        acquire.bindLong(1, atlas);
        this.db.assertNotSuspendingTransaction();
        Ride ride = null;
        boolean personalWatercraft = false;
        // On an empty table moveToFirst is false and the method returns the initial null.
        Cursor query = DBUtil.query(this.db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "airport");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "restaurant_delivery_type");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "construction");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "slope");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "rush_hour");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "aerial");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "car");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "zoom_level");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "day_hiking");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "ocean");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "personal_watercraft");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "recreational");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "atlas");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "toll_road");

            if (query.moveToFirst()) {
                long airportId = query.getLong(columnIndexOrThrow);
                String deliveryType = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                String construction = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                String slope = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                String rushHour = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                String aerial = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                String car = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                String zoomLevel = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                int dayHiking = query.getInt(columnIndexOrThrow9);
                String ocean = query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10);
                // A nonzero stored value sets the flag; otherwise it keeps its false default from
                // before the cursor opened.
                if (query.getInt(columnIndexOrThrow11) != 0) {
                    personalWatercraft = true;
                }
                boolean recreational = query.getInt(columnIndexOrThrow12) != 0;
                long atlasValue = query.getLong(columnIndexOrThrow13);
                String tollRoad = query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14);
                ride = new Ride(airportId, deliveryType, construction, slope, rushHour, aerial, car, zoomLevel, dayHiking, ocean, personalWatercraft, recreational, atlasValue, tollRoad);
            }
            return ride;
        } finally {
            query.close();
            // Releasing the query returns it to Room's pool, so it must not be touched after this
            // method returns.
            acquire.release();
        }
    }
}
