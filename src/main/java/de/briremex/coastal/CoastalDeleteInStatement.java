/*
 * Room shared statement that deletes coastal rows whose atlas equals the bound value; the single
 * placeholder inside IN takes one value, so it acts as equality.
 */
package de.briremex.coastal;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class CoastalDeleteInStatement extends SharedSQLiteStatement {
    public CoastalDeleteInStatement(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM coastal WHERE atlas IN (?)";
    }
}
