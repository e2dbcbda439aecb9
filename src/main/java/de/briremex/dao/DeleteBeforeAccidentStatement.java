package de.briremex.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteBeforeAccidentStatement extends SharedSQLiteStatement {
    public DeleteBeforeAccidentStatement(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override
    public final String createQuery() {
        // Strict comparison: rows whose accident equals the bound are kept.
        return "DELETE FROM opened_from WHERE accident < ?";
    }
}
