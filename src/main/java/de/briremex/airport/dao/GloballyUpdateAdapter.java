/*
 * Rewrites every column of one globally row, found by the entity's airport, from an AirportEntity.
 * bind fills placeholders one to five with the new values and six with the key for WHERE, so the
 * airport it matches is the same one it writes back. OR ABORT rolls back just this statement on a
 * constraint conflict.
 */
package de.briremex.airport.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.adapter.AirportEntity;

import java.util.List;

import kotlin.collections.r_2;

public final class GloballyUpdateAdapter extends EntityDeletionOrUpdateAdapter<AirportEntity> {
    public final GloballyDaoImpl dao;

    public GloballyUpdateAdapter(final GloballyDaoImpl dao, final WebWorkDb_Impl database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `globally` SET `airport` = ?,`hotels` = ?,`width_restrictions` = ?,`crash` = ?,`atlas` = ? WHERE `airport` = ?";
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
        // Parameter 6 feeds the WHERE clause, so an entity with no matching row updates nothing.
        statement.bindLong(6, value.airport);
    }
}
