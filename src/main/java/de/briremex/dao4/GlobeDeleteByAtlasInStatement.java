/*
 * Shared statement deleting globe rows by atlas; the IN list has one placeholder, so one bound
 * value is matched per run.
 */
package de.briremex.dao4;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class GlobeDeleteByAtlasInStatement extends SharedSQLiteStatement {
    public GlobeDeleteByAtlasInStatement(WebWorkDb_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM globe WHERE atlas IN (?)";
    }
}
