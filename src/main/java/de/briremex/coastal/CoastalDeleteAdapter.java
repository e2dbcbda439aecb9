/*
 * A Room adapter. Its bind puts the entity's startTime into the one airport placeholder of the
 * DELETE.
 */
package de.briremex.coastal;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.route.RouteSummary;

/*
 * Deletes a coastal row, matched by its airport key.
 */
public final class CoastalDeleteAdapter extends EntityDeletionOrUpdateAdapter {

    public CoastalDeleteAdapter(WebWorkDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `coastal` WHERE `airport` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object entity) {
        // An entity that is not a RouteSummary throws ClassCastException. startTime is also the
        // value the update adapter writes into the airport column.
        stmt.bindLong(1, ((RouteSummary) entity).startTime);
    }
}
