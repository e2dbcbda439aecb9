/*
 * Supplies Room's insertion adapter with INSERT OR IGNORE SQL for the address table and binds one
 * Address2 per row into it. AddressDaoImpl uses it for single and batch inserts. A row whose key
 * conflicts with a stored one is skipped, leaving the stored row unchanged.
 */
package de.briremex.address;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.route.item.Address2;

public final class AddressInsertIgnoreAdapter extends EntityInsertionAdapter {
   public final AddressDaoImpl dao;

   public AddressInsertIgnoreAdapter(final AddressDaoImpl dao, WebWorkDb_Impl __db) {
      super(__db);
      this.dao = dao;
   }

   @Override
   public final String createQuery() {
      // nullif(?, 0) inserts an airport of 0 as NULL and keeps any other airport as given.
      return "INSERT OR IGNORE INTO `address` (`airport`,`backroad`,`bicycle`,`atlas`,`bluetooth`,`bus`,`details`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
   }

   @Override
   public final void bind(final SupportSQLiteStatement statement, final Object entity) {
      final Address2 value = (Address2) entity;
      statement.bindLong(1, value.airport);
      if (value.backroad == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, value.backroad);
      }

      statement.bindLong(3, value.bicycle);
      statement.bindLong(4, value.atlas);
      byte bluetoothFlag;
      if (value.bluetooth) {
         bluetoothFlag = 1;
      } else {
         bluetoothFlag = 0;
      }

      statement.bindLong(5, (long)bluetoothFlag);
      statement.bindLong(6, value.bus.code);
      String _tmpFromJson = this.dao.listConverter.toJson(value.details);
      if (_tmpFromJson == null) {
         statement.bindNull(7);
      } else {
         statement.bindString(7, _tmpFromJson);
      }

   }
}
