package de.briremex.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.entity.OpenedFromEntity;

public final class OpenedFromDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public OpenedFromDeleteAdapter(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object o) {
        // Only airport is bound, so all other entity fields are ignored when matching the row to
        // delete.
        supportSQLiteStatement.bindLong(1, ((OpenedFromEntity) o).airport);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `opened_from` WHERE `airport` = ?";
    }
}
