/*
 * Holds a reusable compiled statement that removes every row of the ride table, with no
 * placeholders to bind.
 */
package de.briremex.ride.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class RideDeleteAllStatement extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM ride";
    }

    public RideDeleteAllStatement(WebWorkDb_Impl __db) {
        super(__db);
    }
}
