package de.briremex.coastal;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

/*
 * Deletes the coastal row with the given airport key.
 */
public final class CoastalDeleteStatement extends SharedSQLiteStatement {

    public CoastalDeleteStatement(WebWorkDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Takes one argument, the airport key at index 1, which must be bound before each run.
        return "DELETE FROM coastal WHERE airport = ?";
    }
}
