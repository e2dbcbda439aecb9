/*
 * Room update adapter that binds all six LocalizedAirport columns and then binds the airport again
 * for the WHERE clause, so the row is matched by its current airport. OR ABORT undoes the
 * statement on a constraint conflict.
 */
package de.briremex.dao3;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.model.LocalizedAirport;

public final class LocalizedUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * The DAO is kept for its converters, which bind reaches only through a getClass call.
     */
    public final LocalizedDao dao;

    public LocalizedUpdateAdapter(LocalizedDao localizedDao, WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
        this.dao = localizedDao;
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        LocalizedAirport localizedAirport = (LocalizedAirport) obj;
        supportSQLiteStatement.bindLong(1, localizedAirport.airport);
        supportSQLiteStatement.bindLong(2, localizedAirport.raster);
        supportSQLiteStatement.bindLong(3, localizedAirport.atlas);
        // getClass throws NullPointerException if converters is null; the area's level int is then
        // bound as the column value.
        this.dao.converters.getClass();
        supportSQLiteStatement.bindLong(4, localizedAirport.photoEnforcementArea.level);
        String str = localizedAirport.zoomLevel;
        if (str == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, str);
        }
        String str2 = localizedAirport.surfaces;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, str2);
        }
        // Index 7 is the WHERE key and repeats index 1, so this adapter never changes an airport
        // value.
        supportSQLiteStatement.bindLong(7, localizedAirport.airport);
    }

    @Override
    public final String createQuery() {
        // Unlike the insert adapters there is no nullif here, so an airport of 0 is written and
        // matched literally.
        return "UPDATE OR ABORT `localized` SET `airport` = ?,`raster` = ?,`atlas` = ?,`photo_enforcement_area` = ?,`zoom_level` = ?,`surfaces` = ? WHERE `airport` = ?";
    }
}
