/*
 * Holds a reusable Room statement deleting taxi rows whose atlas is in a one-element list, which
 * matches exactly the bound value.
 */
package de.briremex.dao2;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteTaxiByAtlasInStatement extends SharedSQLiteStatement {
    public DeleteTaxiByAtlasInStatement(WebWorkDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM taxi WHERE atlas IN (?)";
    }
}
