/*
 * Shared statement deleting globe rows whose atlas is strictly below the bound argument; a row
 * with atlas equal to it stays.
 */
package de.briremex.dao4;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class GlobeDeleteByAtlasBelowStatement extends SharedSQLiteStatement {
    public GlobeDeleteByAtlasBelowStatement(WebWorkDb_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM globe WHERE atlas < ?";
    }
}
