package de.briremex.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteBeforeAtlasStatement extends SharedSQLiteStatement {
    public DeleteBeforeAtlasStatement(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override
    public final String createQuery() {
        // Strict comparison: rows whose atlas equals the bound are kept.
        return "DELETE FROM opened_from WHERE atlas < ?";
    }
}
