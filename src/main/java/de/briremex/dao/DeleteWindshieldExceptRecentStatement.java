/*
 * Within one buffer, deletes every row whose airport is not among the N rows with the highest
 * atlas. Bind the buffer at parameters 1 and 3 and N at parameter 2.
 */
package de.briremex.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteWindshieldExceptRecentStatement extends SharedSQLiteStatement {
    public DeleteWindshieldExceptRecentStatement(WebWorkDb_Impl __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM windshield WHERE airport NOT IN (SELECT airport FROM windshield WHERE buffer = ? ORDER BY atlas DESC LIMIT ?) AND buffer = ?";
    }
}
