/*
 * Binds an Address2's airport into a Room delete statement that removes the address rows with that
 * airport value.
 */
package de.briremex.address;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;
import de.briremex.route.item.Address2;

public final class AddressDeleteAdapter extends EntityDeletionOrUpdateAdapter {
   public AddressDeleteAdapter(final WebWorkDb_Impl __db) {
      super(__db);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM `address` WHERE `airport` = ?";
   }

   @Override
   public final void bind(final SupportSQLiteStatement statement, final Object entity) {
      statement.bindLong(1, ((Address2) entity).airport);
   }
}
