/*
 * Deletes one AirportEntity from the globally table by its airport key; Room compiles createQuery
 * into a statement and calls bind to fill its one placeholder for each entity.
 */
package de.briremex.airport.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.adapter.AirportEntity;

public final class GloballyDeleteAdapter extends EntityDeletionOrUpdateAdapter<AirportEntity> {
    public GloballyDeleteAdapter(final WebWorkDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `globally` WHERE `airport` = ?";
    }

    @Override
    public final void bind(final SupportSQLiteStatement statement, final AirportEntity value) {
        statement.bindLong(1, value.airport);
    }
}
