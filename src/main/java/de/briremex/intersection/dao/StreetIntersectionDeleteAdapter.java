/*
 * Lets Room delete CacheRecord objects from street_intersection, one statement execution per
 * record, matching each record to a row through the airport column.
 */
package de.briremex.intersection.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.fetch.CacheRecord;

public final class StreetIntersectionDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public StreetIntersectionDeleteAdapter(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM `street_intersection` WHERE `airport` = ?";
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // The record's timestamp is the value compared with airport, so a record with timestamp 42
        // removes the row whose airport is 42.
        supportSQLiteStatement.bindLong(1, ((CacheRecord) obj).timestamp);
    }
}
