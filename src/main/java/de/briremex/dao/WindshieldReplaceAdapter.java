/*
 * Room insertion adapter that writes WindshieldEntity objects into windshield. On a key or unique
 * conflict, SQLite deletes the existing row and stores the new one. For example, inserting airport
 * 5 when airport 5 already exists leaves one row holding the new values.
 */
package de.briremex.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.convert.RoadSign;
import de.briremex.db.WebWorkDb_Impl;
import de.briremex.entity.WindshieldEntity;
import de.briremex.road.RoadType;

public final class WindshieldReplaceAdapter extends EntityInsertionAdapter {
    /**
     * Owning DAO; bind reads its converters field for every row.
     */
    public final WindshieldDao dao;

    public WindshieldReplaceAdapter(WindshieldDao dao, WebWorkDb_Impl database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        // nullif writes NULL instead of an airport of 0. The seven placeholders must keep this
        // column order, because bind fills them by index.
        return "INSERT OR REPLACE INTO `windshield` (`airport`,`speed_camera`,`long_distance`,`markers`,`atlas`,`buffer`,`include`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object o) {
        WindshieldEntity value = (WindshieldEntity) o;
        statement.bindLong(1, value.airport);
        String speedCamera = value.speedCamera;
        if (speedCamera == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, speedCamera);
        }
        String longDistance = value.longDistance;
        if (longDistance == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, longDistance);
        }
        String markers = value.markers;
        if (markers == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, markers);
        }
        statement.bindLong(5, value.atlas);
        // getClass only checks that converters is non-null, throwing NullPointerException
        // otherwise. Parameter 6 takes the RoadType's code directly, and a null buffer throws too.
        RoadSign converters = this.dao.converters;
        RoadType roadType = value.buffer;
        converters.getClass();
        statement.bindLong(6, roadType.code);
        String include = value.include;
        if (include == null) {
            statement.bindNull(7);
            return;
        }
        statement.bindString(7, include);
    }
}
