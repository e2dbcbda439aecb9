/*
 * Room shared statement that deletes localized rows whose atlas equals the bound value; the lone
 * placeholder in IN takes one value, so it behaves like equality.
 */
package de.briremex.dao3;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class LocalizedDeleteInStatement extends SharedSQLiteStatement {
    public LocalizedDeleteInStatement(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM localized WHERE atlas IN (?)";
    }
}
