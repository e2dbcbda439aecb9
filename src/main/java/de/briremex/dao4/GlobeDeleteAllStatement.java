/*
 * Shared statement that deletes every row of the globe table; the query has no placeholders, so
 * nothing is bound before it runs.
 */
package de.briremex.dao4;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class GlobeDeleteAllStatement extends SharedSQLiteStatement {
    public GlobeDeleteAllStatement(WebWorkDb_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM globe";
    }
}
