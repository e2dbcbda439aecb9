/*
 * Reusable Room statement deleting regions with bluetooth = 1 and atlas strictly below parameter
 * 1; binding 500 removes atlas 499 but keeps 500.
 */
package de.briremex.region.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class RegionDeleteBluetoothAtlasBelow extends SharedSQLiteStatement {
    public RegionDeleteBluetoothAtlasBelow(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM regions WHERE bluetooth = 1 AND atlas < ?";
    }
}
