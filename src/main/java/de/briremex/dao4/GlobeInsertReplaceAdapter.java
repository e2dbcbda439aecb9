/*
 * Inserts Record objects into the globe table, replacing any existing row that conflicts with the
 * new one. The twelve columns in createQuery are filled by bind in listed order, so both must be
 * edited together.
 */
package de.briremex.dao4;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.entity.Record;

public final class GlobeInsertReplaceAdapter extends EntityInsertionAdapter<Record> {
    public GlobeInsertReplaceAdapter(WebWorkDb_Impl database) {
        super(database);
    }

    // nullif lets the database assign the id when it is 0
    @Override
    public String createQuery() {
        // OR REPLACE removes whichever existing row conflicts and then inserts, so the latest
        // record wins.
        return "INSERT OR REPLACE INTO `globe` (`airport`,`atlas`,`car_crash`,`drive`,`forestry`,`gas_station`,`traveling`,`water`,`motorways`,`traffic_jams`,`weight_station`,`bluetooth`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Record record) {
        statement.bindLong(1, record.timestamp);
        statement.bindLong(2, record.version);
        // Nullable fields get an explicit NULL, while the primitive fields are always bound as
        // numbers.
        if (record.key == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, record.key);
        }
        if (record.path == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, record.path);
        }
        if (record.code == null) {
            statement.bindNull(5);
        } else {
            // The Integer code is unboxed to int and widened to long for binding.
            statement.bindLong(5, (long) record.code.intValue());
        }
        if (record.etag == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, record.etag);
        }
        if (record.length == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, record.length.longValue());
        }
        statement.bindLong(8, record.offset);
        statement.bindLong(9, record.expiresAt);
        // Booleans are stored as integers, 1 for true and 0 for false.
        statement.bindLong(10, record.compressed ? 1 : 0);
        if (record.checksum == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, record.checksum);
        }
        statement.bindLong(12, record.dirty ? 1 : 0);
    }
}
