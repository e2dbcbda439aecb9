package de.briremex.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteByAtlasInStatement extends SharedSQLiteStatement {
    public DeleteByAtlasInStatement(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override
    public final String createQuery() {
        // The single placeholder inside IN acts as equality on one atlas value.
        return "DELETE FROM opened_from WHERE atlas IN (?)";
    }
}
