/*
 * Holds a reusable compiled statement that deletes ride rows by atlas; its list holds one
 * placeholder, which is bound at index 1 for each execution.
 */
package de.briremex.ride.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class RideDeleteByAtlasInStatement extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM ride WHERE atlas IN (?)";
    }

    public RideDeleteByAtlasInStatement(WebWorkDb_Impl __db) {
        super(__db);
    }
}
