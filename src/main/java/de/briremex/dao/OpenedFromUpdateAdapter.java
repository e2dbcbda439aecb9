package de.briremex.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.entity.OpenedFromEntity;

public final class OpenedFromUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public OpenedFromUpdateAdapter(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object o) {
        OpenedFromEntity openedFromEntity = (OpenedFromEntity) o;
        supportSQLiteStatement.bindLong(1, openedFromEntity.airport);
        if (openedFromEntity.feet == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, openedFromEntity.feet);
        }
        supportSQLiteStatement.bindDouble(3, openedFromEntity.axis);
        supportSQLiteStatement.bindDouble(4, openedFromEntity.depth);
        supportSQLiteStatement.bindDouble(5, openedFromEntity.mark);
        supportSQLiteStatement.bindLong(6, openedFromEntity.accident);
        supportSQLiteStatement.bindLong(7, openedFromEntity.atlas);
        supportSQLiteStatement.bindLong(8, openedFromEntity.restaurants);
        supportSQLiteStatement.bindLong(9, openedFromEntity.relief);
        supportSQLiteStatement.bindLong(10, openedFromEntity.rv);
        supportSQLiteStatement.bindDouble(11, openedFromEntity.nature_preserve);
        supportSQLiteStatement.bindDouble(12, openedFromEntity.arc);
        supportSQLiteStatement.bindDouble(13, openedFromEntity.interstate);
        supportSQLiteStatement.bindLong(14, openedFromEntity.ferry);
        // Position 15 feeds the WHERE clause. airport is bound with the same value in SET and
        // WHERE, so the key never changes.
        supportSQLiteStatement.bindLong(15, openedFromEntity.airport);
    }

    @Override
    public final String createQuery() {
        // OR ABORT: a constraint violation undoes this statement's change and raises an error.
        // Without nullif, airport 0 targets only a row keyed 0, and a key with no row updates
        // nothing.
        return "UPDATE OR ABORT `opened_from` SET `airport` = ?,`feet` = ?,`axis` = ?,`depth` = ?,`mark` = ?,`accident` = ?,`atlas` = ?,`restaurants` = ?,`relief` = ?,`rv` = ?,`nature_preserve` = ?,`arc` = ?,`interstate` = ?,`ferry` = ? WHERE `airport` = ?";
    }
}
