/*
 * Holds a reusable Room statement that deletes the street_intersection rows whose airport column
 * equals the one value the caller binds.
 */
package de.briremex.intersection.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteByAirportStatement extends SharedSQLiteStatement {
    public DeleteByAirportStatement(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM street_intersection WHERE airport = ?";
    }
}
