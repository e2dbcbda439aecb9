/*
 * Reads and writes rows of the altimeter table for the abstract page store, all through one
 * RoomDatabase. Writes go through adapters and prepared statements built once in the constructor.
 * Query methods compile a RoomSQLiteQuery on each call and map every cursor row into a
 * SnapshotResult. In that mapping, scheduled and bus pass through KindLookup and TypeLookup, and
 * the bluetooth integer becomes a boolean. Each mutating method checks it is not inside a
 * suspending transaction, opens a transaction, marks it successful only after the write returns,
 * and ends it in finally, so an exception rolls the work back.
 */
package de.briremex.region.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.core2.AbstractPageStore;
import de.briremex.db.WebWorkDb_Impl;
import de.briremex.model.Groupable;
import de.briremex.j.levels.Stage;
import de.briremex.route.TimedRecord;
import de.briremex.settings.KindLookup;
import de.briremex.settings.room.converter.TypeLookup;
import de.briremex.source.SnapshotResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AltimeterDaoImpl extends AbstractPageStore {
    /**
     * Prepared statement run by clear2 with no bound parameters; its SQL is defined by its own
     * class.
     */
    public final AltimeterDeleteAllStatement __preparedStmtOfDeleteAll;
    /**
     * Prepared statement run by countPagesFor with a single long bound at index 1.
     */
    public final AltimeterDeleteBeforeAtlasStatement __preparedStmtOfDeleteByAirport;
    /**
     * Prepared statement run by countPages with a single long bound at index 1.
     */
    public final AltimeterDeleteBluetoothBeforeAtlasStatement __preparedStmtOfDeleteByBackroad;
    public final RoomDatabase __db;
    /**
     * Insert adapter behind filterPages and getPageId; it gets this DAO so it can reach the
     * converter fields.
     */
    public final AltimeterInsertIgnoreAdapter __insertAdapterOfSnapshotResult;
    /**
     * Update adapter behind countByFilter; its handle result is the number of rows changed.
     */
    public final AltimeterUpdateAdapter __updateAdapterOfSnapshotResult;
    /**
     * Upsert adapter behind sortPages and getPageKey.
     */
    public final AltimeterInsertReplaceAdapter __upsertAdapterOfSnapshotResult;
    /**
     * The converters are kept as instance fields, but the read paths call their conversion methods
     * statically.
     */
    public final KindLookup __scheduleTypeConverter = new KindLookup();
    public final TypeLookup __transportModeConverter = new TypeLookup();

    /**
     * Every adapter and statement is bound to the same database. The insert, upsert and update
     * adapters also receive this DAO.
     */
    public AltimeterDaoImpl(WebWorkDb_Impl webWorkDb_Impl) {
        this.__db = webWorkDb_Impl;
        this.__insertAdapterOfSnapshotResult = new AltimeterInsertIgnoreAdapter(this, webWorkDb_Impl);
        this.__upsertAdapterOfSnapshotResult = new AltimeterInsertReplaceAdapter(this, webWorkDb_Impl);
        new AltimeterDeleteAdapter(webWorkDb_Impl);
        this.__updateAdapterOfSnapshotResult = new AltimeterUpdateAdapter(this, webWorkDb_Impl);
        new AltimeterDeleteByAirportStatement(webWorkDb_Impl);
        this.__preparedStmtOfDeleteByAirport = new AltimeterDeleteBeforeAtlasStatement(webWorkDb_Impl);
        new AltimeterDeleteByAtlasInStatement(webWorkDb_Impl);
        this.__preparedStmtOfDeleteAll = new AltimeterDeleteAllStatement(webWorkDb_Impl);
        this.__preparedStmtOfDeleteByBackroad = new AltimeterDeleteBluetoothBeforeAtlasStatement(webWorkDb_Impl);
    }

    @Override // de.briremex.core2.AbstractPageStore
    public final void clear2() {
        // Blocks use from inside a suspending transaction before any statement is acquired.
        this.__db.assertNotSuspendingTransaction();
        // Takes the shared statement for exclusive use. The release in finally returns it, so
        // later calls can reuse it even if execution throws.
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            // The affected-row count is discarded here; only completion matters.
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(acquire);
        }
    }

    @Override // de.briremex.core2.AbstractPageStore
    public final int countPagesFor(long j) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteByAirport.acquire();
        acquire.bindLong(1, j);
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByAirport.release(acquire);
        }
    }

    @Override // de.briremex.core2.AbstractPageStore
    public final int countPages(long j) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteByBackroad.acquire();
        acquire.bindLong(1, j);
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByBackroad.release(acquire);
        }
    }

    @Override // de.briremex.core2.AbstractPageStore
    public final Groupable findPage(String str, long j) {
        SnapshotResult snapshotResult;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM altimeter WHERE backroad = ? ORDER BY ABS(bicycle - ?) ASC LIMIT 1", 2);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        acquire.bindLong(2, j);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // getColumnIndexOrThrow fails immediately if the table lacks one of these columns,
            // rather than mapping wrong data.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "airport");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "backroad");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "bicycle");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "scheduled");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "atlas");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "bluetooth");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "bus");
            // LIMIT 1 guarantees at most one row, so only the first is read; with no match the
            // method returns null.
            if (query.moveToFirst()) {
                long j2 = query.getLong(columnIndexOrThrow);
                // A NULL backroad stays null in the result instead of becoming an empty string.
                String string = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long j3 = query.getLong(columnIndexOrThrow3);
                // getClass() here serves only as a null check on the converter field; the
                // conversion itself is the static kindAt.
                this.__scheduleTypeConverter.getClass();
                Stage kindAt = KindLookup.kindAt(query.getInt(columnIndexOrThrow4));
                long j4 = query.getLong(columnIndexOrThrow5);
                // Any nonzero stored value counts as true.
                boolean z = query.getInt(columnIndexOrThrow6) != 0;
                this.__transportModeConverter.getClass();
                snapshotResult = new SnapshotResult(j2, string, j3, kindAt, j4, z, TypeLookup.typeAt(query.getInt(columnIndexOrThrow7)));
            } else {
                snapshotResult = null;
            }
            return snapshotResult;
        } finally {
            // Closing the cursor and releasing the query run even if mapping throws, so the cursor
            // is closed and the query goes back to Room's pool.
            query.close();
            acquire.release();
        }
    }

    @Override // de.briremex.core2.AbstractPageStore
    public final Groupable getPage(String str, int i) {
        this.__db.beginTransaction();
        try {
            SnapshotResult snapshotResult = (SnapshotResult) super.getPage(str, i);
            this.__db.setTransactionSuccessful();
            return snapshotResult;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // de.briremex.core2.AbstractPageStore
    public final List filterPages(List list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            List insertAndReturnIdsList = this.__insertAdapterOfSnapshotResult.insertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // de.briremex.core2.AbstractPageStore
    public final long getPageId(Groupable groupable) {
        SnapshotResult snapshotResult = (SnapshotResult) groupable;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long insertAndReturnId = this.__insertAdapterOfSnapshotResult.insertAndReturnId(snapshotResult);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // de.briremex.core2.AbstractPageStore
    public final int countList(List list) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("DELETE FROM altimeter WHERE airport IN (");
        StringUtil.appendPlaceholders(newStringBuilder, list.size());
        newStringBuilder.append(")");
        // Compiled on every call, because the number of placeholders follows the list size.
        SupportSQLiteStatement compileStatement = this.__db.compileStatement(newStringBuilder.toString());
        int i = 1;
        for (Long l : (List<Long>) list) {
            // A null element binds NULL, which never matches inside IN, so it deletes nothing.
            if (l == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, l.longValue());
            }
            i++;
        }
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // de.briremex.core2.AbstractPageStore
    public final Groupable getPageById(long j) {
        SnapshotResult snapshotResult;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM altimeter ORDER BY ABS(bicycle - ?) ASC LIMIT 1", 1);
        acquire.bindLong(1, j);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "airport");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "backroad");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "bicycle");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "scheduled");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "atlas");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "bluetooth");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "bus");
            if (query.moveToFirst()) {
                long j2 = query.getLong(columnIndexOrThrow);
                String string = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long j3 = query.getLong(columnIndexOrThrow3);
                this.__scheduleTypeConverter.getClass();
                Stage kindAt = KindLookup.kindAt(query.getInt(columnIndexOrThrow4));
                long j4 = query.getLong(columnIndexOrThrow5);
                boolean z = query.getInt(columnIndexOrThrow6) != 0;
                this.__transportModeConverter.getClass();
                snapshotResult = new SnapshotResult(j2, string, j3, kindAt, j4, z, TypeLookup.typeAt(query.getInt(columnIndexOrThrow7)));
            } else {
                snapshotResult = null;
            }
            return snapshotResult;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override // de.briremex.core2.AbstractPageStore
    public final long getPageKey(Groupable groupable) {
        SnapshotResult snapshotResult = (SnapshotResult) groupable;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long insertAndReturnId = this.__upsertAdapterOfSnapshotResult.insertAndReturnId(snapshotResult);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // de.briremex.core2.AbstractPageStore
    public final List listPages(int i) {
        String str;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM altimeter WHERE bluetooth = ? ORDER BY atlas DESC LIMIT ?", 2);
        acquire.bindLong(1, 0);
        acquire.bindLong(2, i);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "airport");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "backroad");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "bicycle");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "scheduled");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "atlas");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "bluetooth");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "bus");
            // The cursor's row count only presizes the list; the loop below fills it.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long j = query.getLong(columnIndexOrThrow);
                if (query.isNull(columnIndexOrThrow2)) {
                    str = null;
                } else {
                    str = query.getString(columnIndexOrThrow2);
                }
                long j2 = query.getLong(columnIndexOrThrow3);
                this.__scheduleTypeConverter.getClass();
                Stage kindAt = KindLookup.kindAt(query.getInt(columnIndexOrThrow4));
                long j3 = query.getLong(columnIndexOrThrow5);
                boolean z = query.getInt(columnIndexOrThrow6) != 0;
                this.__transportModeConverter.getClass();
                arrayList.add(new SnapshotResult(j, str, j2, kindAt, j3, z, TypeLookup.typeAt(query.getInt(columnIndexOrThrow7))));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override // de.briremex.core2.AbstractPageStore
    public final List sortPages(List list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            List insertAndReturnIdsList = this.__upsertAdapterOfSnapshotResult.insertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // de.briremex.core2.AbstractPageStore
    public final int countByFilter(TimedRecord timedRecord) {
        SnapshotResult snapshotResult = (SnapshotResult) (Object) timedRecord;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            int handle = this.__updateAdapterOfSnapshotResult.handle(snapshotResult);
            this.__db.setTransactionSuccessful();
            return handle;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // de.briremex.core2.AbstractPageStore
    public final List pagesForIndex(int i) {
        String str;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM altimeter ORDER BY atlas DESC LIMIT ?", 1);
        acquire.bindLong(1, i);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "airport");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "backroad");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "bicycle");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "scheduled");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "atlas");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "bluetooth");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "bus");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long j = query.getLong(columnIndexOrThrow);
                if (query.isNull(columnIndexOrThrow2)) {
                    str = null;
                } else {
                    str = query.getString(columnIndexOrThrow2);
                }
                long j2 = query.getLong(columnIndexOrThrow3);
                this.__scheduleTypeConverter.getClass();
                Stage kindAt = KindLookup.kindAt(query.getInt(columnIndexOrThrow4));
                long j3 = query.getLong(columnIndexOrThrow5);
                boolean z = query.getInt(columnIndexOrThrow6) != 0;
                this.__transportModeConverter.getClass();
                arrayList.add(new SnapshotResult(j, str, j2, kindAt, j3, z, TypeLookup.typeAt(query.getInt(columnIndexOrThrow7))));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override // de.briremex.core2.AbstractPageStore
    public final Groupable getPageByKey(long j) {
        SnapshotResult snapshotResult;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM altimeter WHERE airport IN (?)", 1);
        acquire.bindLong(1, j);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "airport");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "backroad");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "bicycle");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "scheduled");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "atlas");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "bluetooth");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "bus");
            if (query.moveToFirst()) {
                long j2 = query.getLong(columnIndexOrThrow);
                String string = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long j3 = query.getLong(columnIndexOrThrow3);
                this.__scheduleTypeConverter.getClass();
                Stage kindAt = KindLookup.kindAt(query.getInt(columnIndexOrThrow4));
                long j4 = query.getLong(columnIndexOrThrow5);
                boolean z = query.getInt(columnIndexOrThrow6) != 0;
                this.__transportModeConverter.getClass();
                snapshotResult = new SnapshotResult(j2, string, j3, kindAt, j4, z, TypeLookup.typeAt(query.getInt(columnIndexOrThrow7)));
            } else {
                snapshotResult = null;
            }
            return snapshotResult;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override // de.briremex.core2.AbstractPageStore
    public final List queryPages(int i, String str) {
        String str2;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM altimeter WHERE backroad = ? AND bus = ? ORDER BY atlas DESC LIMIT ?", 3);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        acquire.bindLong(2, i);
        acquire.bindLong(3, 1);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "airport");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "backroad");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "bicycle");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "scheduled");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "atlas");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "bluetooth");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "bus");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long j = query.getLong(columnIndexOrThrow);
                if (query.isNull(columnIndexOrThrow2)) {
                    str2 = null;
                } else {
                    str2 = query.getString(columnIndexOrThrow2);
                }
                long j2 = query.getLong(columnIndexOrThrow3);
                this.__scheduleTypeConverter.getClass();
                Stage kindAt = KindLookup.kindAt(query.getInt(columnIndexOrThrow4));
                long j3 = query.getLong(columnIndexOrThrow5);
                boolean z = query.getInt(columnIndexOrThrow6) != 0;
                this.__transportModeConverter.getClass();
                arrayList.add(new SnapshotResult(j, str2, j2, kindAt, j3, z, TypeLookup.typeAt(query.getInt(columnIndexOrThrow7))));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override // de.briremex.core2.AbstractPageStore
    public final int countArray(ArrayList arrayList) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("UPDATE altimeter SET bluetooth = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" WHERE airport in (");
        StringUtil.appendPlaceholders(newStringBuilder, arrayList.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement compileStatement = this.__db.compileStatement(newStringBuilder.toString());
        // Index 1 belongs to the bluetooth value, so the ids start binding at index 2.
        compileStatement.bindLong(1, 1);
        Iterator it = arrayList.iterator();
        int i = 2;
        while (it.hasNext()) {
            Long l = (Long) it.next();
            // A null id binds NULL, which matches no row.
            if (l == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, l.longValue());
            }
            i++;
        }
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
        }
    }
}
