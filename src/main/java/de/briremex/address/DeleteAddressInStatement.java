/*
 * Shared Room delete of address rows whose atlas matches; the IN list has one placeholder, so each
 * call binds one value.
 */
package de.briremex.address;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteAddressInStatement extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM address WHERE atlas IN (?)";
    }

    public DeleteAddressInStatement(WebWorkDb_Impl __db) {
        super(__db);
    }
}
