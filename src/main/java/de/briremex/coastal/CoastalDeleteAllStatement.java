/*
 * Room shared statement that empties the coastal table; it binds no arguments, and Room reuses one
 * compiled statement across calls.
 */
package de.briremex.coastal;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class CoastalDeleteAllStatement extends SharedSQLiteStatement {
    public CoastalDeleteAllStatement(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM coastal";
    }
}
