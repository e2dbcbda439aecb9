/*
 * Reusable statement that deletes windshield rows whose atlas is strictly below the bound value; a
 * row with an equal atlas is kept.
 */
package de.briremex.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteWindshieldOlderThanStatement extends SharedSQLiteStatement {
    public DeleteWindshieldOlderThanStatement(WebWorkDb_Impl __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM windshield WHERE atlas < ?";
    }
}
