/*
 * Deletes one globe row per Record by binding the record's timestamp to the airport placeholder,
 * the same field the insert and update adapters write into airport.
 */
package de.briremex.dao4;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.entity.Record;

public final class GlobeDeleteAdapter extends EntityDeletionOrUpdateAdapter<Record> {
    public GlobeDeleteAdapter(WebWorkDb_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `globe` WHERE `airport` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Record record) {
        statement.bindLong(1, record.timestamp);
    }
}
