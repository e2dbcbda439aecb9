/*
 * Room statement, shared and reused across calls, that deletes every row of the windshield table;
 * it takes no bound arguments.
 */
package de.briremex.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteAllWindshieldStatement extends SharedSQLiteStatement {
    public DeleteAllWindshieldStatement(WebWorkDb_Impl __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM windshield";
    }
}
