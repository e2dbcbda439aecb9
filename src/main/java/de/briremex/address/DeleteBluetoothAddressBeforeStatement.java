/*
 * Shared Room delete of address rows with bluetooth = 1 whose atlas is below the bound argument;
 * rows failing either test are kept.
 */
package de.briremex.address;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteBluetoothAddressBeforeStatement extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM address WHERE bluetooth = 1 AND atlas < ?";
    }

    public DeleteBluetoothAddressBeforeStatement(WebWorkDb_Impl __db) {
        super(__db);
    }
}
