package de.briremex.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteByAirportStatement extends SharedSQLiteStatement {
    public DeleteByAirportStatement(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override
    public final String createQuery() {
        // Removes rows with exactly this airport; no match deletes nothing.
        return "DELETE FROM opened_from WHERE airport = ?";
    }
}
