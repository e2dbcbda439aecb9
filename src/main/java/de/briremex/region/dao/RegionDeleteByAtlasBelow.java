/*
 * Reusable Room statement deleting every region whose atlas is strictly below parameter 1,
 * whatever its bluetooth flag; binding 10 keeps atlas 10.
 */
package de.briremex.region.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class RegionDeleteByAtlasBelow extends SharedSQLiteStatement {
    public RegionDeleteByAtlasBelow(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM regions WHERE atlas < ?";
    }
}
