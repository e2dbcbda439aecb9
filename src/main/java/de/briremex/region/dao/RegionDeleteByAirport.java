/*
 * Reusable Room statement deleting region rows whose airport equals parameter 1, the same column
 * the update adapter uses as its row key.
 */
package de.briremex.region.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class RegionDeleteByAirport extends SharedSQLiteStatement {
    public RegionDeleteByAirport(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM regions WHERE airport = ?";
    }
}
