package de.briremex.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.entity.OpenedFromEntity;

public final class OpenedFromInsertOrReplaceAdapter extends EntityInsertionAdapter {
    public OpenedFromInsertOrReplaceAdapter(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object o) {
        OpenedFromEntity openedFromEntity = (OpenedFromEntity) o;
        // nullif in the SQL turns airport 0 into NULL, so an entity with airport 0 gets a key
        // chosen by the database.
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
    }

    @Override
    public final String createQuery() {
        // OR REPLACE: a conflicting existing row is deleted before this one is inserted, so every
        // stored column takes the entity's value.
        return "INSERT OR REPLACE INTO `opened_from` (`airport`,`feet`,`axis`,`depth`,`mark`,`accident`,`atlas`,`restaurants`,`relief`,`rv`,`nature_preserve`,`arc`,`interstate`,`ferry`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
