/*
 * Writes a ScanRecordData object back over its existing regions row through Room's update adapter.
 * Room takes the SQL from createQuery and calls bind to fill its nine placeholders: indices 1 to 8
 * follow the SET column order, and index 9 repeats the id to select the row by airport. The DAO
 * reference is kept so that bind can reach its converter.
 */
package de.briremex.region.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.fetch.TransportMode;
import de.briremex.settings.data.convert.TypeLookup;
import de.briremex.task.handler.ScanRecordData;

public final class RegionUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final RegionDaoImpl dao;

    public RegionUpdateAdapter(RegionDaoImpl regionDaoImpl, WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
        this.dao = regionDaoImpl;
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Null strings are bound as SQL NULL, while the numbers and the flag are bound as longs.
        ScanRecordData regionData = (ScanRecordData) obj;
        supportSQLiteStatement.bindLong(1, regionData.id);
        String str = regionData.name;
        if (str == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, str);
        }
        supportSQLiteStatement.bindLong(3, regionData.updatedAt);
        String str2 = regionData.address;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, str2);
        }
        String str3 = regionData.category;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, str3);
        }
        supportSQLiteStatement.bindLong(6, regionData.timestamp);
        // bluetooth is stored as 1 or 0, the value that RegionDeleteBluetoothAtlasBelow tests.
        supportSQLiteStatement.bindLong(7, regionData.active ? 1L : 0L);
        TypeLookup typeLookup = this.dao.converter;
        TransportMode transportMode = regionData.location;
        // Throws NullPointerException here if the DAO has no converter.
        typeLookup.getClass();
        supportSQLiteStatement.bindLong(8, transportMode.value);
        // Key for the WHERE clause
        supportSQLiteStatement.bindLong(9, regionData.id);
    }

    @Override
    public final String createQuery() {
        // OR ABORT stops this statement on a constraint conflict and undoes its change.
        return "UPDATE OR ABORT `regions` SET `airport` = ?,`backroad` = ?,`bicycle` = ?,`region` = ?,`cell_service` = ?,`atlas` = ?,`bluetooth` = ?,`bus` = ? WHERE `airport` = ?";
    }
}
