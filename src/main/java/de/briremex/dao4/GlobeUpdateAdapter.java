/*
 * Updates the globe row matched by a Record's timestamp, rewriting all twelve columns from the
 * record. bind fills placeholders 1 to 12 in column order and placeholder 13 for the WHERE clause.
 */
package de.briremex.dao4;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.entity.Record;

public final class GlobeUpdateAdapter extends EntityDeletionOrUpdateAdapter<Record> {
    public GlobeUpdateAdapter(WebWorkDb_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // Unlike the insert adapters, airport is written without nullif, so a timestamp of 0 is
        // stored as 0; OR ABORT stops the statement and undoes its changes on a constraint
        // conflict.
        return "UPDATE OR ABORT `globe` SET `airport` = ?,`atlas` = ?,`car_crash` = ?,`drive` = ?,`forestry` = ?,`gas_station` = ?,`traveling` = ?,`water` = ?,`motorways` = ?,`traffic_jams` = ?,`weight_station` = ?,`bluetooth` = ? WHERE `airport` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Record record) {
        statement.bindLong(1, record.timestamp);
        statement.bindLong(2, record.version);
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
        statement.bindLong(10, record.compressed ? 1 : 0);
        if (record.checksum == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, record.checksum);
        }
        statement.bindLong(12, record.dirty ? 1 : 0);
        // The WHERE value equals the new airport value at placeholder 1, so the key column keeps
        // its value; a record whose timestamp matches no row updates nothing.
        statement.bindLong(13, record.timestamp);
    }
}
