/*
 * Reads and writes rows of the regions table through one Room database and maps each row to a
 * ScanRecordData. Reads bind a pooled query, map each cursor row (the integer bus column becomes a
 * TransportMode through TypeLookup.typeAt), then close the cursor and release the query. Writes go
 * through the adapters and shared statements built in the constructor, or through SQL assembled
 * per call. Each write runs in a transaction that commits only if the statement finishes without
 * throwing. listPages returns only rows whose bluetooth column is 0, and countArray sets that
 * column to 1 for given airport keys, so flagged rows drop out of later listPages results.
 */
package de.briremex.region.storage.dao;

import android.database.Cursor;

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
import de.briremex.settings.storage.converter.TypeLookup;
import de.briremex.task.handler.ScanRecordData;

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides the storage operations of AbstractPageStore against the regions table; getPage alone
 * reuses the parent's logic, wrapped in a transaction.
 */
public final class AltimeterDaoHolder extends AbstractPageStore {
   /**
    * A TypeLookup owned by this store; the row mapping below calls TypeLookup.typeAt statically to
    * turn the stored bus integer into a TransportMode.
    */
   public final TypeLookup converter = new TypeLookup();
   /**
    * The one database every query, adapter and shared statement in this store runs against; it is
    * set in the constructor before any adapter is built.
    */
   public final RoomDatabase database;
   /**
    * Used by filterPages and getPageId; it returns the row id of each inserted record.
    */
   public final RegionInsertAdapter insertAdapter;
   /**
    * Used by upsertPages and getPageKey, in the same way as insertAdapter but through its own
    * adapter.
    */
   public final RegionUpsertAdapter replaceAdapter;
   /**
    * Used only by countByFilter; its handle call reports how many rows changed.
    */
   public final RegionUpdateAdapter updateAdapter;
   /**
    * Shared compiled statement that countPagesFor acquires, binds and releases on each call.
    */
   public final RegionDeleteByAirport deleteByAirportStatement;
   public final RegionDeleteAll deleteAllStatement;
   /**
    * Shared compiled statement that countPages acquires, binds and releases on each call.
    */
   public final RegionDeleteBluetoothAtlasBelow deleteByBicycleStatement;

   @Override
   public final List queryPages(int bus, String backroad) {
      // Matches backroad and bus exactly and keeps the highest atlas; LIMIT is bound to 1 below,
      // so the list holds zero or one record.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM regions WHERE backroad = ? AND bus = ? ORDER BY atlas DESC LIMIT ?", 3);
      // A null backroad binds SQL NULL, and "backroad = NULL" is never true in SQL, so a null
      // argument always yields an empty list.
      if (backroad == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, backroad);
      }

      // The bus parameter is compared with the stored integer column, the same integer that the
      // row mapping later turns into a TransportMode.
      _statement.bindLong(2, (long)bus);
      _statement.bindLong(3, (long)1);
      // Room's check that this blocking call is not made from inside a suspending transaction; it
      // throws before any query runs.
      this.database.assertNotSuspendingTransaction();
      // The false argument asks DBUtil not to copy the cursor, so rows are read straight from the
      // database cursor, which must be closed in the finally block.
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      List<ScanRecordData> _result;
      try {
         // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
         // throws if the table lacks any of these eight columns.
         int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
         int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
         int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
         int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
         int _cursorIndexOfCellService = CursorUtil.getColumnIndexOrThrow(_cursor, "cell_service");
         int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
         int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
         int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
         // Presized to the row count, which here is at most one because of the bound LIMIT.
         _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            long _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
            String _tmpBackroad;
            // Only backroad, region and cell_service are tested for NULL and may be null in the
            // record; airport, bicycle, atlas, bluetooth and bus are read as numbers directly.
            if (_cursor.isNull(_cursorIndexOfBackroad)) {
               _tmpBackroad = null;
            } else {
               _tmpBackroad = _cursor.getString(_cursorIndexOfBackroad);
            }

            long _tmpBicycle = _cursor.getLong(_cursorIndexOfBicycle);
            String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
               _tmpRegion = null;
            } else {
               _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }

            String _tmpCellService;
            if (_cursor.isNull(_cursorIndexOfCellService)) {
               _tmpCellService = null;
            } else {
               _tmpCellService = _cursor.getString(_cursorIndexOfCellService);
            }

            long _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
            // Any nonzero stored value counts as true, for example 2 gives true and 0 gives false.
            boolean _tmpBluetooth = _cursor.getInt(_cursorIndexOfBluetooth) != 0;
            int _tmpBus = _cursor.getInt(_cursorIndexOfBus);
            // The integer bus column is not kept as is; the record receives the TransportMode that
            // TypeLookup.typeAt returns for it.
            TransportMode _tmpMode = TypeLookup.typeAt(_tmpBus);
            _result.add(new ScanRecordData(_tmpAirport, _tmpBackroad, _tmpBicycle, _tmpRegion, _tmpCellService, _tmpAtlas, _tmpBluetooth, _tmpMode));
         }
      } finally {
         // Runs on success and on exceptions alike: the cursor is closed first, then the query is
         // handed back to Room's pool, and neither may be used afterwards.
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public final Groupable getPageById(long target) {
      // Picks the row whose bicycle is closest to target, whichever side it lies on: with target
      // 100 and rows at 90 and 115, the distances are 10 and 15, so the row at 90 wins.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM regions ORDER BY ABS(bicycle - ?) ASC LIMIT 1", 1);
      _statement.bindLong(1, target);
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      ScanRecordData _result = null;
      try {
         int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
         int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
         int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
         int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
         int _cursorIndexOfCellService = CursorUtil.getColumnIndexOrThrow(_cursor, "cell_service");
         int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
         int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
         int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
         // An empty table leaves moveToFirst false, so the method returns null rather than
         // throwing.
         if (_cursor.moveToFirst()) {
            long _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
            String _tmpBackroad;
            if (_cursor.isNull(_cursorIndexOfBackroad)) {
               _tmpBackroad = null;
            } else {
               _tmpBackroad = _cursor.getString(_cursorIndexOfBackroad);
            }

            long _tmpBicycle = _cursor.getLong(_cursorIndexOfBicycle);
            String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
               _tmpRegion = null;
            } else {
               _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }

            String _tmpCellService;
            if (_cursor.isNull(_cursorIndexOfCellService)) {
               _tmpCellService = null;
            } else {
               _tmpCellService = _cursor.getString(_cursorIndexOfCellService);
            }

            long _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
            boolean _tmpBluetooth = _cursor.getInt(_cursorIndexOfBluetooth) != 0;
            int _tmpBus = _cursor.getInt(_cursorIndexOfBus);
            TransportMode _tmpMode = TypeLookup.typeAt(_tmpBus);
            _result = new ScanRecordData(_tmpAirport, _tmpBackroad, _tmpBicycle, _tmpRegion, _tmpCellService, _tmpAtlas, _tmpBluetooth, _tmpMode);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public final Groupable getPageByKey(long airport) {
      // With a single placeholder, "IN (?)" behaves like "airport = ?", so this is an exact key
      // lookup.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM regions WHERE airport IN (?)", 1);
      _statement.bindLong(1, airport);
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      ScanRecordData _result = null;
      try {
         int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
         int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
         int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
         int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
         int _cursorIndexOfCellService = CursorUtil.getColumnIndexOrThrow(_cursor, "cell_service");
         int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
         int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
         int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
         // If no row has that airport key the result stays null.
         if (_cursor.moveToFirst()) {
            long _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
            String _tmpBackroad;
            if (_cursor.isNull(_cursorIndexOfBackroad)) {
               _tmpBackroad = null;
            } else {
               _tmpBackroad = _cursor.getString(_cursorIndexOfBackroad);
            }

            long _tmpBicycle = _cursor.getLong(_cursorIndexOfBicycle);
            String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
               _tmpRegion = null;
            } else {
               _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }

            String _tmpCellService;
            if (_cursor.isNull(_cursorIndexOfCellService)) {
               _tmpCellService = null;
            } else {
               _tmpCellService = _cursor.getString(_cursorIndexOfCellService);
            }

            long _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
            boolean _tmpBluetooth = _cursor.getInt(_cursorIndexOfBluetooth) != 0;
            int _tmpBus = _cursor.getInt(_cursorIndexOfBus);
            TransportMode _tmpMode = TypeLookup.typeAt(_tmpBus);
            _result = new ScanRecordData(_tmpAirport, _tmpBackroad, _tmpBicycle, _tmpRegion, _tmpCellService, _tmpAtlas, _tmpBluetooth, _tmpMode);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public final List filterPages(List data) {
      this.database.assertNotSuspendingTransaction();
      // The whole list is inserted inside one transaction, so an exception part way rolls back
      // every row already written by this call.
      this.database.beginTransaction();

      List ids;
      try {
         // Returns one row id per inserted element, in the order of the input list.
         ids = this.insertAdapter.insertAndReturnIdsList(data);
         this.database.setTransactionSuccessful();
      } finally {
         // endTransaction commits only when setTransactionSuccessful ran; if the insert threw,
         // everything in this transaction is rolled back.
         this.database.endTransaction();
      }

      return ids;
   }

   @Override
   public final List upsertPages(List data) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      List ids;
      try {
         // Same pattern as filterPages, but it writes through replaceAdapter instead of
         // insertAdapter.
         ids = this.replaceAdapter.insertAndReturnIdsList(data);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return ids;
   }

   @Override
   public final long getPageKey(Groupable data) {
      // Any Groupable that is not a ScanRecordData throws ClassCastException here, before a
      // transaction is opened.
      ScanRecordData record = (ScanRecordData)data;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      long id;
      try {
         // Writes one record through replaceAdapter and returns its row id.
         id = this.replaceAdapter.insertAndReturnId(record);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return id;
   }

   @Override
   public final long getPageId(Groupable data) {
      ScanRecordData record = (ScanRecordData)data;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      long id;
      try {
         // Writes one record through insertAdapter and returns its row id.
         id = this.insertAdapter.insertAndReturnId(record);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return id;
   }

   @Override
   public final int countByFilter(TimedRecord data) {
      // The cast goes through Object so that it compiles, and at run time the argument must really
      // be a ScanRecordData or a ClassCastException is thrown.
      ScanRecordData record = (ScanRecordData)(Object)data;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      int count;
      try {
         // Returns how many rows the update adapter changed; 0 means no stored row matched the
         // record.
         count = this.updateAdapter.handle(record);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return count;
   }

   @Override
   public final int countList(List ids) {
      this.database.assertNotSuspendingTransaction();
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      // The placeholder count follows the list size: three ids give "DELETE FROM regions WHERE
      // airport IN (?,?,?)".
      _stringBuilder.append("DELETE FROM regions WHERE airport IN (");
      StringUtil.appendPlaceholders(_stringBuilder, ids.size());
      _stringBuilder.append(")");
      String _sql = _stringBuilder.toString();
      // Compiled fresh on each call rather than taken from a shared statement, because the number
      // of placeholders changes with the list.
      SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
      int _argIndex = 1;

      // Placeholders are filled from index 1 in list order; a null element binds NULL, which never
      // matches in an IN list, so it deletes nothing for that slot.
      for (Long _item : (List<Long>)ids) {
         if (_item == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindLong(_argIndex, _item);
         }

         ++_argIndex;
      }

      // Only execution runs inside the transaction; building and binding happen before it, so a
      // bind failure leaves no transaction open.
      this.database.beginTransaction();

      int count;
      try {
         // Returns the number of rows deleted, which can be less than ids.size() when some keys
         // are absent or repeated.
         count = _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return count;
   }

   @Override
   public final int countPagesFor(long bicycle) {
      this.database.assertNotSuspendingTransaction();
      // The shared statement is acquired and its first placeholder is bound to the argument; the
      // returned count is the number of rows the statement changed.
      SupportSQLiteStatement _stmt = this.deleteByAirportStatement.acquire();
      _stmt.bindLong(1, bicycle);
      this.database.beginTransaction();

      int count;
      try {
         count = _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         // Released after endTransaction, even when execution threw, so the shared statement can
         // be acquired again by the next call.
         this.deleteByAirportStatement.release(_stmt);
      }

      return count;
   }

   @Override
   public final int countArray(ArrayList ids) {
      this.database.assertNotSuspendingTransaction();
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      // For ids [4, 7] the SQL becomes "UPDATE regions SET bluetooth = ? WHERE airport in (?,?)",
      // bound as 1, 4, 7; matching rows then stop appearing in listPages.
      _stringBuilder.append("UPDATE regions SET bluetooth = ");
      _stringBuilder.append("?");
      _stringBuilder.append(" WHERE airport in (");
      StringUtil.appendPlaceholders(_stringBuilder, ids.size());
      _stringBuilder.append(")");
      String _sql = _stringBuilder.toString();
      SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
      // first placeholder is the flag value, the ids follow from index 2
      _stmt.bindLong(1, 1L);
      int _argIndex = 2;

      // A null element binds NULL and updates nothing for that slot; the count returned only
      // covers rows actually matched.
      for (Long _item : (ArrayList<Long>)ids) {
         if (_item == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindLong(_argIndex, _item);
         }

         ++_argIndex;
      }

      this.database.beginTransaction();

      int count;
      try {
         count = _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return count;
   }

   @Override
   public final int countPages(long bicycle) {
      this.database.assertNotSuspendingTransaction();
      // Same acquire, bind, execute and release sequence as countPagesFor, but it uses the
      // statement held in deleteByBicycleStatement.
      SupportSQLiteStatement _stmt = this.deleteByBicycleStatement.acquire();
      _stmt.bindLong(1, bicycle);
      this.database.beginTransaction();

      int count;
      try {
         count = _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         this.deleteByBicycleStatement.release(_stmt);
      }

      return count;
   }

   @Override
   public final void clear2() {
      this.database.assertNotSuspendingTransaction();
      // This statement needs no parameters, and the number of affected rows is discarded.
      SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
      this.database.beginTransaction();

      try {
         // The work is rolled back if this throws, since setTransactionSuccessful is then skipped.
         _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         this.deleteAllStatement.release(_stmt);
      }

   }

   @Override
   public final List pagesForIndex(int limit) {
      // Returns up to limit rows across the whole table, highest atlas first, whatever their
      // bluetooth value; 0 gives an empty list, and in SQLite a negative LIMIT means no upper
      // bound.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM regions ORDER BY atlas DESC LIMIT ?", 1);
      _statement.bindLong(1, (long)limit);
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      List<ScanRecordData> _result;
      try {
         int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
         int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
         int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
         int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
         int _cursorIndexOfCellService = CursorUtil.getColumnIndexOrThrow(_cursor, "cell_service");
         int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
         int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
         int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
         // Presized to the row count before mapping, so a large limit allocates for every returned
         // row up front.
         _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            long _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
            String _tmpBackroad;
            if (_cursor.isNull(_cursorIndexOfBackroad)) {
               _tmpBackroad = null;
            } else {
               _tmpBackroad = _cursor.getString(_cursorIndexOfBackroad);
            }

            long _tmpBicycle = _cursor.getLong(_cursorIndexOfBicycle);
            String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
               _tmpRegion = null;
            } else {
               _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }

            String _tmpCellService;
            if (_cursor.isNull(_cursorIndexOfCellService)) {
               _tmpCellService = null;
            } else {
               _tmpCellService = _cursor.getString(_cursorIndexOfCellService);
            }

            long _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
            // Same mapping as in queryPages: nonzero means true, and bus becomes a TransportMode.
            boolean _tmpBluetooth = _cursor.getInt(_cursorIndexOfBluetooth) != 0;
            int _tmpBus = _cursor.getInt(_cursorIndexOfBus);
            TransportMode _tmpMode = TypeLookup.typeAt(_tmpBus);
            _result.add(new ScanRecordData(_tmpAirport, _tmpBackroad, _tmpBicycle, _tmpRegion, _tmpCellService, _tmpAtlas, _tmpBluetooth, _tmpMode));
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public final List listPages(int limit) {
      // Only rows whose bluetooth is 0 are listed, highest atlas first; once countArray sets a
      // row's bluetooth to 1, it no longer appears here.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM regions WHERE bluetooth = ? ORDER BY atlas DESC LIMIT ?", 2);
      // The flag value is fixed at 0 rather than taken from the caller, so this method can only
      // list rows not yet flagged.
      _statement.bindLong(1, (long)0);
      _statement.bindLong(2, (long)limit);
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      List<ScanRecordData> _result;
      try {
         int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
         int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
         int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
         int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
         int _cursorIndexOfCellService = CursorUtil.getColumnIndexOrThrow(_cursor, "cell_service");
         int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
         int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
         int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
         _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            long _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
            String _tmpBackroad;
            if (_cursor.isNull(_cursorIndexOfBackroad)) {
               _tmpBackroad = null;
            } else {
               _tmpBackroad = _cursor.getString(_cursorIndexOfBackroad);
            }

            long _tmpBicycle = _cursor.getLong(_cursorIndexOfBicycle);
            String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
               _tmpRegion = null;
            } else {
               _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }

            String _tmpCellService;
            if (_cursor.isNull(_cursorIndexOfCellService)) {
               _tmpCellService = null;
            } else {
               _tmpCellService = _cursor.getString(_cursorIndexOfCellService);
            }

            long _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
            boolean _tmpBluetooth = _cursor.getInt(_cursorIndexOfBluetooth) != 0;
            int _tmpBus = _cursor.getInt(_cursorIndexOfBus);
            TransportMode _tmpMode = TypeLookup.typeAt(_tmpBus);
            _result.add(new ScanRecordData(_tmpAirport, _tmpBackroad, _tmpBicycle, _tmpRegion, _tmpCellService, _tmpAtlas, _tmpBluetooth, _tmpMode));
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   // Runs the inherited lookup inside a single transaction.
   @Override
   public final Groupable getPage(String query, int limit) {
      this.database.beginTransaction();

      ScanRecordData record;
      try {
         // Whatever the inherited lookup reads runs inside this transaction; the result must be a
         // ScanRecordData or null, or the cast throws and the transaction rolls back.
         record = (ScanRecordData)super.getPage(query, limit);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return record;
   }

   @Override
   public final Groupable findPage(String query, long bicycle) {
      // Combines an exact backroad match with the nearest bicycle value: among rows with backroad
      // "x" at bicycle 10 and 30, a target of 24 picks 30 (distance 6 against 14).
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM regions WHERE backroad = ? ORDER BY ABS(bicycle - ?) ASC LIMIT 1", 2);
      // A null query binds NULL, which never equals a column value, so a null query always returns
      // null.
      if (query == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, query);
      }

      _statement.bindLong(2, bicycle);
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      ScanRecordData _result = null;
      try {
         int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
         int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
         int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
         int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
         int _cursorIndexOfCellService = CursorUtil.getColumnIndexOrThrow(_cursor, "cell_service");
         int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
         int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
         int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
         // When no row has that backroad, moveToFirst is false and null is returned.
         if (_cursor.moveToFirst()) {
            long _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
            String _tmpBackroad;
            if (_cursor.isNull(_cursorIndexOfBackroad)) {
               _tmpBackroad = null;
            } else {
               _tmpBackroad = _cursor.getString(_cursorIndexOfBackroad);
            }

            long _tmpBicycle = _cursor.getLong(_cursorIndexOfBicycle);
            String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
               _tmpRegion = null;
            } else {
               _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }

            String _tmpCellService;
            if (_cursor.isNull(_cursorIndexOfCellService)) {
               _tmpCellService = null;
            } else {
               _tmpCellService = _cursor.getString(_cursorIndexOfCellService);
            }

            long _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
            boolean _tmpBluetooth = _cursor.getInt(_cursorIndexOfBluetooth) != 0;
            int _tmpBus = _cursor.getInt(_cursorIndexOfBus);
            TransportMode _tmpMode = TypeLookup.typeAt(_tmpBus);
            _result = new ScanRecordData(_tmpAirport, _tmpBackroad, _tmpBicycle, _tmpRegion, _tmpCellService, _tmpAtlas, _tmpBluetooth, _tmpMode);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Takes the concrete database class and builds every adapter and shared statement once, so all
    * calls on this store reuse them.
    */
   public AltimeterDaoHolder(WebWorkDb_Impl database) {
      this.database = database;
      // The insert, replace and update adapters are given this store as well as the database.
      this.insertAdapter = new RegionInsertAdapter(this, database);
      this.replaceAdapter = new RegionUpsertAdapter(this, database);
      new RegionDeleteAdapter(database);
      this.updateAdapter = new RegionUpdateAdapter(this, database);
      new RegionDeleteStatement(database);
      // The shared statements receive only the database; each is acquired per call and must be
      // released after use.
      this.deleteByAirportStatement = new RegionDeleteByAirport(database);
      new RegionDeleteByAtlasBelow(database);
      this.deleteAllStatement = new RegionDeleteAll(database);
      this.deleteByBicycleStatement = new RegionDeleteBluetoothAtlasBelow(database);
   }
}
