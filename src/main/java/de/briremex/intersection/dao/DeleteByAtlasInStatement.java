/*
 * Holds a reusable Room statement that deletes street_intersection rows by atlas; its IN list has
 * one placeholder, so one bound value is matched.
 */
package de.briremex.intersection.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteByAtlasInStatement extends SharedSQLiteStatement {
    public DeleteByAtlasInStatement(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM street_intersection WHERE atlas IN (?)";
    }
}
