/*
 * Holds a reusable Room statement that deletes every taxi row whose airport column equals the
 * single bound value.
 */
package de.briremex.dao2;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteTaxiByAirportStatement extends SharedSQLiteStatement {
    public DeleteTaxiByAirportStatement(WebWorkDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM taxi WHERE airport = ?";
    }
}
