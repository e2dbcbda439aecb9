/*
 * Reads and writes rows of the address table through Room, mapping each row to and from an
 * Address2. Every write runs its statement or adapter inside a transaction. The transaction is
 * marked successful only after the statement executes, so ending it rolls back if the statement
 * throws. Every read binds a RoomSQLiteQuery and builds one Address2 per cursor row, turning the
 * bus integer into a TransportMode with categoryConverter and the details text into a list with
 * listConverter. The insert adapters reach this object's listConverter, so writes and reads share
 * one converter instance.
 */
package de.briremex.address;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.core2.AbstractPageStore;
import de.briremex.db.WebWorkDb_Impl;
import de.briremex.fetch.TransportMode;
import de.briremex.model.Groupable;
import de.briremex.route.TimedRecord;
import de.briremex.route.item.Address2;
import de.briremex.settings.JsonCodec;
import de.briremex.settings.codec.lookup.TypeLookup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each override of AbstractPageStore below runs address-table SQL, and the SQL in each method, not
 * its inherited name, defines what the method does.
 */
public final class AddressDaoImpl extends AbstractPageStore {
   /**
    * Database that owns every transaction, compiled statement and query in this class.
    */
   public final RoomDatabase database;
   /**
    * Insert that skips a row whose key conflicts with a stored one; used by getPageId and
    * filterPages.
    */
   public final AddressInsertIgnoreAdapter insertIgnoreAdapter;
   /**
    * Insert that replaces a conflicting stored row; used by getPageKey and sortPages.
    */
   public final AddressInsertReplaceAdapter insertReplaceAdapter;
   /**
    * Used by countByFilter to update one Address2 row.
    */
   public final AddressUpdateAdapter updateAdapter;
   /**
    * Shared statements like this and the two below are acquired for one call and released in its
    * finally block, so the next call can reuse them.
    */
   public final DeleteAddressBeforeStatement deleteAddressBeforeStatement;
   public final DeleteAllAddressStatement deleteAllAddressStatement;
   public final DeleteBluetoothAddressBeforeStatement deleteBluetoothAddressBeforeStatement;
   /**
    * Turns the stored bus integer into a TransportMode when rows are read; the insert adapters
    * write TransportMode.code instead.
    */
   public final TypeLookup categoryConverter = new TypeLookup();
   /**
    * Turns the details list to and from JSON text; the insert adapters call it through their dao
    * reference.
    */
   public final JsonCodec listConverter = new JsonCodec();

   /**
    * Field initializers run before this body, so both converters already exist when the adapters
    * receive this object.
    */
   public AddressDaoImpl(final WebWorkDb_Impl __db) {
      this.database = __db;
      this.insertIgnoreAdapter = new AddressInsertIgnoreAdapter(this, __db);
      this.insertReplaceAdapter = new AddressInsertReplaceAdapter(this, __db);
      new AddressDeleteAdapter(__db);
      this.updateAdapter = new AddressUpdateAdapter(this, __db);
      new DeleteAddressByAirportStatement(__db);
      this.deleteAddressBeforeStatement = new DeleteAddressBeforeStatement(__db);
      new DeleteAddressInStatement(__db);
      this.deleteAllAddressStatement = new DeleteAllAddressStatement(__db);
      this.deleteBluetoothAddressBeforeStatement = new DeleteBluetoothAddressBeforeStatement(__db);
   }

   @Override
   public int countPagesFor(final long airport) {
      this.database.assertNotSuspendingTransaction();
      final SupportSQLiteStatement _stmt = this.deleteBluetoothAddressBeforeStatement.acquire();
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, airport);
      this.database.beginTransaction();

      int _updated;
      try {
         _updated = _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         this.deleteBluetoothAddressBeforeStatement.release(_stmt);
      }

      return _updated;
   }

   @Override
   public void clear2() {
      this.database.assertNotSuspendingTransaction();
      final SupportSQLiteStatement _stmt = this.deleteAllAddressStatement.acquire();
      this.database.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         this.deleteAllAddressStatement.release(_stmt);
      }

   }

   @Override
   public int countPages(final long atlas) {
      this.database.assertNotSuspendingTransaction();
      final SupportSQLiteStatement _stmt = this.deleteAddressBeforeStatement.acquire();
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, atlas);
      this.database.beginTransaction();

      int _updated;
      try {
         _updated = _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         this.deleteAddressBeforeStatement.release(_stmt);
      }

      return _updated;
   }

   @Override
   public int countList(final List airports) {
      this.database.assertNotSuspendingTransaction();
      final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("DELETE FROM address WHERE airport IN (");
      final int _inputSize = airports.size();
      // One ? per element, so the SQL is rebuilt on every call: three ids give IN (?,?,?), bound
      // at indexes 1 to 3.
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      final String _sql = _stringBuilder.toString();
      // Compiled here rather than acquired from a shared statement, because the text changes with
      // the list size.
      final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
      int _argIndex = 1;
      Iterator _iterator = airports.iterator();

      while(_iterator.hasNext()) {
         Long _item = (Long)_iterator.next();
         if (_item == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindLong(_argIndex, _item);
         }

         ++_argIndex;
      }

      // Binding is finished before the transaction begins, so a bad element fails without opening
      // a write.
      this.database.beginTransaction();

      int _updated;
      try {
         _updated = _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return _updated;
   }

   @Override
   public int countArray(final ArrayList addresses) {
      this.database.assertNotSuspendingTransaction();
      final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("UPDATE address SET bluetooth = ");
      _stringBuilder.append("?");
      _stringBuilder.append(" WHERE airport in (");
      final int _inputSize = addresses.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      final String _sql = _stringBuilder.toString();
      final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
      int _argIndex = 1;
      // Stored as 1, which the read mapping turns back into true.
      _stmt.bindLong(_argIndex, 1L);
      _argIndex = _argIndex + 1;
      Iterator _iterator = addresses.iterator();

      while(_iterator.hasNext()) {
         Long _item = (Long)_iterator.next();
         if (_item == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindLong(_argIndex, _item);
         }

         ++_argIndex;
      }

      this.database.beginTransaction();

      int _updated;
      try {
         _updated = _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return _updated;
   }

   @Override
   public long getPageId(final Groupable entity) {
      final Address2 address = (Address2) entity;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      long _id;
      try {
         _id = this.insertIgnoreAdapter.insertAndReturnId(address);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return _id;
   }

   @Override
   public List filterPages(final List entities) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      List _ids;
      try {
         _ids = this.insertIgnoreAdapter.insertAndReturnIdsList(entities);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return _ids;
   }

   @Override
   public long getPageKey(final Groupable product) {
      final Address2 address = (Address2) product;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      long _id;
      try {
         _id = this.insertReplaceAdapter.insertAndReturnId(address);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return _id;
   }

   @Override
   public List sortPages(final List products) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      List _ids;
      try {
         _ids = this.insertReplaceAdapter.insertAndReturnIdsList(products);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return _ids;
   }

   @Override
   public int countByFilter(final TimedRecord record) {
      // The cast goes through Object so the compiler accepts it; at run time the record must still
      // be an Address2.
      final Address2 address = (Address2) (Object) record;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      int _updated;
      try {
         // Returns the number of rows the update adapter changed.
         _updated = this.updateAdapter.handle(address);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return _updated;
   }

   @Override
   public List listPages(final int limit) {
      String _sql = "SELECT * FROM address WHERE bluetooth = ? ORDER BY atlas DESC LIMIT ?";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, 0L);
      _argIndex = 2;
      _statement.bindLong(_argIndex, limit);
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, (CancellationSignal)null);

      List _items;
      try {
         // Column indexes are looked up by name once, before the loop; a missing column throws
         // instead of returning -1.
         int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
         int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
         int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
         int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
         int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
         int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
         int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
         // Sized to the row count so the list does not grow while rows are added.
         ArrayList _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            String _tmpBackroad;
            // Only backroad and details are checked for NULL. The numeric columns are read
            // directly, so a NULL there comes back as 0.
            if (_cursor.isNull(_cursorIndexOfBackroad)) {
               _tmpBackroad = null;
            } else {
               _tmpBackroad = _cursor.getString(_cursorIndexOfBackroad);
            }

            long _tmpBicycle = _cursor.getLong(_cursorIndexOfBicycle);
            long _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
            // Any non-zero stored value reads as true.
            boolean _tmpBluetooth = _cursor.getInt(_cursorIndexOfBluetooth) != 0;
            TransportMode _tmpBus = this.categoryConverter.typeAt(_cursor.getInt(_cursorIndexOfBus));
            String _tmpDetails;
            if (_cursor.isNull(_cursorIndexOfDetails)) {
               _tmpDetails = null;
            } else {
               _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
            }

            // The text is passed on even when it is null, so the converter decides what list a
            // missing details value becomes.
            List _tmpDetails1 = this.listConverter.fromJson(_tmpDetails);
            // Constructor arguments follow the column order the insert adapters write: airport,
            // backroad, bicycle, atlas, bluetooth, bus, details.
            Address2 _item = new Address2(_cursor.getLong(_cursorIndexOfAirport), _tmpBackroad, _tmpBicycle, _tmpAtlas, _tmpBluetooth, _tmpBus, _tmpDetails1);
            _result.add(_item);
         }

         _items = _result;
      } finally {
         // Closes the cursor and returns the query to Room's pool even if building a row throws.
         _cursor.close();
         _statement.release();
      }

      return _items;
   }

   @Override
   public List pagesForIndex(final int limit) {
      String _sql = "SELECT * FROM address ORDER BY atlas DESC LIMIT ?";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, limit);
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, (CancellationSignal)null);

      List _items;
      try {
         int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
         int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
         int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
         int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
         int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
         int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
         int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
         ArrayList _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            String _tmpBackroad;
            if (_cursor.isNull(_cursorIndexOfBackroad)) {
               _tmpBackroad = null;
            } else {
               _tmpBackroad = _cursor.getString(_cursorIndexOfBackroad);
            }

            long _tmpBicycle = _cursor.getLong(_cursorIndexOfBicycle);
            long _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
            boolean _tmpBluetooth = _cursor.getInt(_cursorIndexOfBluetooth) != 0;
            TransportMode _tmpBus = this.categoryConverter.typeAt(_cursor.getInt(_cursorIndexOfBus));
            String _tmpDetails;
            if (_cursor.isNull(_cursorIndexOfDetails)) {
               _tmpDetails = null;
            } else {
               _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
            }

            List _tmpDetails1 = this.listConverter.fromJson(_tmpDetails);
            Address2 _item = new Address2(_cursor.getLong(_cursorIndexOfAirport), _tmpBackroad, _tmpBicycle, _tmpAtlas, _tmpBluetooth, _tmpBus, _tmpDetails1);
            _result.add(_item);
         }

         _items = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _items;
   }

   @Override
   public List queryPages(final int bus, final String address) {
      String _sql = "SELECT * FROM address WHERE backroad = ? AND bus = ? ORDER BY atlas DESC LIMIT ?";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
      int _argIndex = 1;
      if (address == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, address);
      }

      _argIndex = 2;
      // The bus argument is compared with the stored integer column.
      _statement.bindLong(_argIndex, (long)bus);
      _argIndex = 3;
      _statement.bindLong(_argIndex, 1L);
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, (CancellationSignal)null);

      List _items;
      try {
         int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
         int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
         int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
         int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
         int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
         int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
         int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
         ArrayList _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            String _tmpBackroad;
            if (_cursor.isNull(_cursorIndexOfBackroad)) {
               _tmpBackroad = null;
            } else {
               _tmpBackroad = _cursor.getString(_cursorIndexOfBackroad);
            }

            long _tmpBicycle = _cursor.getLong(_cursorIndexOfBicycle);
            long _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
            boolean _tmpBluetooth = _cursor.getInt(_cursorIndexOfBluetooth) != 0;
            TransportMode _tmpBus = this.categoryConverter.typeAt(_cursor.getInt(_cursorIndexOfBus));
            String _tmpDetails;
            if (_cursor.isNull(_cursorIndexOfDetails)) {
               _tmpDetails = null;
            } else {
               _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
            }

            List _tmpDetails1 = this.listConverter.fromJson(_tmpDetails);
            Address2 _item = new Address2(_cursor.getLong(_cursorIndexOfAirport), _tmpBackroad, _tmpBicycle, _tmpAtlas, _tmpBluetooth, _tmpBus, _tmpDetails1);
            _result.add(_item);
         }

         _items = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _items;
   }

   @Override
   public Groupable findPage(final String compact, final long item) {
      String _sql = "SELECT * FROM address WHERE backroad = ? ORDER BY ABS(bicycle - ?) ASC LIMIT 1";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      int _argIndex = 1;
      if (compact == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, compact);
      }

      _argIndex = 2;
      _statement.bindLong(_argIndex, item);
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, (CancellationSignal)null);

      Address2 _address;
      try {
         int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
         int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
         int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
         int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
         int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
         int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
         int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
         Address2 _result = null;
         // An empty cursor fails moveToFirst and leaves the result null.
         if (_cursor.moveToFirst()) {
            String _tmpBackroad;
            if (_cursor.isNull(_cursorIndexOfBackroad)) {
               _tmpBackroad = null;
            } else {
               _tmpBackroad = _cursor.getString(_cursorIndexOfBackroad);
            }

            long _tmpBicycle = _cursor.getLong(_cursorIndexOfBicycle);
            long _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
            boolean _tmpBluetooth = _cursor.getInt(_cursorIndexOfBluetooth) != 0;
            TransportMode _tmpBus = this.categoryConverter.typeAt(_cursor.getInt(_cursorIndexOfBus));
            String _tmpDetails;
            if (_cursor.isNull(_cursorIndexOfDetails)) {
               _tmpDetails = null;
            } else {
               _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
            }

            List _tmpDetails1 = this.listConverter.fromJson(_tmpDetails);
            _result = new Address2(_cursor.getLong(_cursorIndexOfAirport), _tmpBackroad, _tmpBicycle, _tmpAtlas, _tmpBluetooth, _tmpBus, _tmpDetails1);
         }

         _address = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _address;
   }

   @Override
   public Groupable getPage(final String entity, final int type) {
      this.database.beginTransaction();

      Address2 _address;
      try {
         _address = (Address2)super.getPage(entity, type);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return _address;
   }

   @Override
   public Groupable getPageByKey(final long chargeAmount) {
      String _sql = "SELECT * FROM address WHERE airport IN (?)";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, chargeAmount);
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, (CancellationSignal)null);

      Address2 _address;
      try {
         int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
         int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
         int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
         int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
         int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
         int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
         int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
         Address2 _result = null;
         if (_cursor.moveToFirst()) {
            long _tmpAirport;
            String _tmpBackroad;
            _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
            if (_cursor.isNull(_cursorIndexOfBackroad)) {
               _tmpBackroad = null;
            } else {
               _tmpBackroad = _cursor.getString(_cursorIndexOfBackroad);
            }

            long _tmpBicycle = _cursor.getLong(_cursorIndexOfBicycle);
            long _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
            boolean _tmpBluetooth = _cursor.getInt(_cursorIndexOfBluetooth) != 0;
            TransportMode _tmpBus = this.categoryConverter.typeAt(_cursor.getInt(_cursorIndexOfBus));
            String _tmpDetails;
            if (_cursor.isNull(_cursorIndexOfDetails)) {
               _tmpDetails = null;
            } else {
               _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
            }

            List _tmpDetails1 = this.listConverter.fromJson(_tmpDetails);
            _result = new Address2(_tmpAirport, _tmpBackroad, _tmpBicycle, _tmpAtlas, _tmpBluetooth, _tmpBus, _tmpDetails1);
         }

         _address = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _address;
   }

   @Override
   public Groupable getPageById(final long item) {
      // Like findPage but without the backroad filter: returns the row whose bicycle is nearest to
      // item, and null only when the table is empty.
      String _sql = "SELECT * FROM address ORDER BY ABS(bicycle - ?) ASC LIMIT 1";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, item);
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, (CancellationSignal)null);

      Address2 _address;
      try {
         int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
         int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
         int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
         int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
         int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
         int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
         int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
         Address2 _result = null;
         if (_cursor.moveToFirst()) {
            long _tmpAirport;
            String _tmpBackroad;
            _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
            if (_cursor.isNull(_cursorIndexOfBackroad)) {
               _tmpBackroad = null;
            } else {
               _tmpBackroad = _cursor.getString(_cursorIndexOfBackroad);
            }

            long _tmpBicycle = _cursor.getLong(_cursorIndexOfBicycle);
            long _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
            boolean _tmpBluetooth = _cursor.getInt(_cursorIndexOfBluetooth) != 0;
            TransportMode _tmpBus = this.categoryConverter.typeAt(_cursor.getInt(_cursorIndexOfBus));
            String _tmpDetails;
            if (_cursor.isNull(_cursorIndexOfDetails)) {
               _tmpDetails = null;
            } else {
               _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
            }

            List _tmpDetails1 = this.listConverter.fromJson(_tmpDetails);
            _result = new Address2(_tmpAirport, _tmpBackroad, _tmpBicycle, _tmpAtlas, _tmpBluetooth, _tmpBus, _tmpDetails1);
         }

         _address = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _address;
   }
}
