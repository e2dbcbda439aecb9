/*
 * Room adapter that deletes windshield rows one entity at a time. The entity's airport value is
 * the only thing used to find its row.
 */
package de.briremex.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.history.WindshieldEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WindshieldDeleteAdapter extends EntityDeletionOrUpdateAdapter<WindshieldEntity> {
    public WindshieldDeleteAdapter(final WebWorkDb_Impl database) {
        super(database);
    }

    @NonNull
    @Override
    public final String createQuery() {
        return "DELETE FROM `windshield` WHERE `airport` = ?";
    }

    @Override
    public final void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final WindshieldEntity entity) {
        // Index 1 fills the only placeholder, so every other field of the entity is ignored; a row
        // with a matching airport is deleted whatever its other columns hold.
        statement.bindLong(1, entity.airport);
    }
}
