/*
 * Room shared statement that removes every row of the localized table; it takes no arguments.
 */
package de.briremex.dao3;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class LocalizedDeleteAllStatement extends SharedSQLiteStatement {
    public LocalizedDeleteAllStatement(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM localized";
    }
}
