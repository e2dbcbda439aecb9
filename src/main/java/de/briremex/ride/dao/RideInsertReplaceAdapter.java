/*
 * Inserts Ride objects into the ride table, and when a new row conflicts with an existing row on a
 * unique or primary key, the old row is deleted and the new one written in its place. createQuery
 * supplies the SQL with fourteen placeholders, and bind fills them from one entity; the inherited
 * insert methods call bind for each entity on a reused statement. Placeholder positions follow the
 * order of the column list, so the query and bind must change together.
 */
package de.briremex.ride.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.ride.model.Ride;

public final class RideInsertReplaceAdapter extends EntityInsertionAdapter<Ride> {
    @Override // androidx.room.EntityInsertionAdapter
    public final String createQuery() {
        // nullif(?, 0) stores NULL when the bound airport is 0; for example, airport 0 becomes
        // NULL while airport 12 stays 12.
        return "INSERT OR REPLACE INTO `ride` (`airport`,`restaurant_delivery_type`,`construction`,`slope`,`rush_hour`,`aerial`,`car`,`zoom_level`,`day_hiking`,`ocean`,`personal_watercraft`,`recreational`,`atlas`,`toll_road`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public RideInsertReplaceAdapter(WebWorkDb_Impl database) {
        super(database);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement statement, Ride entity) {
        statement.bindLong(1, entity.airport);
        // Each nullable text field is bound as SQL NULL when it is null and as text otherwise, and
        // the same test repeats for every text column below.
        if (entity.restaurantDeliveryType == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.restaurantDeliveryType);
        }
        if (entity.construction == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.construction);
        }
        if (entity.slope == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.slope);
        }
        if (entity.rushHour == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.rushHour);
        }
        if (entity.aerial == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.aerial);
        }
        if (entity.car == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.car);
        }
        if (entity.zoomLevel == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, entity.zoomLevel);
        }
        statement.bindLong(9, entity.dayHiking);
        if (entity.ocean == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, entity.ocean);
        }
        // Boolean fields are stored as integers, with true written as 1 and false as 0.
        statement.bindLong(11, entity.personalWatercraft ? 1L : 0L);
        statement.bindLong(12, entity.recreational ? 1L : 0L);
        statement.bindLong(13, entity.atlas);
        if (entity.tollRoad == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, entity.tollRoad);
        }
    }
}
