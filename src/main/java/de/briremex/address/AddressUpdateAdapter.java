/*
 * Writes an Address2 back to the address table: createQuery gives an UPDATE matching a row by
 * airport, and bind fills its eight placeholders from one entity.
 */
package de.briremex.address;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.route.item.Address2;
import de.briremex.settings.JsonCodec;

public final class AddressUpdateAdapter extends EntityDeletionOrUpdateAdapter {
  public final AddressDaoImpl __Address2DaoImpl;

  public AddressUpdateAdapter(AddressDaoImpl __Address2DaoImpl, WebWorkDb_Impl __db) {
    super(__db);
    this.__Address2DaoImpl = __Address2DaoImpl;
  }

  @Override
  public String createQuery() {
    // OR ABORT fails the statement and backs out its changes on a constraint violation.
    return "UPDATE OR ABORT `address` SET `airport` = ?,`backroad` = ?,`bicycle` = ?,`atlas` = ?,`bluetooth` = ?,`bus` = ?,`details` = ? WHERE `airport` = ?";
  }

  @Override
  public void bind(final SupportSQLiteStatement statement, final Object entity) {
    final Address2 value = (Address2) entity;
    // Indices follow the SET column order; sequence also fills the WHERE key, so the row's key
    // stays unchanged.
    statement.bindLong(1, value.sequence);
    if (value.label == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, value.label);
    }
    statement.bindLong(3, value.latitude);
    statement.bindLong(4, value.longitude);
    final int _tmp = value.cached ? 1 : 0;
    statement.bindLong(5, _tmp);
    statement.bindLong(6, value.origin.code);
    // details goes in as JSON text, or as NULL when the codec returns null.
    final String _tmp_2 = JsonCodec.toJson(value.details);
    if (_tmp_2 == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, _tmp_2);
    }
    // key for the WHERE clause
    statement.bindLong(8, value.sequence);
  }
}
