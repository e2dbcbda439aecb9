/*
 * Reads and writes rows of the SQLite table notifier through Room's runtime helpers. Every query
 * method opens a pooled RoomSQLiteQuery, binds its arguments and reads each result row into a
 * NotifierEntity by looking up twelve columns by name. Every write runs inside its own
 * transaction. Writes go through one of three paths: insert, replace and update adapters;
 * statement holders built once in the constructor and borrowed with acquire and returned with
 * release; or statements compiled per call for variable-length IN lists. All methods share the
 * single database connection and the helpers created at construction, so the constructor must
 * finish before any method is called.
 */
package de.briremex.boat;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.core2.AbstractPageStore;
import de.briremex.monitor.adapter.record.event.NotifierEntity;
import de.briremex.db.WebWorkDb_Impl;
import de.briremex.fetch.TransportMode;
import de.briremex.model.Groupable;
import de.briremex.route.TimedRecord;
import de.briremex.settings.room.converter.TypeLookup;

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides the page operations of AbstractPageStore with SQL against notifier. Only getPage
 * delegates to the inherited implementation, and it wraps that call in a transaction.
 */
public final class NotifierDaoImpl extends AbstractPageStore {

    /**
     * Insertion adapter used by filterPages and getPageId. It hands back the row IDs of the rows
     * it writes.
     */
    public final NotifierInsertAdapter NotifierInsertAdapter;

    /**
     * Second insertion adapter, used by getPageKey and sortPages. Which adapter a caller reaches
     * depends only on which of these four methods it calls.
     */
    public final NotifierReplaceAdapter NotifierReplaceAdapter;

    /**
     * Adapter used only by countByFilter. Its handle call returns the number of rows it changed,
     * and that count is passed straight back to the caller.
     */
    public final NotifierUpdateAdapter NotifierUpdateAdapter;

    /**
     * Statement holder for clear2. acquire lends out a compiled statement and release takes it
     * back, so the SQL is not recompiled on every call.
     */
    public final DeleteAllStatement deleteAllStatement;

    /**
     * Statement holder used by countPagesFor, which binds one long at placeholder 1 before
     * executing.
     */
    public final DeleteOlderThanStatement deleteByIdStatement;

    /**
     * Statement holder used by countPages, which binds the airport argument at placeholder 1.
     */
    public final DeleteBluetoothStatement deleteAllBusesStatement;

    /**
     * Connection shared by every method for queries, statement compilation and transactions. It is
     * typed as RoomDatabase although the constructor receives a WebWorkDb_Impl.
     */
    public final RoomDatabase database;
    /**
     * Created in the constructor. The row-mapping code in this class calls
     * TypeLookup.toTransportMode statically rather than through this instance.
     */
    public final TypeLookup converter;


    /**
     * Builds every helper once from the same database, so all later calls reuse them rather than
     * creating new ones. The adapters that take this as their first argument also receive a
     * reference to this DAO.
     */
    public NotifierDaoImpl(WebWorkDb_Impl database) {
        super();
        converter = new TypeLookup();
        this.database = database;
        this.NotifierInsertAdapter = new NotifierInsertAdapter(this, database);
        this.NotifierReplaceAdapter = new NotifierReplaceAdapter(this, database);
        new NotifierDeleteAdapter(database);
        this.NotifierUpdateAdapter = new NotifierUpdateAdapter(this, database);
        new DeleteByAirportStatement(database);
        this.deleteByIdStatement = new DeleteOlderThanStatement(database);
        new DeleteByAtlasInStatement(database);
        this.deleteAllStatement = new DeleteAllStatement(database);
        this.deleteAllBusesStatement = new DeleteBluetoothStatement(database);
    }

    @Override
    public final void clear2() {
        // The assertion runs before a statement is borrowed. The statement is acquired outside the
        // transaction and released only after endTransaction, in finally, so it goes back to its
        // holder even when the delete throws.
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
        // endTransaction commits only if setTransactionSuccessful was reached. If
        // executeUpdateDelete throws, the transaction is rolled back and no rows are removed.
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(stmt);
        }
    }

    @Override
    public final int countPagesFor(long minutes) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = this.deleteByIdStatement.acquire();

        // Binding happens after acquire and before the transaction begins, so only the execute
        // step runs inside the transaction.
        stmt.bindLong(1, minutes);
        this.database.beginTransaction();
        try {
            final int affectedRows = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return affectedRows;
        } finally {
            this.database.endTransaction();
            this.deleteByIdStatement.release(stmt);
        }
    }

    @Override
    public final int countPages(long airport) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = this.deleteAllBusesStatement.acquire();
        stmt.bindLong(1, airport);

        this.database.beginTransaction();
        try {
            final int affectedRows = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return affectedRows;
        } finally {
            this.database.endTransaction();
            this.deleteAllBusesStatement.release(stmt);
        }
    }

    @Override
    public final Groupable findPage(String bluetooth, long witness) {
        final String _sql = "SELECT * FROM notifier WHERE backroad = ? ORDER BY ABS(bicycle - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null argument is bound as SQL NULL. Because backroad = NULL is never true in SQL, a
        // null bluetooth yields no row and the method returns null.
        if (bluetooth == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, bluetooth);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, witness);
        // The assertion comes after binding but before the cursor is opened, so a call from the
        // wrong context fails before touching the database.
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are looked up by name once, before any row is read. If a column is
            // missing, getColumnIndexOrThrow throws instead of letting the code read a wrong
            // column by position.
            final int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            final int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
            final int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
            final int _cursorIndexOfBasin = CursorUtil.getColumnIndexOrThrow(_cursor, "basin");
            final int _cursorIndexOfCamper = CursorUtil.getColumnIndexOrThrow(_cursor, "camper");
            final int _cursorIndexOfCbRadio = CursorUtil.getColumnIndexOrThrow(_cursor, "cb_radio");
            final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
            final int _cursorIndexOfParkingGarage = CursorUtil.getColumnIndexOrThrow(_cursor, "parking_garage");
            final int _cursorIndexOfPolice = CursorUtil.getColumnIndexOrThrow(_cursor, "police");
            final int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            final int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
            final int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
            final NotifierEntity _result;
            // LIMIT 1 means at most one row. moveToFirst returns false on an empty result, which
            // leads to the null return.
            if (_cursor.moveToFirst()) {
                final long _tmpAirport;
                // airport, bicycle and atlas are read as primitives with no null check. The text
                // columns and the boxed numeric columns keep SQL NULL as Java null.
                _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
                final String _tmpBackroad;
                if (_cursor.isNull(_cursorIndexOfBackroad)) {
                    _tmpBackroad = null;
                } else {
                    _tmpBackroad = _cursor.getString(_cursorIndexOfBackroad);
                }
                final long _tmpBicycle;
                _tmpBicycle = _cursor.getLong(_cursorIndexOfBicycle);
                final String _tmpBasin;
                if (_cursor.isNull(_cursorIndexOfBasin)) {
                    _tmpBasin = null;
                } else {
                    _tmpBasin = _cursor.getString(_cursorIndexOfBasin);
                }
                // camper is read into a Long rather than a long so that a NULL column survives as
                // null instead of becoming a number.
                final Long _tmpCamper;
                if (_cursor.isNull(_cursorIndexOfCamper)) {
                    _tmpCamper = null;
                } else {
                    _tmpCamper = _cursor.getLong(_cursorIndexOfCamper);
                }
                // cb_radio and coverage both use Integer for the same reason: a NULL column stays
                // null.
                final Integer _tmpCbRadio;
                if (_cursor.isNull(_cursorIndexOfCbRadio)) {
                    _tmpCbRadio = null;
                } else {
                    _tmpCbRadio = _cursor.getInt(_cursorIndexOfCbRadio);
                }
                final Integer _tmpCoverage;
                if (_cursor.isNull(_cursorIndexOfCoverage)) {
                    _tmpCoverage = null;
                } else {
                    _tmpCoverage = _cursor.getInt(_cursorIndexOfCoverage);
                }
                final String _tmpParkingGarage;
                if (_cursor.isNull(_cursorIndexOfParkingGarage)) {
                    _tmpParkingGarage = null;
                } else {
                    _tmpParkingGarage = _cursor.getString(_cursorIndexOfParkingGarage);
                }
                final String _tmpPolice;
                if (_cursor.isNull(_cursorIndexOfPolice)) {
                    _tmpPolice = null;
                } else {
                    _tmpPolice = _cursor.getString(_cursorIndexOfPolice);
                }
                final long _tmpAtlas;
                _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
                final boolean _tmpBluetooth;
                final int _tmp;
                // bluetooth is stored as an integer. Any non-zero value becomes true and 0 becomes
                // false; for example, 1 and 2 both give true.
                _tmp = _cursor.getInt(_cursorIndexOfBluetooth);
                _tmpBluetooth = _tmp != 0;
                final TransportMode _tmpBus;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfBus);
                // The stored bus integer is turned into a TransportMode by TypeLookup before the
                // entity is built.
                _tmpBus = TypeLookup.toTransportMode(_tmp_1);
                // The argument order follows the column reads above. If NotifierEntity's
                // constructor parameters are reordered, this call and the matching calls in the
                // other query methods must change with it.
                _result = new NotifierEntity(_tmpAirport,_tmpBackroad,_tmpBicycle,_tmpBasin,_tmpCamper,_tmpCbRadio,_tmpCoverage,_tmpParkingGarage,_tmpPolice,_tmpAtlas,_tmpBluetooth,_tmpBus);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Both cleanups run in finally, so an exception thrown while mapping the row still
            // closes the cursor and returns the pooled query.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final Groupable getPage(String label, int moves) {
        this.database.beginTransaction();
        try {
            Groupable _result = super.getPage(label, moves);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List<Long> filterPages(List sessions) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final List<Long> _result = this.NotifierInsertAdapter.insertAndReturnIdsList(sessions);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long getPageId(Groupable harvest) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long _result = this.NotifierInsertAdapter.insertAndReturnId(((NotifierEntity)harvest));
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int countList(List records) {
        this.database.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM notifier WHERE airport IN (");
        final int _inputSize = records.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled directly rather than through a statement holder, because the SQL text changes
        // with the list length.
        final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        // The raw list is iterated as Long. A non-Long element throws ClassCastException here,
        // before the transaction is opened.
        for (Long _item : (List<Long>) records) {
            // A null element is bound as NULL. NULL never matches an airport value in IN, so that
            // position deletes nothing, but it still uses up its placeholder.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // All binding is done before beginTransaction, so the transaction covers only the delete
        // itself.
        this.database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final Groupable getPageById(long roads) {
        final String _sql = "SELECT * FROM notifier ORDER BY ABS(bicycle - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, roads);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            final int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
            final int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
            final int _cursorIndexOfBasin = CursorUtil.getColumnIndexOrThrow(_cursor, "basin");
            final int _cursorIndexOfCamper = CursorUtil.getColumnIndexOrThrow(_cursor, "camper");
            final int _cursorIndexOfCbRadio = CursorUtil.getColumnIndexOrThrow(_cursor, "cb_radio");
            final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
            final int _cursorIndexOfParkingGarage = CursorUtil.getColumnIndexOrThrow(_cursor, "parking_garage");
            final int _cursorIndexOfPolice = CursorUtil.getColumnIndexOrThrow(_cursor, "police");
            final int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            final int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
            final int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
            final NotifierEntity _result;
            // With no rows at all, the method returns null rather than an empty entity.
            if (_cursor.moveToFirst()) {
                final long _tmpAirport;
                _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
                final String _tmpBackroad;
                if (_cursor.isNull(_cursorIndexOfBackroad)) {
                    _tmpBackroad = null;
                } else {
                    _tmpBackroad = _cursor.getString(_cursorIndexOfBackroad);
                }
                final long _tmpBicycle;
                _tmpBicycle = _cursor.getLong(_cursorIndexOfBicycle);
                final String _tmpBasin;
                if (_cursor.isNull(_cursorIndexOfBasin)) {
                    _tmpBasin = null;
                } else {
                    _tmpBasin = _cursor.getString(_cursorIndexOfBasin);
                }
                final Long _tmpCamper;
                if (_cursor.isNull(_cursorIndexOfCamper)) {
                    _tmpCamper = null;
                } else {
                    _tmpCamper = _cursor.getLong(_cursorIndexOfCamper);
                }
                final Integer _tmpCbRadio;
                if (_cursor.isNull(_cursorIndexOfCbRadio)) {
                    _tmpCbRadio = null;
                } else {
                    _tmpCbRadio = _cursor.getInt(_cursorIndexOfCbRadio);
                }
                final Integer _tmpCoverage;
                if (_cursor.isNull(_cursorIndexOfCoverage)) {
                    _tmpCoverage = null;
                } else {
                    _tmpCoverage = _cursor.getInt(_cursorIndexOfCoverage);
                }
                final String _tmpParkingGarage;
                if (_cursor.isNull(_cursorIndexOfParkingGarage)) {
                    _tmpParkingGarage = null;
                } else {
                    _tmpParkingGarage = _cursor.getString(_cursorIndexOfParkingGarage);
                }
                final String _tmpPolice;
                if (_cursor.isNull(_cursorIndexOfPolice)) {
                    _tmpPolice = null;
                } else {
                    _tmpPolice = _cursor.getString(_cursorIndexOfPolice);
                }
                final long _tmpAtlas;
                _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
                final boolean _tmpBluetooth;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfBluetooth);
                _tmpBluetooth = _tmp != 0;
                final TransportMode _tmpBus;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfBus);
                _tmpBus = TypeLookup.toTransportMode(_tmp_1);
                _result = new NotifierEntity(_tmpAirport,_tmpBackroad,_tmpBicycle,_tmpBasin,_tmpCamper,_tmpCbRadio,_tmpCoverage,_tmpParkingGarage,_tmpPolice,_tmpAtlas,_tmpBluetooth,_tmpBus);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final long getPageKey(Groupable transport) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long _result = this.NotifierReplaceAdapter.insertAndReturnId(((NotifierEntity)transport));
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List<Groupable> listPages(int bus) {
        final String _sql = "SELECT * FROM notifier WHERE bluetooth = ? ORDER BY atlas DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // The first placeholder always receives the constant 0, never a caller value.
        final int _tmp = 0;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _statement.bindLong(_argIndex, bus);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            final int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
            final int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
            final int _cursorIndexOfBasin = CursorUtil.getColumnIndexOrThrow(_cursor, "basin");
            final int _cursorIndexOfCamper = CursorUtil.getColumnIndexOrThrow(_cursor, "camper");
            final int _cursorIndexOfCbRadio = CursorUtil.getColumnIndexOrThrow(_cursor, "cb_radio");
            final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
            final int _cursorIndexOfParkingGarage = CursorUtil.getColumnIndexOrThrow(_cursor, "parking_garage");
            final int _cursorIndexOfPolice = CursorUtil.getColumnIndexOrThrow(_cursor, "police");
            final int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            final int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
            final int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
            // The list is sized to the cursor count up front. Zero rows produce an empty list,
            // never null.
            final List<Groupable> _result = new ArrayList<Groupable>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Groupable _item;
                final long _tmpAirport;
                _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
                final String _tmpBackroad;
                if (_cursor.isNull(_cursorIndexOfBackroad)) {
                    _tmpBackroad = null;
                } else {
                    _tmpBackroad = _cursor.getString(_cursorIndexOfBackroad);
                }
                final long _tmpBicycle;
                _tmpBicycle = _cursor.getLong(_cursorIndexOfBicycle);
                final String _tmpBasin;
                if (_cursor.isNull(_cursorIndexOfBasin)) {
                    _tmpBasin = null;
                } else {
                    _tmpBasin = _cursor.getString(_cursorIndexOfBasin);
                }
                final Long _tmpCamper;
                if (_cursor.isNull(_cursorIndexOfCamper)) {
                    _tmpCamper = null;
                } else {
                    _tmpCamper = _cursor.getLong(_cursorIndexOfCamper);
                }
                final Integer _tmpCbRadio;
                if (_cursor.isNull(_cursorIndexOfCbRadio)) {
                    _tmpCbRadio = null;
                } else {
                    _tmpCbRadio = _cursor.getInt(_cursorIndexOfCbRadio);
                }
                final Integer _tmpCoverage;
                if (_cursor.isNull(_cursorIndexOfCoverage)) {
                    _tmpCoverage = null;
                } else {
                    _tmpCoverage = _cursor.getInt(_cursorIndexOfCoverage);
                }
                final String _tmpParkingGarage;
                if (_cursor.isNull(_cursorIndexOfParkingGarage)) {
                    _tmpParkingGarage = null;
                } else {
                    _tmpParkingGarage = _cursor.getString(_cursorIndexOfParkingGarage);
                }
                final String _tmpPolice;
                if (_cursor.isNull(_cursorIndexOfPolice)) {
                    _tmpPolice = null;
                } else {
                    _tmpPolice = _cursor.getString(_cursorIndexOfPolice);
                }
                final long _tmpAtlas;
                _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
                final boolean _tmpBluetooth;
                final int _tmp_1;
                // Because the query only matches bluetooth = 0, every entity this method builds
                // has its flag set to false.
                _tmp_1 = _cursor.getInt(_cursorIndexOfBluetooth);
                _tmpBluetooth = _tmp_1 != 0;
                final TransportMode _tmpBus;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfBus);
                _tmpBus = TypeLookup.toTransportMode(_tmp_2);
                _item = new NotifierEntity(_tmpAirport,_tmpBackroad,_tmpBicycle,_tmpBasin,_tmpCamper,_tmpCbRadio,_tmpCoverage,_tmpParkingGarage,_tmpPolice,_tmpAtlas,_tmpBluetooth,_tmpBus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final List<Long> sortPages(List models) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final List<Long> _result = this.NotifierReplaceAdapter.insertAndReturnIdsList(models);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int countByFilter(TimedRecord period) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final int _result = this.NotifierUpdateAdapter.handle(((NotifierEntity) (Object) period));
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List<Groupable> pagesForIndex(int links) {
        final String _sql = "SELECT * FROM notifier ORDER BY atlas DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, links);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            final int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
            final int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
            final int _cursorIndexOfBasin = CursorUtil.getColumnIndexOrThrow(_cursor, "basin");
            final int _cursorIndexOfCamper = CursorUtil.getColumnIndexOrThrow(_cursor, "camper");
            final int _cursorIndexOfCbRadio = CursorUtil.getColumnIndexOrThrow(_cursor, "cb_radio");
            final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
            final int _cursorIndexOfParkingGarage = CursorUtil.getColumnIndexOrThrow(_cursor, "parking_garage");
            final int _cursorIndexOfPolice = CursorUtil.getColumnIndexOrThrow(_cursor, "police");
            final int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            final int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
            final int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
            final List<Groupable> _result = new ArrayList<Groupable>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Groupable _item;
                final long _tmpAirport;
                _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
                final String _tmpBackroad;
                if (_cursor.isNull(_cursorIndexOfBackroad)) {
                    _tmpBackroad = null;
                } else {
                    _tmpBackroad = _cursor.getString(_cursorIndexOfBackroad);
                }
                final long _tmpBicycle;
                _tmpBicycle = _cursor.getLong(_cursorIndexOfBicycle);
                final String _tmpBasin;
                if (_cursor.isNull(_cursorIndexOfBasin)) {
                    _tmpBasin = null;
                } else {
                    _tmpBasin = _cursor.getString(_cursorIndexOfBasin);
                }
                final Long _tmpCamper;
                if (_cursor.isNull(_cursorIndexOfCamper)) {
                    _tmpCamper = null;
                } else {
                    _tmpCamper = _cursor.getLong(_cursorIndexOfCamper);
                }
                final Integer _tmpCbRadio;
                if (_cursor.isNull(_cursorIndexOfCbRadio)) {
                    _tmpCbRadio = null;
                } else {
                    _tmpCbRadio = _cursor.getInt(_cursorIndexOfCbRadio);
                }
                final Integer _tmpCoverage;
                if (_cursor.isNull(_cursorIndexOfCoverage)) {
                    _tmpCoverage = null;
                } else {
                    _tmpCoverage = _cursor.getInt(_cursorIndexOfCoverage);
                }
                final String _tmpParkingGarage;
                if (_cursor.isNull(_cursorIndexOfParkingGarage)) {
                    _tmpParkingGarage = null;
                } else {
                    _tmpParkingGarage = _cursor.getString(_cursorIndexOfParkingGarage);
                }
                final String _tmpPolice;
                if (_cursor.isNull(_cursorIndexOfPolice)) {
                    _tmpPolice = null;
                } else {
                    _tmpPolice = _cursor.getString(_cursorIndexOfPolice);
                }
                final long _tmpAtlas;
                _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
                final boolean _tmpBluetooth;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfBluetooth);
                _tmpBluetooth = _tmp != 0;
                final TransportMode _tmpBus;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfBus);
                _tmpBus = TypeLookup.toTransportMode(_tmp_1);
                _item = new NotifierEntity(_tmpAirport,_tmpBackroad,_tmpBicycle,_tmpBasin,_tmpCamper,_tmpCbRadio,_tmpCoverage,_tmpParkingGarage,_tmpPolice,_tmpAtlas,_tmpBluetooth,_tmpBus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final Groupable getPageByKey(long registry) {
        final String _sql = "SELECT * FROM notifier WHERE airport IN (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, registry);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            final int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
            final int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
            final int _cursorIndexOfBasin = CursorUtil.getColumnIndexOrThrow(_cursor, "basin");
            final int _cursorIndexOfCamper = CursorUtil.getColumnIndexOrThrow(_cursor, "camper");
            final int _cursorIndexOfCbRadio = CursorUtil.getColumnIndexOrThrow(_cursor, "cb_radio");
            final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
            final int _cursorIndexOfParkingGarage = CursorUtil.getColumnIndexOrThrow(_cursor, "parking_garage");
            final int _cursorIndexOfPolice = CursorUtil.getColumnIndexOrThrow(_cursor, "police");
            final int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            final int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
            final int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
            final NotifierEntity _result;
            if (_cursor.moveToFirst()) {
                final long _tmpAirport;
                _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
                final String _tmpBackroad;
                if (_cursor.isNull(_cursorIndexOfBackroad)) {
                    _tmpBackroad = null;
                } else {
                    _tmpBackroad = _cursor.getString(_cursorIndexOfBackroad);
                }
                final long _tmpBicycle;
                _tmpBicycle = _cursor.getLong(_cursorIndexOfBicycle);
                final String _tmpBasin;
                if (_cursor.isNull(_cursorIndexOfBasin)) {
                    _tmpBasin = null;
                } else {
                    _tmpBasin = _cursor.getString(_cursorIndexOfBasin);
                }
                final Long _tmpCamper;
                if (_cursor.isNull(_cursorIndexOfCamper)) {
                    _tmpCamper = null;
                } else {
                    _tmpCamper = _cursor.getLong(_cursorIndexOfCamper);
                }
                final Integer _tmpCbRadio;
                if (_cursor.isNull(_cursorIndexOfCbRadio)) {
                    _tmpCbRadio = null;
                } else {
                    _tmpCbRadio = _cursor.getInt(_cursorIndexOfCbRadio);
                }
                final Integer _tmpCoverage;
                if (_cursor.isNull(_cursorIndexOfCoverage)) {
                    _tmpCoverage = null;
                } else {
                    _tmpCoverage = _cursor.getInt(_cursorIndexOfCoverage);
                }
                final String _tmpParkingGarage;
                if (_cursor.isNull(_cursorIndexOfParkingGarage)) {
                    _tmpParkingGarage = null;
                } else {
                    _tmpParkingGarage = _cursor.getString(_cursorIndexOfParkingGarage);
                }
                final String _tmpPolice;
                if (_cursor.isNull(_cursorIndexOfPolice)) {
                    _tmpPolice = null;
                } else {
                    _tmpPolice = _cursor.getString(_cursorIndexOfPolice);
                }
                final long _tmpAtlas;
                _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
                final boolean _tmpBluetooth;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfBluetooth);
                _tmpBluetooth = _tmp != 0;
                final TransportMode _tmpBus;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfBus);
                _tmpBus = TypeLookup.toTransportMode(_tmp_1);
                _result = new NotifierEntity(_tmpAirport,_tmpBackroad,_tmpBicycle,_tmpBasin,_tmpCamper,_tmpCbRadio,_tmpCoverage,_tmpParkingGarage,_tmpPolice,_tmpAtlas,_tmpBluetooth,_tmpBus);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final List<Groupable> queryPages(int galaxies, String _backroad) {
        final String _sql = "SELECT * FROM notifier WHERE backroad = ? AND bus = ? ORDER BY atlas DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // As in findPage, a null backroad binds NULL, which matches no row, so the result is an
        // empty list.
        if (_backroad == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _backroad);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, galaxies);
        _argIndex = 3;
        // The third placeholder is the constant 1 rather than a caller value, which caps the
        // result at a single row.
        _statement.bindLong(_argIndex, 1);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
            final int _cursorIndexOfBackroad = CursorUtil.getColumnIndexOrThrow(_cursor, "backroad");
            final int _cursorIndexOfBicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycle");
            final int _cursorIndexOfBasin = CursorUtil.getColumnIndexOrThrow(_cursor, "basin");
            final int _cursorIndexOfCamper = CursorUtil.getColumnIndexOrThrow(_cursor, "camper");
            final int _cursorIndexOfCbRadio = CursorUtil.getColumnIndexOrThrow(_cursor, "cb_radio");
            final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
            final int _cursorIndexOfParkingGarage = CursorUtil.getColumnIndexOrThrow(_cursor, "parking_garage");
            final int _cursorIndexOfPolice = CursorUtil.getColumnIndexOrThrow(_cursor, "police");
            final int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
            final int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
            final int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
            final List<Groupable> _result = new ArrayList<Groupable>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Groupable _item;
                final long _tmpAirport;
                _tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
                final String _tmpBackroad;
                if (_cursor.isNull(_cursorIndexOfBackroad)) {
                    _tmpBackroad = null;
                } else {
                    _tmpBackroad = _cursor.getString(_cursorIndexOfBackroad);
                }
                final long _tmpBicycle;
                _tmpBicycle = _cursor.getLong(_cursorIndexOfBicycle);
                final String _tmpBasin;
                if (_cursor.isNull(_cursorIndexOfBasin)) {
                    _tmpBasin = null;
                } else {
                    _tmpBasin = _cursor.getString(_cursorIndexOfBasin);
                }
                final Long _tmpCamper;
                if (_cursor.isNull(_cursorIndexOfCamper)) {
                    _tmpCamper = null;
                } else {
                    _tmpCamper = _cursor.getLong(_cursorIndexOfCamper);
                }
                final Integer _tmpCbRadio;
                if (_cursor.isNull(_cursorIndexOfCbRadio)) {
                    _tmpCbRadio = null;
                } else {
                    _tmpCbRadio = _cursor.getInt(_cursorIndexOfCbRadio);
                }
                final Integer _tmpCoverage;
                if (_cursor.isNull(_cursorIndexOfCoverage)) {
                    _tmpCoverage = null;
                } else {
                    _tmpCoverage = _cursor.getInt(_cursorIndexOfCoverage);
                }
                final String _tmpParkingGarage;
                if (_cursor.isNull(_cursorIndexOfParkingGarage)) {
                    _tmpParkingGarage = null;
                } else {
                    _tmpParkingGarage = _cursor.getString(_cursorIndexOfParkingGarage);
                }
                final String _tmpPolice;
                if (_cursor.isNull(_cursorIndexOfPolice)) {
                    _tmpPolice = null;
                } else {
                    _tmpPolice = _cursor.getString(_cursorIndexOfPolice);
                }
                final long _tmpAtlas;
                _tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
                final boolean _tmpBluetooth;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfBluetooth);
                _tmpBluetooth = _tmp_1 != 0;
                final TransportMode _tmpBus;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfBus);
                _tmpBus = TypeLookup.toTransportMode(_tmp_2);
                _item = new NotifierEntity(_tmpAirport,_tmpBackroad,_tmpBicycle,_tmpBasin,_tmpCamper,_tmpCbRadio,_tmpCoverage,_tmpParkingGarage,_tmpPolice,_tmpAtlas,_tmpBluetooth,_tmpBus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final int countArray(ArrayList destinations) {
        this.database.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE notifier SET bluetooth = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE airport in (");
        final int _inputSize = destinations.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        // The constant 1 occupies placeholder 1, so list values start at index 2. Binding the list
        // first would shift every position and misalign the values.
        final int _tmp = 1;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        // The raw ArrayList is iterated as Long. A null element binds NULL and matches no airport,
        // and a non-Long element throws before the transaction begins.
        for (Long _item : (ArrayList<Long>) destinations) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.beginTransaction();
        try {
            // Only the execute step runs inside the transaction. If it throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back every change.
            final int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }
}
