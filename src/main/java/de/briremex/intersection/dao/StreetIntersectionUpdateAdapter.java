/*
 * Lets Room rewrite existing street_intersection rows from CacheRecord objects, locating each row
 * by airport. Room compiles createQuery once and calls bind per record. bind fills nine SET
 * placeholders in the same column order as the insert adapters, then a tenth for the WHERE clause.
 * UPDATE OR ABORT cancels the statement's change and raises an error if the new values break a
 * constraint.
 */
package de.briremex.intersection.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.fetch.CacheRecord;
import de.briremex.fetch.TransportMode;
import de.briremex.j.levels.Stage;
import de.briremex.settings.KindLookup;
import de.briremex.settings.room.converters.TypeLookup;

public final class StreetIntersectionUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * Owning DAO, from which bind reads the intConverter and enumConverter fields.
     */
    public final StreetIntersectionDaoImpl dao;

    public StreetIntersectionUpdateAdapter(StreetIntersectionDaoImpl streetIntersectionDaoImpl, WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
        this.dao = streetIntersectionDaoImpl;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "UPDATE OR ABORT `street_intersection` SET `airport` = ?,`feet` = ?,`backroad` = ?,`bicycle` = ?,`atlas` = ?,`bluetooth` = ?,`bus` = ?,`interpolation` = ?,`wind` = ? WHERE `airport` = ?";
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        CacheRecord cacheRecord = (CacheRecord) obj;
        // Because timestamp fills both parameter 1 and parameter 10, airport never changes: a
        // record with timestamp 42 only rewrites the other eight columns of row 42.
        supportSQLiteStatement.bindLong(1, cacheRecord.timestamp);
        String str = cacheRecord.label;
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
        // A true stale flag is stored as 1 and false as 0.
        supportSQLiteStatement.bindLong(6, cacheRecord.stale ? 1L : 0L);
        TypeLookup typeLookup = this.dao.intConverter;
        TransportMode transportMode = cacheRecord.body;
        // getClass() throws NullPointerException if the converter is null, so no further
        // parameters are bound.
        typeLookup.getClass();
        supportSQLiteStatement.bindLong(7, transportMode.value);
        KindLookup kindLookup = this.dao.enumConverter;
        Stage stage = cacheRecord.source;
        kindLookup.getClass();
        // source is stored through its value field; a null source throws before the flags and
        // WHERE parameters are bound.
        supportSQLiteStatement.bindLong(8, stage.value);
        supportSQLiteStatement.bindLong(9, cacheRecord.flags);
        // WHERE clause: the row's current id
        supportSQLiteStatement.bindLong(10, cacheRecord.timestamp);
    }
}
