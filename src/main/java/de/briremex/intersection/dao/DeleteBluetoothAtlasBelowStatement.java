/*
 * Holds a reusable Room statement that deletes street_intersection rows whose bluetooth column is
 * 1 and whose atlas is below one bound value.
 */
package de.briremex.intersection.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteBluetoothAtlasBelowStatement extends SharedSQLiteStatement {
    public DeleteBluetoothAtlasBelowStatement(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM street_intersection WHERE bluetooth = 1 AND atlas < ?";
    }
}
