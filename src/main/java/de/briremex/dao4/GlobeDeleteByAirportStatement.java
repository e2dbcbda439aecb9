/*
 * Shared statement deleting globe rows whose airport equals the single bound argument, the column
 * the Record adapters fill from timestamp.
 */
package de.briremex.dao4;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class GlobeDeleteByAirportStatement extends SharedSQLiteStatement {
    public GlobeDeleteByAirportStatement(WebWorkDb_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM globe WHERE airport = ?";
    }
}
