/*
 * Shared Room delete of taxi rows with bluetooth = 1 and atlas below the single bound argument;
 * rows failing either test are kept.
 */
package de.briremex.dao2;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteBluetoothTaxiBeforeStatement extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM taxi WHERE bluetooth = 1 AND atlas < ?";
    }

    public DeleteBluetoothTaxiBeforeStatement(WebWorkDb_Impl __db) {
        super(__db);
    }
}
