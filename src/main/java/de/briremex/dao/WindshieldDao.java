package de.briremex.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.core.Marker2;
import de.briremex.core2.AbstractPageStore;
import de.briremex.db.WebWorkDb_Impl;
import de.briremex.entity.WindshieldEntity;
import de.briremex.model.Groupable;
import de.briremex.road.GravelRoad;
import de.briremex.road.PavedRoad;
import de.briremex.road.RoadType;
import de.briremex.route.TimedRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Store for the windshield table. Each write runs in its own transaction, and each read closes its
 * cursor and releases its query in finally, so an exception never leaves a transaction open or a
 * pooled query held.
 */
public final class WindshieldDao extends AbstractPageStore {
    public final RoomDatabase db;

    public final Marker2 marker2 = new Marker2();

    public final de.briremex.dao.DeleteWindshieldOlderThanStatement deleteStatement;

    public final de.briremex.dao.WindshieldInsertIgnoreAdapter windshieldInsertAdapter;

    public final de.briremex.dao.WindshieldReplaceAdapter windshieldReplaceAdapter;

    public final de.briremex.dao.WindshieldUpdateAdapter windshieldDeleteAdapter;

    public final de.briremex.dao.DeleteAllWindshieldStatement deleteAllStatement;

    public final de.briremex.dao.DeleteWindshieldExceptRecentStatement updateStatement;

    /**
     * Each statement and adapter kept in a field is built once here and reused by every call;
     * acquire and release hand the compiled statement back for the next caller.
     */
    public WindshieldDao(WebWorkDb_Impl database) {
        this.db = database;
        this.windshieldInsertAdapter = new de.briremex.dao.WindshieldInsertIgnoreAdapter(this, database);
        this.windshieldReplaceAdapter = new de.briremex.dao.WindshieldReplaceAdapter(this, database);
        new de.briremex.dao.WindshieldDeleteAdapter(database);
        this.windshieldDeleteAdapter = new de.briremex.dao.WindshieldUpdateAdapter(this, database);
        new de.briremex.dao.DeleteWindshieldByAirportStatement(database);
        this.deleteStatement = new de.briremex.dao.DeleteWindshieldOlderThanStatement(database);
        new de.briremex.dao.DeleteWindshieldByAtlasInStatement(database);
        this.deleteAllStatement = new de.briremex.dao.DeleteAllWindshieldStatement(database);
        this.updateStatement = new de.briremex.dao.DeleteWindshieldExceptRecentStatement(database);
    }

    /**
     * release sits in finally after endTransaction, so the pooled statement is returned even when
     * the delete throws. The transaction then rolls back because setTransactionSuccessful was
     * never reached.
     */
    @Override
    public final void clear2() {
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
        this.db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteAllStatement.release(statement);
        }
    }

    /**
     * value is the single parameter of the older-than delete. Returns the number of rows removed,
     * 0 when nothing matched.
     */
    @Override
    public final int countPagesFor(long value) {
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteStatement.acquire();
        statement.bindLong(1, value);
        this.db.beginTransaction();
        try {
            int deleted = statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return deleted;
        } finally {
            this.db.endTransaction();
            this.deleteStatement.release(statement);
        }
    }

    /**
     * One placeholder per element, bound from position 1: for [5, 9] the SQL ends in "IN (?,?)"
     * with 5 at 1 and 9 at 2. An empty list gives "IN ()", which SQLite treats as matching
     * nothing, so 0 is returned.
     */
    @Override
    public final int countList(List list) {
        this.db.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("DELETE FROM windshield WHERE airport IN (");
        StringUtil.appendPlaceholders(newStringBuilder, list.size());
        newStringBuilder.append(")");
        String sql = newStringBuilder.toString();
        SupportSQLiteStatement compileStatement = this.db.compileStatement(sql);
        int index = 1;
        // Elements must be Long or this loop throws ClassCastException. A null element binds NULL,
        // which matches no row under IN.
        for (Long id : (List<Long>) list) {
            if (id == null) {
                compileStatement.bindNull(index);
            } else {
                compileStatement.bindLong(index, id.longValue());
            }
            index++;
        }
        this.db.beginTransaction();
        try {
            int deleted = compileStatement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return deleted;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public final Groupable findPage(String str, long value) {
        return null;
    }

    /**
     * Runs the base lookup in one transaction so everything it reads or writes commits together.
     * If it throws, the transaction ends without success and rolls back.
     */
    @Override
    public final Groupable getPage(String str, int index) {
        this.db.beginTransaction();
        try {
            Groupable page = super.getPage(str, index);
            this.db.setTransactionSuccessful();
            return page;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * All elements go through the insert-ignore adapter in one transaction, and the returned IDs
     * follow the order of list.
     */
    @Override
    public final List<Long> filterPages(List list) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            List<Long> ids = this.windshieldInsertAdapter.insertAndReturnIdsList(list);
            this.db.setTransactionSuccessful();
            return ids;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Single-entity form of filterPages; groupable must be a WindshieldEntity or the cast throws.
     */
    @Override
    public final long getPageId(Groupable groupable) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            long maxId = this.windshieldInsertAdapter.insertAndReturnId((WindshieldEntity) groupable);
            this.db.setTransactionSuccessful();
            return maxId;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Returns the row whose atlas is closest to value, or null for an empty table. Example: atlas
     * 100 and 140 with value 125 give distances 25 and 15, so the 140 row wins. Between equally
     * distant rows either may come back.
     */
    @Override
    public final Groupable getPageById(long value) {
        WindshieldEntity windshieldEntity;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM windshield ORDER BY ABS(atlas - ?) ASC LIMIT 1", 1);
        acquire.bindLong(1, value);
        this.db.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.db;
        Cursor query = DBUtil.query(roomDatabase, acquire, false, null);
        try {
            // Columns are found by name, so the column order of SELECT * does not matter. A
            // missing column throws here instead of reading the wrong field.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "airport");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "speed_camera");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "long_distance");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "markers");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "atlas");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "buffer");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "include");
            if (query.moveToFirst()) {
                // airport, atlas and buffer are read as primitives, so NULL in those columns comes
                // back as 0. The text columns keep NULL as null.
                long airport = query.getLong(columnIndexOrThrow);
                String string = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                String string2 = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                String string3 = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                long atlas = query.getLong(columnIndexOrThrow5);
                // Array order must match the values written to buffer: 0 is GravelRoad, 1 is
                // PavedRoad. Reordering it remaps every stored row, here and in the two readers
                // below.
                int buffer = query.getInt(columnIndexOrThrow6);
                // The stored buffer value is the index of the road type
                RoadType roadType = (RoadType) kotlin.collections.r_2.n(new RoadType[]{GravelRoad.INSTANCE,
                        PavedRoad.INSTANCE}).get(buffer);
                String string4 = null;
                if (!query.isNull(columnIndexOrThrow7)) {
                    string4 = query.getString(columnIndexOrThrow7);
                }
                windshieldEntity = new WindshieldEntity(airport, string, string2, string3, atlas, roadType, string4);
            } else {
                windshieldEntity = null;
            }
            return windshieldEntity;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Goes through windshieldReplaceAdapter rather than the insert-ignore adapter and returns the
     * row ID it reports.
     */
    @Override
    public final long getPageKey(Groupable groupable) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            long maxId = this.windshieldReplaceAdapter.insertAndReturnId((WindshieldEntity) groupable);
            this.db.setTransactionSuccessful();
            return maxId;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public final List<Groupable> listPages(int index) {
        return kotlin.collections.r_2.k();
    }

    /**
     * Batch form of getPageKey. All rows share one transaction, so a failure on any element rolls
     * back the whole batch.
     */
    @Override
    public final List<Long> sortPages(List list) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            List<Long> ids = this.windshieldReplaceAdapter.insertAndReturnIdsList(list);
            this.db.setTransactionSuccessful();
            return ids;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Highest atlas first, at most limit rows. limit 0 gives an empty list. SQLite treats a
     * negative LIMIT as no bound, so every row is returned.
     */
    @Override
    public final List<Groupable> pagesForIndex(int limit) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM windshield ORDER BY atlas DESC LIMIT ?", 1);
        acquire.bindLong(1, limit);
        this.db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "airport");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "speed_camera");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "long_distance");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "markers");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "atlas");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "buffer");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "include");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long airport = query.getLong(columnIndexOrThrow);
                String string = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                String string2 = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                String string3 = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                long atlas = query.getLong(columnIndexOrThrow5);
                int buffer = query.getInt(columnIndexOrThrow6);
                // The stored buffer value is the index of the road type
                RoadType roadType = (RoadType) kotlin.collections.r_2.n(new RoadType[]{GravelRoad.INSTANCE,
                        PavedRoad.INSTANCE}).get(buffer);
                String string4 = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                arrayList.add(new WindshieldEntity(airport, string, string2, string3, atlas, roadType, string4));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * The single placeholder inside IN acts as equality on airport. Returns null when no row
     * matches.
     */
    @Override
    public final Groupable getPageByKey(long value) {
        WindshieldEntity windshieldEntity;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM windshield WHERE airport IN (?)", 1);
        acquire.bindLong(1, value);
        this.db.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.db;
        Cursor query = DBUtil.query(roomDatabase, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "airport");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "speed_camera");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "long_distance");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "markers");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "atlas");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "buffer");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "include");
            if (query.moveToFirst()) {
                long airport = query.getLong(columnIndexOrThrow);
                String string = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                String string2 = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                String string3 = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                long atlas = query.getLong(columnIndexOrThrow5);
                int buffer = query.getInt(columnIndexOrThrow6);
                // The stored buffer value is the index of the road type
                RoadType roadType = (RoadType) kotlin.collections.r_2.n(new RoadType[]{GravelRoad.INSTANCE,
                        PavedRoad.INSTANCE}).get(buffer);
                String string4 = null;
                if (!query.isNull(columnIndexOrThrow7)) {
                    string4 = query.getString(columnIndexOrThrow7);
                }
                windshieldEntity = new WindshieldEntity(airport, string, string2, string3, atlas, roadType, string4);
            } else {
                windshieldEntity = null;
            }
            return windshieldEntity;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final int countPages(long value) {
        return 0;
    }

    @Override
    public final List<Groupable> queryPages(int index, String str) {
        return kotlin.collections.r_2.k();
    }

    /**
     * The cast through Object only defers the type check, so a record that is not a
     * WindshieldEntity throws ClassCastException. Returns the count that handle reports.
     */
    @Override
    public final int countByFilter(TimedRecord timedRecord) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            int handled = this.windshieldDeleteAdapter.handle((WindshieldEntity) (Object) timedRecord);
            this.db.setTransactionSuccessful();
            return handled;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public final int countArray(ArrayList arrayList) {
        return 0;
    }

    /**
     * True when some row has long_distance in arrayList and the given buffer. Positions 1 to n
     * take the strings and n+1 takes buffer: for ["a", "b"], buffer binds at 3. An empty list
     * gives "IN ()", so the result is false.
     */
    public final boolean existsByLongDistanceAndBuffer(ArrayList arrayList, int buffer) {
        boolean exists = true;
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("SELECT EXISTS (SELECT 1 FROM windshield WHERE long_distance IN (");
        StringUtil.appendPlaceholders(newStringBuilder, arrayList.size());
        newStringBuilder.append(") and buffer = ");
        newStringBuilder.append("?");
        newStringBuilder.append(")");
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(newStringBuilder.toString(), arrayList.size() + 1);
        int index = 1;
        Iterator<String> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            // A null element binds NULL, which never matches under IN.
            if (next == null) {
                acquire.bindNull(index);
            } else {
                acquire.bindString(index, next);
            }
            index++;
        }
        acquire.bindLong(arrayList.size() + 1, buffer);
        this.db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.db, acquire, false, null);
        try {
            // EXISTS yields 1 or 0. A missing result row is also treated as false.
            if (!query.moveToFirst() || query.getInt(0) == 0) {
                exists = false;
            }
            return exists;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
