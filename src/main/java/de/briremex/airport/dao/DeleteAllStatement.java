/*
 * Supplies the shared SQL that removes every row of the globally table, reused through Room's
 * acquire and release.
 */
package de.briremex.airport.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteAllStatement extends SharedSQLiteStatement {
    public DeleteAllStatement(final WebWorkDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM globally";
    }
}
