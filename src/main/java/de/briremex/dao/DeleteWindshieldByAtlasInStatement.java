/*
 * Reusable statement that deletes windshield rows whose atlas matches one value; the IN list has a
 * single placeholder, so one argument is bound.
 */
package de.briremex.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteWindshieldByAtlasInStatement extends SharedSQLiteStatement {
    public DeleteWindshieldByAtlasInStatement(WebWorkDb_Impl __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM windshield WHERE atlas IN (?)";
    }
}
