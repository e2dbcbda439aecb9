/*
 * Deletes the ride row whose airport matches that of a Ride given to the inherited handle methods.
 */
package de.briremex.ride.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.ride.model.Ride;

public final class RideDeleteAdapter extends EntityDeletionOrUpdateAdapter<Ride> {
    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final String createQuery() {
        return "DELETE FROM `ride` WHERE `airport` = ?";
    }

    public RideDeleteAdapter(WebWorkDb_Impl database) {
        super(database);
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement statement, Ride entity) {
        // Placeholder 1 is the WHERE value, and the entity's other fields play no part in the
        // delete.
        statement.bindLong(1, entity.airport);
    }
}
