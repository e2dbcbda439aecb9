/*
 * Room insert adapter that writes a LocalizedAirport into six columns and replaces any existing
 * row that conflicts with it. bind fills the placeholders in the column order of createQuery, so
 * the two must change together.
 */
package de.briremex.dao3;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.model.LocalizedAirport;

public final class LocalizedInsertReplaceAdapter extends EntityInsertionAdapter {
    /**
     * The DAO is kept for its converters, which bind reaches only through a getClass call.
     */
    public final LocalizedDao dao;

    public LocalizedInsertReplaceAdapter(LocalizedDao localizedDao, WebWorkDb_Impl webWorkDb_Impl) {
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
        // Nullable text columns are bound with bindNull instead of passing null to bindString.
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
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) stores NULL instead of an airport of 0, which lets SQLite assign the key if
        // that column aliases the rowid. OR REPLACE deletes a conflicting row before inserting.
        return "INSERT OR REPLACE INTO `localized` (`airport`,`raster`,`atlas`,`photo_enforcement_area`,`zoom_level`,`surfaces`) VALUES (nullif(?, 0),?,?,?,?,?)";
    }
}
