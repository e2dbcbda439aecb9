/*
 * Shared Room statement that empties the whole address table, with no WHERE filter and no argument
 * to bind.
 */
package de.briremex.address;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteAllAddressStatement extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM address";
    }

    public DeleteAllAddressStatement(WebWorkDb_Impl __db) {
        super(__db);
    }
}
