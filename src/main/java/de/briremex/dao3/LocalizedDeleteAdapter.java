/*
 * Room delete adapter for LocalizedAirport: bind puts the entity's airport into the single
 * placeholder, so each entity deletes the row with that airport value.
 */
package de.briremex.dao3;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.model.LocalizedAirport;

public final class LocalizedDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public LocalizedDeleteAdapter(WebWorkDb_Impl webWorkDb_Impl) {
        super(webWorkDb_Impl);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Any object that is not a LocalizedAirport throws ClassCastException here.
        supportSQLiteStatement.bindLong(1, ((LocalizedAirport) obj).airport);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `localized` WHERE `airport` = ?";
    }
}
