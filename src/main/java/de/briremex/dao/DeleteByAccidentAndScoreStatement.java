package de.briremex.dao;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteByAccidentAndScoreStatement extends SharedSQLiteStatement {
    public DeleteByAccidentAndScoreStatement(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override
    public final String createQuery() {
        // Both tests must hold. With bounds 100 and 5, accident 90 with sum 2+1+0=3 is deleted.
        return "DELETE FROM opened_from WHERE accident < ? AND (restaurants + relief + rv) < ?";
    }
}
