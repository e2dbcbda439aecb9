/*
 * Holds a reusable Room statement that deletes street_intersection rows whose atlas is strictly
 * below the bound value; binding 1000 keeps a row at 1000.
 */
package de.briremex.intersection.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteByAtlasBelowStatement extends SharedSQLiteStatement {
    public DeleteByAtlasBelowStatement(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM street_intersection WHERE atlas < ?";
    }
}
