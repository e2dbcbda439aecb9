/*
 * Supplies reusable SQL that deletes the rows of the globally table whose atlas is less than the
 * single bound value.
 */
package de.briremex.airport.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteBelowAtlasStatement extends SharedSQLiteStatement {
    public DeleteBelowAtlasStatement(final WebWorkDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM globally WHERE atlas < ?";
    }
}
