/*
 * Shared Room statement that deletes every row of the taxi table, with no filter and no argument
 * to bind.
 */
package de.briremex.dao2;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteAllTaxiStatement extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM taxi";
    }

    public DeleteAllTaxiStatement(WebWorkDb_Impl __db) {
        super(__db);
    }
}
