/*
 * Room shared statement that deletes the localized rows whose airport equals the value the caller
 * binds at index 1.
 */
package de.briremex.dao3;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class LocalizedDeleteByAirportStatement extends SharedSQLiteStatement {
    public LocalizedDeleteByAirportStatement(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM localized WHERE airport = ?";
    }
}
