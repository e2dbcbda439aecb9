/*
 * Deletes a row of the regions table by matching a ScanRecordData's id against the airport column.
 */
package de.briremex.region.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.task.handler.ScanRecordData;

public final class RegionDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public RegionDeleteAdapter(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Only id is bound; no other field of the record affects which row is deleted.
        supportSQLiteStatement.bindLong(1, ((ScanRecordData) obj).id);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM `regions` WHERE `airport` = ?";
    }
}
