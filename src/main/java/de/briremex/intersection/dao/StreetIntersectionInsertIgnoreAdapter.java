/*
 * Lets Room insert CacheRecord objects into street_intersection, silently skipping any record
 * whose row would break a table constraint. Room compiles the query from createQuery and then
 * calls bind once per record. bind writes nine record fields into the nine placeholders in column
 * order. The two enum-like fields go through converters held by the owning DAO.
 */
package de.briremex.intersection.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.fetch.CacheRecord;
import de.briremex.fetch.TransportMode;
import de.briremex.j.levels.Stage;
import de.briremex.settings.KindLookup;
import de.briremex.settings.room.converters.TypeLookup;

public final class StreetIntersectionInsertIgnoreAdapter extends EntityInsertionAdapter {
    /**
     * Owning DAO; bind reads its intConverter and enumConverter fields on every call.
     */
    public final StreetIntersectionDaoImpl dao;

    public StreetIntersectionInsertIgnoreAdapter(StreetIntersectionDaoImpl streetIntersectionDaoImpl, WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
        this.dao = streetIntersectionDaoImpl;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        // nullif(?, 0) lets SQLite assign a new row id when the record's id is 0
        return "INSERT OR IGNORE INTO `street_intersection` (`airport`,`feet`,`backroad`,`bicycle`,`atlas`,`bluetooth`,`bus`,`interpolation`,`wind`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        CacheRecord cacheRecord = (CacheRecord) obj;
        supportSQLiteStatement.bindLong(1, cacheRecord.timestamp);
        String str = cacheRecord.label;
        // A null label goes through bindNull so the feet column receives SQL NULL.
        if (str == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, str);
        }
        String str2 = cacheRecord.token;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, str2);
        }
        supportSQLiteStatement.bindLong(4, cacheRecord.expiresAt);
        supportSQLiteStatement.bindLong(5, cacheRecord.fetchedAt);
        // The boolean is stored as 1 or 0 in bluetooth; a stale record lands as 1, which is the
        // value the bluetooth-below delete statement matches.
        supportSQLiteStatement.bindLong(6, cacheRecord.stale ? 1L : 0L);
        TypeLookup typeLookup = this.dao.intConverter;
        TransportMode transportMode = cacheRecord.body;
        // getClass() throws NullPointerException when the DAO's converter is null, so binding
        // stops before column 7 is set.
        typeLookup.getClass();
        // The enum's value field is stored as a plain integer; a null body throws
        // NullPointerException here.
        supportSQLiteStatement.bindLong(7, transportMode.value);
        KindLookup kindLookup = this.dao.enumConverter;
        Stage stage = cacheRecord.source;
        kindLookup.getClass();
        // Same pattern as column 7: source is stored through its value field, and a null source
        // throws.
        supportSQLiteStatement.bindLong(8, stage.value);
        supportSQLiteStatement.bindLong(9, cacheRecord.flags);
    }
}
