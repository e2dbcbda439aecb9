/*
 * Shared statement deleting globe rows with bluetooth set to 1 and atlas below the single bound
 * argument; rows with bluetooth 0 are kept.
 */
package de.briremex.dao4;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class GlobeDeleteBluetoothAtlasBelowStatement extends SharedSQLiteStatement {
    public GlobeDeleteBluetoothAtlasBelowStatement(WebWorkDb_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM globe WHERE bluetooth = 1 AND atlas < ?";
    }
}
