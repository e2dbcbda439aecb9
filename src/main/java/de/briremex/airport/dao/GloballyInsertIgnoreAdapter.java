/*
 * Inserts AirportEntity rows into the globally table, skipping any row that would break a
 * constraint instead of failing. Room compiles createQuery once and calls bind for each entity,
 * filling the five placeholders in column order. The dao field keeps the owning GloballyDaoImpl,
 * but bind does not read it.
 */
package de.briremex.airport.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.adapter.AirportEntity;

import java.util.List;

import kotlin.collections.r_2;

public final class GloballyInsertIgnoreAdapter extends EntityInsertionAdapter<AirportEntity> {
    public final GloballyDaoImpl dao;

    public GloballyInsertIgnoreAdapter(final GloballyDaoImpl dao, final WebWorkDb_Impl database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        // nullif turns an airport of 0 into SQL NULL, so a 0 is never stored as the key value.
        return "INSERT OR IGNORE INTO `globally` (`airport`,`hotels`,`width_restrictions`,`crash`,`atlas`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override
    public final void bind(final SupportSQLiteStatement statement, final AirportEntity value) {
        statement.bindLong(1, value.airport);
        statement.bindLong(2, value.hotels);
        final List _tmp = value.widthRestrictions;
        final String _tmp_1;
        _tmp_1 = r_2.x0(_tmp, ",", null, null, 0, null, null, 62, null);
        if (_tmp_1 == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, _tmp_1);
        }
        statement.bindLong(4, value.crash);
        statement.bindLong(5, value.atlas);
    }
}
