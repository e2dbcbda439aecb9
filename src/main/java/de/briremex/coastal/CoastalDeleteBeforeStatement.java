/*
 * Room shared statement that deletes coastal rows whose atlas is below the value the caller binds
 * at index 1; rows with a NULL atlas stay.
 */
package de.briremex.coastal;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class CoastalDeleteBeforeStatement extends SharedSQLiteStatement {
    public CoastalDeleteBeforeStatement(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM coastal WHERE atlas < ?";
    }
}
