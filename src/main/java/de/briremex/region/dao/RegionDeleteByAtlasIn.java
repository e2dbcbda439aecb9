/*
 * Reusable Room statement deleting regions by atlas; its IN list has one placeholder, so each
 * execution binds one value at index 1.
 */
package de.briremex.region.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class RegionDeleteByAtlasIn extends SharedSQLiteStatement {
    public RegionDeleteByAtlasIn(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM regions WHERE atlas IN (?)";
    }
}
