/*
 * Upserts ScanRecordData objects into the regions table with INSERT OR REPLACE. The binding is the
 * same as the insert-ignore adapter: eight fields in column order, with the TypeLookup converter
 * reached through the owning RegionDaoImpl.
 */
package de.briremex.region.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.fetch.TransportMode;
import de.briremex.settings.room.converter.TypeLookup;
import de.briremex.task.handler.ScanRecordData;

public final class RegionUpsertAdapter extends EntityInsertionAdapter {
    public final RegionDaoImpl regionDao;

    public RegionUpsertAdapter(RegionDaoImpl regionDaoImpl, WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
        this.regionDao = regionDaoImpl;
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        ScanRecordData scanRecordData = (ScanRecordData) obj;
        // This is bound into nullif(?, 0), so an id of 0 is stored as NULL and any other id as
        // given: 0 becomes NULL, 12 stays 12.
        supportSQLiteStatement.bindLong(1, scanRecordData.id);
        String str = scanRecordData.name;
        if (str == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, str);
        }
        supportSQLiteStatement.bindLong(3, scanRecordData.updatedAt);
        String str2 = scanRecordData.address;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, str2);
        }
        String str3 = scanRecordData.category;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, str3);
        }
        supportSQLiteStatement.bindLong(6, scanRecordData.timestamp);
        // The boolean is stored as 1 or 0.
        supportSQLiteStatement.bindLong(7, scanRecordData.active ? 1L : 0L);
        TypeLookup typeLookup = this.regionDao.__transportModeConverter;
        TransportMode transportMode = scanRecordData.location;
        // getClass() only checks that the converter field is non-null. location must be non-null
        // too, because reading value from null throws NullPointerException.
        typeLookup.getClass();
        supportSQLiteStatement.bindLong(8, transportMode.value);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // OR REPLACE makes SQLite delete any existing row that conflicts on a unique or primary
        // key and then insert this row in its place.
        return "INSERT OR REPLACE INTO `regions` (`airport`,`backroad`,`bicycle`,`region`,`cell_service`,`atlas`,`bluetooth`,`bus`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }
}
