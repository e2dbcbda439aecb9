/*
 * Reusable Room statement that deletes every row of the regions table; it has no parameters to
 * bind.
 */
package de.briremex.region.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class RegionDeleteAll extends SharedSQLiteStatement {
    public RegionDeleteAll(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM regions";
    }
}
