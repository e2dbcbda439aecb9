/*
 * Shared Room delete statement that removes all address rows whose airport column equals the
 * single value bound to its placeholder.
 */
package de.briremex.address;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteAddressByAirportStatement extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM address WHERE airport = ?";
    }

    public DeleteAddressByAirportStatement(WebWorkDb_Impl __db) {
        super(__db);
    }
}
