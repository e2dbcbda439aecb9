/*
 * Holds a reusable compiled statement that deletes ride rows whose atlas is strictly less than the
 * value bound at index 1, so rows with an equal atlas stay.
 */
package de.briremex.ride.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class RideDeleteByAtlasBelowStatement extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM ride WHERE atlas < ?";
    }

    public RideDeleteByAtlasBelowStatement(WebWorkDb_Impl __db) {
        super(__db);
    }
}
