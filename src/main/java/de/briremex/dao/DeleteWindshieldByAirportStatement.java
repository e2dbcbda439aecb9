/*
 * Reusable Room statement that deletes the windshield rows whose airport equals the long bound at
 * parameter 1 before execution.
 */
package de.briremex.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteWindshieldByAirportStatement extends SharedSQLiteStatement {
    public DeleteWindshieldByAirportStatement(WebWorkDb_Impl __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM windshield WHERE airport = ?";
    }
}
