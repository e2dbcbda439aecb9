/*
 * Supplies reusable SQL that deletes globally rows by atlas; with only one placeholder inside IN,
 * it matches just the single bound value.
 */
package de.briremex.airport.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteByAtlasInStatement extends SharedSQLiteStatement {
    public DeleteByAtlasInStatement(final WebWorkDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM globally WHERE atlas IN (?)";
    }
}
