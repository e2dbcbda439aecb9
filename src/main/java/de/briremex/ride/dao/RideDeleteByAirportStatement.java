/*
 * Holds a reusable compiled statement that deletes the ride rows whose airport equals the value
 * the caller binds at index 1 after acquiring it.
 */
package de.briremex.ride.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class RideDeleteByAirportStatement extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM ride WHERE airport = ?";
    }

    public RideDeleteByAirportStatement(WebWorkDb_Impl __db) {
        super(__db);
    }
}
