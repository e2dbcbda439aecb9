/*
 * Room shared statement that deletes localized rows whose atlas is below the bound value; rows
 * with a NULL atlas are kept because the comparison is never true for NULL.
 */
package de.briremex.dao3;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class LocalizedDeleteBeforeStatement extends SharedSQLiteStatement {
    public LocalizedDeleteBeforeStatement(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM localized WHERE atlas < ?";
    }
}
