/*
 * Deletes every opened_from row except those whose airport is among the first N when ordered by
 * accident, descending. N is bound to the single ? placeholder.
 */
package de.briremex.dao;

import androidx.annotation.NonNull;
import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TrimOpenedFromStatement extends SharedSQLiteStatement {
    public TrimOpenedFromStatement(final WebWorkDb_Impl database) {
        super(database);
    }

    @NonNull
    @Override
    public final String createQuery() {
        // Example: with 5 rows and N bound to 2, only the 2 airports with the highest accident
        // values survive; ties at the cut are resolved by SQLite's row order.
        return "DELETE FROM opened_from WHERE airport NOT IN (SELECT airport FROM opened_from ORDER BY accident DESC LIMIT ?)";
    }
}
