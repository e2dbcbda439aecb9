/*
 * Room shared statement that deletes every row of opened_from. As a SharedSQLiteStatement, its
 * compiled form can be reused across calls instead of being prepared each time.
 */
package de.briremex.dao;

import androidx.annotation.NonNull;
import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeleteAllOpenedFromStatement extends SharedSQLiteStatement {
    public DeleteAllOpenedFromStatement(final WebWorkDb_Impl database) {
        super(database);
    }

    @NonNull
    @Override
    public final String createQuery() {
        return "DELETE FROM opened_from";
    }
}
