/*
 * Supplies reusable SQL that deletes the globally rows whose airport equals the one value a caller
 * binds as parameter 1.
 */
package de.briremex.airport.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteByAirportStatement extends SharedSQLiteStatement {
    public DeleteByAirportStatement(final WebWorkDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM globally WHERE airport = ?";
    }
}
