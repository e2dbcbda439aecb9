/*
 * Holds a reusable Room statement deleting taxi rows whose atlas is below the bound value; binding
 * 50 removes 49 but keeps 50.
 */
package de.briremex.dao2;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteTaxiByAtlasBelowStatement extends SharedSQLiteStatement {
    public DeleteTaxiByAtlasBelowStatement(WebWorkDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM taxi WHERE atlas < ?";
    }
}
