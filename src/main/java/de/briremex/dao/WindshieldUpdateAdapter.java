/*
 * Room adapter that writes a WindshieldEntity's fields back over the windshield row with the same
 * airport. Null string fields are stored as SQL NULL. Under UPDATE OR ABORT, a constraint
 * violation aborts the statement and undoes its changes.
 */
package de.briremex.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.history.WindshieldEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WindshieldUpdateAdapter extends EntityDeletionOrUpdateAdapter<WindshieldEntity> {
    public final WindshieldDao dao;

    public WindshieldUpdateAdapter(final WindshieldDao dao, final WebWorkDb_Impl database) {
        super(database);
        this.dao = dao;
    }

    @NonNull
    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `windshield` SET `airport` = ?,`speed_camera` = ?,`long_distance` = ?,`markers` = ?,`atlas` = ?,`buffer` = ?,`include` = ? WHERE `airport` = ?";
    }

    @Override
    public final void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final WindshieldEntity entity) {
        // Bind positions 1 to 7 follow the SET column order in createQuery, so adding or
        // reordering a column means changing both together.
        statement.bindLong(1, entity.airport);
        if (entity.speedCamera == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.speedCamera);
        }
        if (entity.longDistance == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.longDistance);
        }
        if (entity.markers == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.markers);
        }
        statement.bindLong(5, entity.atlas);
        // buffer is stored through its value field as an integer, not as the object itself.
        statement.bindLong(6, entity.buffer.value);
        if (entity.include == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.include);
        }
        // Position 8 is the WHERE key; it reuses airport, so the update can never move a row to a
        // different key.
        statement.bindLong(8, entity.airport);
    }
}
