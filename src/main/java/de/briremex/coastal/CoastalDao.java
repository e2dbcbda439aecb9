/*
 * Reads and writes the coastal table of a Room database and fills in the AbstractPageStore
 * contract for RouteSummary rows. Writes go through insertion, update and shared-statement
 * adapters that the constructor builds once around the same database, and each write runs between
 * beginTransaction, setTransactionSuccessful and endTransaction, so an exception leaves its
 * transaction uncommitted. Reads come from three queries, pagesForIndex, getPageById and
 * getPageByKey. Each maps a full row into a RouteSummary made of two long columns and twelve
 * embedded groups, and a group is null when all of its columns are NULL. The wrappers findPage,
 * getPage, listPages and queryPages each put one of those reads, or the base class's getPage,
 * inside a transaction of its own.
 */
package de.briremex.coastal;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.boat.DriverInfo;
import de.briremex.config.ConfigInfo;
import de.briremex.core2.AbstractPageStore;
import de.briremex.db.WebWorkDb_Impl;
import de.briremex.fetch.CampgroundSettings;
import de.briremex.labels.LocalizedLabels;
import de.briremex.places.AirportSettings;
import de.briremex.places.CampgroundData;
import de.briremex.route.RouteSummary;
import de.briremex.route.TimedRecord;
import de.briremex.settings.Settings2;
import de.briremex.settings.map.layers.MapSettings;
import de.briremex.settings.map.layers.flags.FlagSettings;
import de.briremex.common.ConfigResult;
import de.briremex.common.options.ElevationSettings;
import de.briremex.transit.options.FleetSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Binding the base class to RouteSummary fixes the row type for every override that returns or
 * accepts rows. The remaining overrides work on coastal rows through their airport or atlas
 * values, through whole RouteSummary objects, or through the adapters' own statements.
 */
public final class CoastalDao extends AbstractPageStore<RouteSummary> {

	@Override
	public int countArray(ArrayList<Long> arrayList) {
		return 0;
	}

	/**
	 * The constructor stores the WebWorkDb_Impl here as a plain RoomDatabase and hands the same
	 * instance to every adapter. As a result, the adapters' compiled statements and the
	 * transactions opened in this class belong to one database object.
	 */
	public final RoomDatabase __db;
	/**
	 * Insertion adapter used by filterPages for lists and by getPageId for single rows. It is a
	 * different class from the one in the next field, so the pair filterPages/getPageId and the
	 * pair sortPages/getPageKey write through separate adapters, and any difference in how rows
	 * land comes from those two classes.
	 */
	public final CoastalInsertionAdapter insertionAdapter;
	/**
	 * Second insertion adapter, a CoastalReplaceInsertionAdapter, used only by getPageKey and
	 * sortPages. Its insertAndReturnId and insertAndReturnIdsList calls supply the ids those two
	 * methods return.
	 */
	public final CoastalReplaceInsertionAdapter __insertionAdapterOfRouteSummary_1;
	/**
	 * Holds a CoastalUpdateAdapter. countByFilter is its only caller in this class and returns
	 * whatever count the adapter's handle method gives back.
	 */
	public final CoastalUpdateAdapter deletionAdapter;
	/**
	 * Statement with one bound parameter, taken by countPagesFor through acquire and handed back
	 * through release. The number it yields comes from executeUpdateDelete, so it counts rows the
	 * statement changed, not rows it read.
	 */
	public final CoastalDeleteBeforeStatement deleteByIdAdapter;
	/**
	 * Parameterless statement that clear2 runs through the same acquire, execute and release
	 * cycle. Its row count is produced but never returned to the caller.
	 */
	public final CoastalDeleteAllStatement deleteAllAdapter;

	/**
	 * Takes the concrete WebWorkDb_Impl but keeps it only as a RoomDatabase, which is all the
	 * methods below need. Once construction returns, every final adapter field is non-null, so no
	 * method checks them before use.
	 */
	public CoastalDao(final WebWorkDb_Impl _db) {
		this.__db = _db;
		// __db is assigned before any adapter is built, and each adapter reads the field rather
		// than the parameter, so moving the first assignment below these lines would pass null to
		// every adapter constructor.
		this.insertionAdapter = new CoastalInsertionAdapter(__db);
		this.__insertionAdapterOfRouteSummary_1 = new CoastalReplaceInsertionAdapter(__db);
		new CoastalDeleteAdapter(__db);
		this.deletionAdapter = new CoastalUpdateAdapter(__db);
		new CoastalDeleteStatement(__db);
		this.deleteByIdAdapter = new CoastalDeleteBeforeStatement(__db);
		new CoastalDeleteInStatement(__db);
		this.deleteAllAdapter = new CoastalDeleteAllStatement(__db);
	}

	/**
	 * Runs the statement held by deleteAllAdapter once and throws away its affected-row count. The
	 * statement is acquired before the transaction opens and released only after endTransaction,
	 * so it is never handed back while still in use.
	 */
	@Override
	public void clear2() {
		// assertNotSuspendingTransaction is Room's guard against this blocking call running under
		// a suspending, coroutine-based transaction from a different context. It throws before
		// anything is acquired, so a refused call leaves no statement checked out and no
		// transaction open.
		__db.assertNotSuspendingTransaction();
		final SupportSQLiteStatement _stmt = deleteAllAdapter.acquire();
		__db.beginTransaction();
		try {
			_stmt.executeUpdateDelete();
			// Marking success before endTransaction is what commits the change. If
			// executeUpdateDelete throws, this line is skipped and endTransaction in the finally
			// block closes the transaction without committing it.
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
			// Release follows endTransaction on every path, including an exception from the
			// execute step, so the shared statement is always returned even when the statement
			// fails.
			deleteAllAdapter.release(_stmt);
		}
	}

	/**
	 * Binds itemId to the single parameter of the deleteByIdAdapter statement, executes it as an
	 * update or delete, and returns how many rows it changed. The result is 0 when nothing
	 * matches, and it is never a count of pages that remain stored.
	 */
	@Override
	public int countPagesFor(final long itemId) {
		__db.assertNotSuspendingTransaction();
		final SupportSQLiteStatement _stmt = deleteByIdAdapter.acquire();
		// SQLite numbers bound parameters from 1, so the first placeholder is bound at index 1;
		// binding at 0 would be rejected as out of range.
		int _argIndex = 1;
		_stmt.bindLong(_argIndex, itemId);
		__db.beginTransaction();
		try {
			// The count is captured inside try so it can be returned. The finally block still ends
			// the transaction and releases the statement after the return value has been fixed, so
			// the caller sees the count only for a committed change.
			final int _result = _stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
			deleteByIdAdapter.release(_stmt);
		}
	}

	@Override
	public int countPages(final long readerId) {
		return 0;
	}

	/**
	 * Delegates to getPageById(id) inside an explicit transaction. The row returned is the one
	 * whose atlas is closest to id, or null when the table has no rows. Because getPageById opens
	 * and closes its own cursor, the transaction here only groups that single read and commits
	 * nothing of its own.
	 */
	@Override
	public RouteSummary findPage(final String table, final long id) {
		__db.beginTransaction();
		try {
			final RouteSummary _result = getPageById(id);
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
		}
	}

	/**
	 * Runs the base class's getPage inside a transaction on this database and commits only if that
	 * call returns normally. Which query it runs and how queryString and aggregation are used is
	 * decided in AbstractPageStore, not here.
	 */
	@Override
	public RouteSummary getPage(final String queryString, final int aggregation) {
		__db.beginTransaction();
		try {
			final RouteSummary _result = super.getPage(queryString, aggregation);
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
		}
	}

	/**
	 * Inserts every RouteSummary in items through insertionAdapter within one transaction and
	 * returns the ids the adapter reports. If any single insert throws, setTransactionSuccessful
	 * is skipped and the whole batch from this call is left uncommitted, so a list is never half
	 * written by one call.
	 */
	@Override
	public List<Long> filterPages(final List<RouteSummary> items) {
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			final List<Long> _result = insertionAdapter.insertAndReturnIdsList(items);
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
		}
	}

	/**
	 * Single-row form of filterPages. It inserts item through the same insertionAdapter, returns
	 * the id the adapter reports, and commits only when the insert returns without throwing.
	 */
	@Override
	public long getPageId(final RouteSummary item) {
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			final long _result = insertionAdapter.insertAndReturnId(item);
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
		}
	}

	/**
	 * Deletes each coastal row whose airport equals one of the given values and returns the number
	 * of rows removed. The SQL is built on every call because the placeholder count follows the
	 * list size: a list of 5, null and 9 produces DELETE FROM coastal WHERE airport IN (?,?,?) and
	 * binds 5, NULL and 9 at positions 1, 2 and 3.
	 */
	@Override
	public int deletePages(final List<Long> airport) {
		__db.assertNotSuspendingTransaction();
		final StringBuilder _sb = StringUtil.newStringBuilder();
		_sb.append("DELETE FROM coastal WHERE airport IN (");
		// A null list throws NullPointerException here, before any SQL is compiled. An empty list
		// yields IN (), which SQLite accepts and which matches no row, so the call then returns 0.
		final int _inputSize = airport.size();
		StringUtil.appendPlaceholders(_sb, _inputSize);
		_sb.append(")");
		final String _query = _sb.toString();
		// compileStatement is used instead of a shared adapter statement because the SQL text
		// changes with the placeholder count, so each call compiles a statement of its own.
		final SupportSQLiteStatement _stmt = __db.compileStatement(_query);
		int _argIndex = 1;
		for (Long _item : airport) {
			// A null element is bound as SQL NULL. Because airport IN (NULL) is never true in SQL,
			// a null entry deletes nothing, but it still occupies a placeholder so the values
			// after it keep their positions.
			if (_item == null) {
				_stmt.bindNull(_argIndex);
			} else {
				_stmt.bindLong(_argIndex, _item);
			}
			// The index advances on both branches, so the bind position always equals the
			// element's position in the list plus one, matching the placeholder built for it.
			_argIndex++;
		}
		// Every value is bound before the transaction opens, so only the execute step runs under
		// the transaction, and a failure while binding leaves no transaction to close.
		__db.beginTransaction();
		try {
			final int _result = _stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
		}
	}

	/**
	 * Inserts one summary through the second insertion adapter and returns the id it reports. It
	 * has the same shape as getPageId but writes through CoastalReplaceInsertionAdapter instead of
	 * insertionAdapter.
	 */
	@Override
	public long getPageKey(final RouteSummary summary) {
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			final long _result = __insertionAdapterOfRouteSummary_1.insertAndReturnId(summary);
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
		}
	}

	/**
	 * Returns up to airport rows from pagesForIndex inside a transaction. The int parameter serves
	 * as the LIMIT and does not filter on the airport column: listPages(2) on a table of five rows
	 * returns two of them, and listPages(0) returns an empty list.
	 */
	@Override
	public List<RouteSummary> listPages(final int airport) {
		__db.beginTransaction();
		try {
			final List<RouteSummary> _result = pagesForIndex(airport);
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
		}
	}

	/**
	 * Inserts the summaries through the second insertion adapter within one transaction and
	 * returns the reported ids. Nothing is reordered here; the adapter receives the list in the
	 * caller's order.
	 */
	@Override
	public List<Long> sortPages(final List<RouteSummary> summaries) {
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			final List<Long> _result = __insertionAdapterOfRouteSummary_1.insertAndReturnIdsList(summaries);
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
		}
	}

	/**
	 * Passes bookmark to deletionAdapter.handle and returns the count that call reports. The
	 * surrounding transaction commits only when handle returns normally.
	 */
	@Override
	public int countByFilter(final TimedRecord bookmark) {
		// The cast through Object compiles whatever the relation between TimedRecord and
		// RouteSummary. At run time it throws ClassCastException unless bookmark really is a
		// RouteSummary, and a null bookmark passes the cast and reaches handle as null. Because
		// the cast comes first, a bad argument fails before the transaction opens.
		final RouteSummary _item = (RouteSummary) (Object) bookmark;
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			final int _total = deletionAdapter.handle(_item);
			__db.setTransactionSuccessful();
			return _total;
		} finally {
			__db.endTransaction();
		}
	}

	/**
	 * Reads up to stringStart rows of coastal and turns each one into a RouteSummary. The LIMIT is
	 * a bound parameter: 0 gives an empty list, and SQLite treats a negative LIMIT as no limit, so
	 * -1 returns every row. With no ORDER BY, SQLite decides which rows come back and in what
	 * order.
	 */
	@Override
	public List<RouteSummary> pagesForIndex(final int stringStart) {
		final String _sql = "SELECT * FROM coastal LIMIT ?";
		// RoomSQLiteQuery.acquire takes a query object from Room's pool, sized for one argument.
		// The finally block returns it with release after the cursor is closed.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, stringStart);
		// The check runs after binding but before querying, so misuse from a suspending
		// transaction fails before any cursor is opened that would then need closing.
		__db.assertNotSuspendingTransaction();
		// DBUtil.query runs with maybeCopy false and no cancellation signal. The cursor therefore
		// reads from the database directly instead of from an in-memory copy, and nothing outside
		// this method can cancel the query.
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			// Every column index is resolved once, before the row loop, so each row costs only the
			// reads. getColumnIndexOrThrow throws IllegalArgumentException when a name is missing,
			// so a table whose schema lacks any of these columns fails here and never halfway
			// through a row.
			final int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
			final int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
			// An embedded column name is a group prefix joined to the field's column name:
			// topography plus isle gives topographyisle, and campgrounds plus contour_line gives
			// campgroundscontour_line. Renaming a field or prefix in the schema means changing the
			// string here and in the two other readers below.
			final int _cursorIndexOfTopographyisle = CursorUtil.getColumnIndexOrThrow(_cursor, "topographyisle");
			final int _cursorIndexOfTopographymeter = CursorUtil.getColumnIndexOrThrow(_cursor, "topographymeter");
			// The sailing group has exactly one column, so the presence check for it further down
			// tests only this index.
			final int _cursorIndexOfSailingrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "sailingreal_time_maps");
			final int _cursorIndexOfEstatesrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "estatesreal_time_maps");
			final int _cursorIndexOfEstatesestate = CursorUtil.getColumnIndexOrThrow(_cursor, "estatesestate");
			final int _cursorIndexOfEstatesgetDirections = CursorUtil.getColumnIndexOrThrow(_cursor, "estatesget_directions");
			final int _cursorIndexOfEstatessubwayStop = CursorUtil.getColumnIndexOrThrow(_cursor, "estatessubway_stop");
			// The eleven state columns feed DriverInfo, and the campgrounds columns after them
			// feed CampgroundData. In both blocks the lookups appear in the same order as the
			// constructor arguments used later, which makes it easier to check a new column
			// against its argument position.
			final int _cursorIndexOfStaterealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "statereal_time_maps");
			final int _cursorIndexOfStatebikeshare = CursorUtil.getColumnIndexOrThrow(_cursor, "statebikeshare");
			final int _cursorIndexOfStatecountry = CursorUtil.getColumnIndexOrThrow(_cursor, "statecountry");
			final int _cursorIndexOfStatedetected = CursorUtil.getColumnIndexOrThrow(_cursor, "statedetected");
			final int _cursorIndexOfStateeast = CursorUtil.getColumnIndexOrThrow(_cursor, "stateeast");
			final int _cursorIndexOfStateofflineNavigation = CursorUtil.getColumnIndexOrThrow(_cursor, "stateoffline_navigation");
			final int _cursorIndexOfStatepublicTransit = CursorUtil.getColumnIndexOrThrow(_cursor, "statepublic_transit");
			final int _cursorIndexOfStatesquare = CursorUtil.getColumnIndexOrThrow(_cursor, "statesquare");
			final int _cursorIndexOfStatetides = CursorUtil.getColumnIndexOrThrow(_cursor, "statetides");
			final int _cursorIndexOfStatesubregion = CursorUtil.getColumnIndexOrThrow(_cursor, "statesubregion");
			final int _cursorIndexOfStateappId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateappId");
			final int _cursorIndexOfCampgroundsrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsreal_time_maps");
			final int _cursorIndexOfCampgroundssubwayStop = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundssubway_stop");
			final int _cursorIndexOfCampgroundsaeronautical = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsaeronautical");
			final int _cursorIndexOfCampgroundsactivation = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsactivation");
			final int _cursorIndexOfCampgroundscompass = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundscompass");
			final int _cursorIndexOfCampgroundscontourLine = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundscontour_line");
			final int _cursorIndexOfCampgroundsellipsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsellipsoid");
			final int _cursorIndexOfCampgroundsexit = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsexit");
			final int _cursorIndexOfCampgroundshazards = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundshazards");
			final int _cursorIndexOfCampgroundsmeridian = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsmeridian");
			final int _cursorIndexOfCampgroundsnationwide = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsnationwide");
			final int _cursorIndexOfCampgroundsnavigateTo = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsnavigate_to");
			final int _cursorIndexOfCampgroundsoverlay = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsoverlay");
			final int _cursorIndexOfCampgroundsparkingLot = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsparking_lot");
			final int _cursorIndexOfCampgroundsroads = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsroads");
			final int _cursorIndexOfCampgroundssurface = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundssurface");
			final int _cursorIndexOfCampgroundstheater = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundstheater");
			final int _cursorIndexOfCampgroundstropic = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundstropic");
			final int _cursorIndexOfCampgroundstrucker = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundstrucker");
			final int _cursorIndexOfCampgroundsscale = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsscale");
			final int _cursorIndexOfCampgroundstheaterList = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundstheater_list");
			final int _cursorIndexOfCampgroundswoods = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundswoods");
			final int _cursorIndexOfCampgroundsworld = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsworld");
			final int _cursorIndexOfCampgroundswilderness = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundswilderness");
			// The satellite columns use the singular prefix satellite while the Java variable is
			// _tmpSatellites, and the speed columns further down fill a variable named
			// _tmpSpeedometer. Only the column strings have to match the table; the local names
			// play no part in the query.
			final int _cursorIndexOfSatelliterealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitereal_time_maps");
			final int _cursorIndexOfSatelliteaccount = CursorUtil.getColumnIndexOrThrow(_cursor, "satelliteaccount");
			final int _cursorIndexOfSatellitedetours = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitedetours");
			final int _cursorIndexOfSatellitegulf = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitegulf");
			final int _cursorIndexOfSatellitehillShading = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitehill_shading");
			final int _cursorIndexOfSatellitemap = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitemap");
			final int _cursorIndexOfSatellitemaps = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitemaps");
			final int _cursorIndexOfSatelliteradarDetectionZones = CursorUtil.getColumnIndexOrThrow(_cursor, "satelliteradar_detection_zones");
			final int _cursorIndexOfSatelliterainforest = CursorUtil.getColumnIndexOrThrow(_cursor, "satelliterainforest");
			final int _cursorIndexOfSatelliterealTime = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitereal_time");
			final int _cursorIndexOfSatelliteroute = CursorUtil.getColumnIndexOrThrow(_cursor, "satelliteroute");
			final int _cursorIndexOfSatellitesubbasin = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitesubbasin");
			final int _cursorIndexOfSatellitetrikes = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitetrikes");
			final int _cursorIndexOfSatellitedriver = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitedriver");
			final int _cursorIndexOfFleetsrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "fleetsreal_time_maps");
			final int _cursorIndexOfFleetskilometers = CursorUtil.getColumnIndexOrThrow(_cursor, "fleetskilometers");
			final int _cursorIndexOfFleetsmountain = CursorUtil.getColumnIndexOrThrow(_cursor, "fleetsmountain");
			final int _cursorIndexOfFleetsprojection = CursorUtil.getColumnIndexOrThrow(_cursor, "fleetsprojection");
			final int _cursorIndexOfFleetsrideDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "fleetsride_details");
			final int _cursorIndexOfFleetssingletrack = CursorUtil.getColumnIndexOrThrow(_cursor, "fleetssingletrack");
			final int _cursorIndexOfFleetswest = CursorUtil.getColumnIndexOrThrow(_cursor, "fleetswest");
			final int _cursorIndexOfImageryrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "imageryreal_time_maps");
			final int _cursorIndexOfImagerymarine = CursorUtil.getColumnIndexOrThrow(_cursor, "imagerymarine");
			final int _cursorIndexOfImageryparkingMeter = CursorUtil.getColumnIndexOrThrow(_cursor, "imageryparking_meter");
			final int _cursorIndexOfFootpathsrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsreal_time_maps");
			final int _cursorIndexOfFootpathsmountaineering = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsmountaineering");
			final int _cursorIndexOfFootpathsmultiStop = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsmulti_stop");
			final int _cursorIndexOfFootpathsaltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsaltitude");
			final int _cursorIndexOfFootpathsdashcam = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsdashcam");
			final int _cursorIndexOfFootpathsdelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsdelivery");
			final int _cursorIndexOfFootpathsdeliveryRoutes = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsdelivery_routes");
			final int _cursorIndexOfFootpathsfeature = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsfeature");
			final int _cursorIndexOfFootpathsfetched = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsfetched");
			final int _cursorIndexOfFootpathsgeologic = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsgeologic");
			final int _cursorIndexOfFootpathsloop = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsloop");
			final int _cursorIndexOfFootpathsmarks = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsmarks");
			final int _cursorIndexOfFootpathsmount = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsmount");
			final int _cursorIndexOfFootpathsnavigation = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsnavigation");
			final int _cursorIndexOfFootpathspositions = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathspositions");
			final int _cursorIndexOfFootpathspublicTransport = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathspublic_transport");
			final int _cursorIndexOfFootpathstrainStop = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathstrain_stop");
			final int _cursorIndexOfFootpathswind = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathswind");
			// The transit block has one boolean and three text columns. It is the only group apart
			// from topography where most values are read as strings.
			final int _cursorIndexOfTransitrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "transitreal_time_maps");
			final int _cursorIndexOfTransitcommercialVehicles = CursorUtil.getColumnIndexOrThrow(_cursor, "transitcommercial_vehicles");
			final int _cursorIndexOfTransitgas = CursorUtil.getColumnIndexOrThrow(_cursor, "transitgas");
			final int _cursorIndexOfTransitsteps = CursorUtil.getColumnIndexOrThrow(_cursor, "transitsteps");
			final int _cursorIndexOfLocalizedrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedreal_time_maps");
			final int _cursorIndexOfLocalizedaxis = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedaxis");
			final int _cursorIndexOfLocalizeddepth = CursorUtil.getColumnIndexOrThrow(_cursor, "localizeddepth");
			final int _cursorIndexOfLocalizeddrivingDirections = CursorUtil.getColumnIndexOrThrow(_cursor, "localizeddriving_directions");
			final int _cursorIndexOfLocalizedhighway = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedhighway");
			final int _cursorIndexOfLocalizedmark = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedmark");
			final int _cursorIndexOfLocalizedmeteorologicalData = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedmeteorological_data");
			final int _cursorIndexOfLocalizedindicator = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedindicator");
			final int _cursorIndexOfLocalizedinterstate = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedinterstate");
			final int _cursorIndexOfLocalizedprecision = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedprecision");
			final int _cursorIndexOfLocalizednaturePreserve = CursorUtil.getColumnIndexOrThrow(_cursor, "localizednature_preserve");
			final int _cursorIndexOfLocalizedplotter = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedplotter");
			final int _cursorIndexOfLocalizedvoiceCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedvoice_command");
			final int _cursorIndexOfLocalizedcontourLine = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedcontour_line");
			// The seven speed columns end the lookups. Eleven of the twelve groups, all but
			// topography, begin with a real_time_maps column.
			final int _cursorIndexOfSpeedrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "speedreal_time_maps");
			final int _cursorIndexOfSpeedcoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "speedcoordinates");
			final int _cursorIndexOfSpeedcharts = CursorUtil.getColumnIndexOrThrow(_cursor, "speedcharts");
			final int _cursorIndexOfSpeedzoomLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "speedzoom_level");
			final int _cursorIndexOfSpeedtides = CursorUtil.getColumnIndexOrThrow(_cursor, "speedtides");
			final int _cursorIndexOfSpeedstream = CursorUtil.getColumnIndexOrThrow(_cursor, "speedstream");
			final int _cursorIndexOfSpeedworld = CursorUtil.getColumnIndexOrThrow(_cursor, "speedworld");
			// The list is presized with getCount, so adding each row needs no growth. That count
			// is already bounded by the LIMIT bound above.
			final List<RouteSummary> _result = new ArrayList<RouteSummary>(_cursor.getCount());
			// The cursor starts before its first row, so the loop body runs once per row and not
			// at all for an empty result. An empty table therefore yields an empty list, never
			// null.
			while (_cursor.moveToNext()) {
				final long _tmpAirport;
				// airport and atlas are read as plain longs with no null check. They are the only
				// two columns outside the embedded groups and the first two RouteSummary
				// arguments.
				_tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
				final long _tmpAtlas;
				_tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
				final LocalizedLabels _tmpTopography;
				// An embedded group is built only when at least one of its columns is non-NULL,
				// because the negated chain of isNull tests is true unless every column is NULL.
				// With isle NULL and meter set, the result is a LocalizedLabels whose isle is
				// null; with both NULL, topography itself is null.
				if (!(_cursor.isNull(_cursorIndexOfTopographyisle) && _cursor.isNull(_cursorIndexOfTopographymeter))) {
					final String _tmpIsle;
					// Text columns are checked with isNull first, so a SQL NULL becomes Java null
					// rather than depending on what getString returns for a NULL cell.
					if (_cursor.isNull(_cursorIndexOfTopographyisle)) {
						_tmpIsle = null;
					} else {
						_tmpIsle = _cursor.getString(_cursorIndexOfTopographyisle);
					}
					final String _tmpMeter;
					if (_cursor.isNull(_cursorIndexOfTopographymeter)) {
						_tmpMeter = null;
					} else {
						_tmpMeter = _cursor.getString(_cursorIndexOfTopographymeter);
					}
					_tmpTopography = new LocalizedLabels(_tmpIsle,_tmpMeter);
				} else {
					_tmpTopography = null;
				}
				final FlagSettings _tmpSailing;
				// With a single column, presence and value coincide. Any non-NULL sailing value
				// produces a FlagSettings, and only a NULL leaves the field null.
				if (!(_cursor.isNull(_cursorIndexOfSailingrealTimeMaps))) {
					final boolean _viewport;
					// Booleans are stored as integers and decoded by comparing with zero, so 0
					// reads as false and any other integer, such as 1 or 2, reads as true.
					_viewport = _cursor.getInt(_cursorIndexOfSailingrealTimeMaps) != 0;
					_tmpSailing = new FlagSettings(_viewport);
				} else {
					_tmpSailing = null;
				}
				final ElevationSettings _tmpEstates;
				// Once any of the four estates columns is non-NULL, the whole ElevationSettings is
				// built, including primitive columns that may themselves be NULL. Those are read
				// with getInt or getLong and no null check, so on Android's SQLite cursor a NULL
				// there arrives as 0, and a NULL flag as false.
				if (!(_cursor.isNull(_cursorIndexOfEstatesrealTimeMaps) && _cursor.isNull(_cursorIndexOfEstatesestate) && _cursor.isNull(_cursorIndexOfEstatesgetDirections) && _cursor.isNull(_cursorIndexOfEstatessubwayStop))) {
					final boolean _tmpRealTimeMaps;
					_tmpRealTimeMaps = _cursor.getInt(_cursorIndexOfEstatesrealTimeMaps) != 0;
					final int _tmpEstate;
					_tmpEstate = _cursor.getInt(_cursorIndexOfEstatesestate);
					final String _tmpGetDirections;
					if (_cursor.isNull(_cursorIndexOfEstatesgetDirections)) {
						_tmpGetDirections = null;
					} else {
						_tmpGetDirections = _cursor.getString(_cursorIndexOfEstatesgetDirections);
					}
					final long _tmpSubwayStop;
					_tmpSubwayStop = _cursor.getLong(_cursorIndexOfEstatessubwayStop);
					_tmpEstates = new ElevationSettings(_tmpRealTimeMaps,_tmpEstate,_tmpGetDirections,_tmpSubwayStop);
				} else {
					_tmpEstates = null;
				}
				final DriverInfo _tmpState;
				// DriverInfo is created when any of its eleven columns holds a value. A row with
				// only stateappId set, for instance, still yields a DriverInfo whose numeric
				// fields were read from NULL columns and whose realTimeMaps flag is false.
				if (!(_cursor.isNull(_cursorIndexOfStaterealTimeMaps) && _cursor.isNull(_cursorIndexOfStatebikeshare) && _cursor.isNull(_cursorIndexOfStatecountry) && _cursor.isNull(_cursorIndexOfStatedetected) && _cursor.isNull(_cursorIndexOfStateeast) && _cursor.isNull(_cursorIndexOfStateofflineNavigation) && _cursor.isNull(_cursorIndexOfStatepublicTransit) && _cursor.isNull(_cursorIndexOfStatesquare) && _cursor.isNull(_cursorIndexOfStatetides) && _cursor.isNull(_cursorIndexOfStatesubregion) && _cursor.isNull(_cursorIndexOfStateappId))) {
					final boolean _tmpRealTimeMaps_1;
					_tmpRealTimeMaps_1 = _cursor.getInt(_cursorIndexOfStaterealTimeMaps) != 0;
					final long _tmpBikeshare;
					_tmpBikeshare = _cursor.getLong(_cursorIndexOfStatebikeshare);
					final long _tmpCountry;
					_tmpCountry = _cursor.getLong(_cursorIndexOfStatecountry);
					final long _tmpDetected;
					_tmpDetected = _cursor.getLong(_cursorIndexOfStatedetected);
					final int _tmpEast;
					_tmpEast = _cursor.getInt(_cursorIndexOfStateeast);
					final long _tmpOfflineNavigation;
					_tmpOfflineNavigation = _cursor.getLong(_cursorIndexOfStateofflineNavigation);
					final long _tmpPublicTransit;
					_tmpPublicTransit = _cursor.getLong(_cursorIndexOfStatepublicTransit);
					final long _tmpSquare;
					_tmpSquare = _cursor.getLong(_cursorIndexOfStatesquare);
					final int _tmpTides;
					_tmpTides = _cursor.getInt(_cursorIndexOfStatetides);
					final String _tmpSubregion;
					if (_cursor.isNull(_cursorIndexOfStatesubregion)) {
						_tmpSubregion = null;
					} else {
						_tmpSubregion = _cursor.getString(_cursorIndexOfStatesubregion);
					}
					final String _tmpAppId;
					if (_cursor.isNull(_cursorIndexOfStateappId)) {
						_tmpAppId = null;
					} else {
						_tmpAppId = _cursor.getString(_cursorIndexOfStateappId);
					}
					// The arguments are positional, and six of them are longs (bikeshare, country,
					// detected, offlineNavigation, publicTransit, square). Swapping two of those
					// would still compile and would silently store values in the wrong fields, so
					// the order must follow the DriverInfo constructor.
					_tmpState = new DriverInfo(_tmpRealTimeMaps_1,_tmpBikeshare,_tmpCountry,_tmpDetected,_tmpEast,_tmpOfflineNavigation,_tmpPublicTransit,_tmpSquare,_tmpTides,_tmpSubregion,_tmpAppId);
				} else {
					_tmpState = null;
				}
				final CampgroundData _tmpCampgrounds;
				// CampgroundData spans 24 columns. The check follows the same rule as every other
				// group, so one non-NULL column among the 24 is enough to create the object.
				if (!(_cursor.isNull(_cursorIndexOfCampgroundsrealTimeMaps) && _cursor.isNull(_cursorIndexOfCampgroundssubwayStop) && _cursor.isNull(_cursorIndexOfCampgroundsaeronautical) && _cursor.isNull(_cursorIndexOfCampgroundsactivation) && _cursor.isNull(_cursorIndexOfCampgroundscompass) && _cursor.isNull(_cursorIndexOfCampgroundscontourLine) && _cursor.isNull(_cursorIndexOfCampgroundsellipsoid) && _cursor.isNull(_cursorIndexOfCampgroundsexit) && _cursor.isNull(_cursorIndexOfCampgroundshazards) && _cursor.isNull(_cursorIndexOfCampgroundsmeridian) && _cursor.isNull(_cursorIndexOfCampgroundsnationwide) && _cursor.isNull(_cursorIndexOfCampgroundsnavigateTo) && _cursor.isNull(_cursorIndexOfCampgroundsoverlay) && _cursor.isNull(_cursorIndexOfCampgroundsparkingLot) && _cursor.isNull(_cursorIndexOfCampgroundsroads) && _cursor.isNull(_cursorIndexOfCampgroundssurface) && _cursor.isNull(_cursorIndexOfCampgroundstheater) && _cursor.isNull(_cursorIndexOfCampgroundstropic) && _cursor.isNull(_cursorIndexOfCampgroundstrucker) && _cursor.isNull(_cursorIndexOfCampgroundsscale) && _cursor.isNull(_cursorIndexOfCampgroundstheaterList) && _cursor.isNull(_cursorIndexOfCampgroundswoods) && _cursor.isNull(_cursorIndexOfCampgroundsworld) && _cursor.isNull(_cursorIndexOfCampgroundswilderness))) {
					final boolean _tmpRealTimeMaps_2;
					_tmpRealTimeMaps_2 = _cursor.getInt(_cursorIndexOfCampgroundsrealTimeMaps) != 0;
					final long _tmpSubwayStop_1;
					_tmpSubwayStop_1 = _cursor.getLong(_cursorIndexOfCampgroundssubwayStop);
					final boolean _tmpAeronautical;
					_tmpAeronautical = _cursor.getInt(_cursorIndexOfCampgroundsaeronautical) != 0;
					final long _tmpActivation;
					_tmpActivation = _cursor.getLong(_cursorIndexOfCampgroundsactivation);
					final long _tmpCompass;
					_tmpCompass = _cursor.getLong(_cursorIndexOfCampgroundscompass);
					final long _tmpContourLine;
					_tmpContourLine = _cursor.getLong(_cursorIndexOfCampgroundscontourLine);
					final float _tmpEllipsoid;
					// Float columns go through getFloat, which narrows SQLite's 8-byte REAL to a
					// Java float, so stored values can lose precision on the way in. ellipsoid,
					// parking_lot and surface are the three campgrounds columns read this way.
					_tmpEllipsoid = _cursor.getFloat(_cursorIndexOfCampgroundsellipsoid);
					final int _tmpExit;
					_tmpExit = _cursor.getInt(_cursorIndexOfCampgroundsexit);
					final long _tmpHazards;
					_tmpHazards = _cursor.getLong(_cursorIndexOfCampgroundshazards);
					final long _tmpMeridian;
					_tmpMeridian = _cursor.getLong(_cursorIndexOfCampgroundsmeridian);
					final Integer _tmpNationwide;
					// nationwide and navigate_to are the only campgrounds columns read into boxed
					// types, so they alone keep NULL as null. Every other column in this group
					// turns a NULL into a primitive value.
					if (_cursor.isNull(_cursorIndexOfCampgroundsnationwide)) {
						_tmpNationwide = null;
					} else {
						_tmpNationwide = _cursor.getInt(_cursorIndexOfCampgroundsnationwide);
					}
					final Long _tmpNavigateTo;
					if (_cursor.isNull(_cursorIndexOfCampgroundsnavigateTo)) {
						_tmpNavigateTo = null;
					} else {
						_tmpNavigateTo = _cursor.getLong(_cursorIndexOfCampgroundsnavigateTo);
					}
					final long _tmpOverlay;
					_tmpOverlay = _cursor.getLong(_cursorIndexOfCampgroundsoverlay);
					final float _tmpParkingLot;
					_tmpParkingLot = _cursor.getFloat(_cursorIndexOfCampgroundsparkingLot);
					final long _tmpRoads;
					_tmpRoads = _cursor.getLong(_cursorIndexOfCampgroundsroads);
					final float _tmpSurface;
					_tmpSurface = _cursor.getFloat(_cursorIndexOfCampgroundssurface);
					final long _tmpTheater;
					_tmpTheater = _cursor.getLong(_cursorIndexOfCampgroundstheater);
					final int _tmpTropic;
					_tmpTropic = _cursor.getInt(_cursorIndexOfCampgroundstropic);
					final boolean _tmpTrucker;
					// trucker and wilderness, like realTimeMaps and aeronautical, follow the
					// nonzero rule, so four of the 24 campgrounds fields collapse to true or
					// false.
					_tmpTrucker = _cursor.getInt(_cursorIndexOfCampgroundstrucker) != 0;
					final long _tmpScale;
					_tmpScale = _cursor.getLong(_cursorIndexOfCampgroundsscale);
					final long _tmpTheaterList;
					_tmpTheaterList = _cursor.getLong(_cursorIndexOfCampgroundstheaterList);
					final int _tmpWoods;
					_tmpWoods = _cursor.getInt(_cursorIndexOfCampgroundswoods);
					final long _tmpWorld;
					_tmpWorld = _cursor.getLong(_cursorIndexOfCampgroundsworld);
					final boolean _tmpWilderness;
					_tmpWilderness = _cursor.getInt(_cursorIndexOfCampgroundswilderness) != 0;
					// The 24 arguments must follow the CampgroundData constructor exactly. Many
					// neighbours share a type (for example activation, compass and contourLine are
					// all longs), so an out-of-order argument compiles without complaint.
					_tmpCampgrounds = new CampgroundData(_tmpRealTimeMaps_2,_tmpSubwayStop_1,_tmpAeronautical,_tmpActivation,_tmpCompass,_tmpContourLine,_tmpEllipsoid,_tmpExit,_tmpHazards,_tmpMeridian,_tmpNationwide,_tmpNavigateTo,_tmpOverlay,_tmpParkingLot,_tmpRoads,_tmpSurface,_tmpTheater,_tmpTropic,_tmpTrucker,_tmpScale,_tmpTheaterList,_tmpWoods,_tmpWorld,_tmpWilderness);
				} else {
					_tmpCampgrounds = null;
				}
				final MapSettings _tmpSatellites;
				// MapSettings takes fourteen columns mixing booleans, longs, ints, one float
				// (route) and one nullable string (trikes). As with the other groups, it is null
				// only when all fourteen are NULL.
				if (!(_cursor.isNull(_cursorIndexOfSatelliterealTimeMaps) && _cursor.isNull(_cursorIndexOfSatelliteaccount) && _cursor.isNull(_cursorIndexOfSatellitedetours) && _cursor.isNull(_cursorIndexOfSatellitegulf) && _cursor.isNull(_cursorIndexOfSatellitehillShading) && _cursor.isNull(_cursorIndexOfSatellitemap) && _cursor.isNull(_cursorIndexOfSatellitemaps) && _cursor.isNull(_cursorIndexOfSatelliteradarDetectionZones) && _cursor.isNull(_cursorIndexOfSatelliterainforest) && _cursor.isNull(_cursorIndexOfSatelliterealTime) && _cursor.isNull(_cursorIndexOfSatelliteroute) && _cursor.isNull(_cursorIndexOfSatellitesubbasin) && _cursor.isNull(_cursorIndexOfSatellitetrikes) && _cursor.isNull(_cursorIndexOfSatellitedriver))) {
					final boolean _tmpRealTimeMaps_3;
					_tmpRealTimeMaps_3 = _cursor.getInt(_cursorIndexOfSatelliterealTimeMaps) != 0;
					final boolean _tmpAccount;
					_tmpAccount = _cursor.getInt(_cursorIndexOfSatelliteaccount) != 0;
					final long _tmpDetours;
					_tmpDetours = _cursor.getLong(_cursorIndexOfSatellitedetours);
					final boolean _tmpGulf;
					_tmpGulf = _cursor.getInt(_cursorIndexOfSatellitegulf) != 0;
					final long _tmpHillShading;
					_tmpHillShading = _cursor.getLong(_cursorIndexOfSatellitehillShading);
					final long _tmpMap;
					_tmpMap = _cursor.getLong(_cursorIndexOfSatellitemap);
					final long _tmpMaps;
					_tmpMaps = _cursor.getLong(_cursorIndexOfSatellitemaps);
					final int _tmpRadarDetectionZones;
					_tmpRadarDetectionZones = _cursor.getInt(_cursorIndexOfSatelliteradarDetectionZones);
					final long _tmpRainforest;
					_tmpRainforest = _cursor.getLong(_cursorIndexOfSatelliterainforest);
					final int _tmpRealTime;
					_tmpRealTime = _cursor.getInt(_cursorIndexOfSatelliterealTime);
					final float _tmpRoute;
					// route is the only float in the satellite group and loses precision through
					// getFloat in the same way as the campgrounds floats.
					_tmpRoute = _cursor.getFloat(_cursorIndexOfSatelliteroute);
					final long _tmpSubbasin;
					_tmpSubbasin = _cursor.getLong(_cursorIndexOfSatellitesubbasin);
					final String _tmpTrikes;
					if (_cursor.isNull(_cursorIndexOfSatellitetrikes)) {
						_tmpTrikes = null;
					} else {
						_tmpTrikes = _cursor.getString(_cursorIndexOfSatellitetrikes);
					}
					final long _tmpDriver;
					_tmpDriver = _cursor.getLong(_cursorIndexOfSatellitedriver);
					_tmpSatellites = new MapSettings(_tmpRealTimeMaps_3,_tmpAccount,_tmpDetours,_tmpGulf,_tmpHillShading,_tmpMap,_tmpMaps,_tmpRadarDetectionZones,_tmpRainforest,_tmpRealTime,_tmpRoute,_tmpSubbasin,_tmpTrikes,_tmpDriver);
				} else {
					_tmpSatellites = null;
				}
				final FleetSettings _tmpFleets;
				// FleetSettings reads seven columns: four booleans (realTimeMaps, mountain,
				// singletrack, west), two longs and one int. More than half of its fields
				// therefore reduce to the nonzero rule.
				if (!(_cursor.isNull(_cursorIndexOfFleetsrealTimeMaps) && _cursor.isNull(_cursorIndexOfFleetskilometers) && _cursor.isNull(_cursorIndexOfFleetsmountain) && _cursor.isNull(_cursorIndexOfFleetsprojection) && _cursor.isNull(_cursorIndexOfFleetsrideDetails) && _cursor.isNull(_cursorIndexOfFleetssingletrack) && _cursor.isNull(_cursorIndexOfFleetswest))) {
					final boolean _tmpRealTimeMaps_4;
					_tmpRealTimeMaps_4 = _cursor.getInt(_cursorIndexOfFleetsrealTimeMaps) != 0;
					final long _tmpKilometers;
					_tmpKilometers = _cursor.getLong(_cursorIndexOfFleetskilometers);
					final boolean _tmpMountain;
					_tmpMountain = _cursor.getInt(_cursorIndexOfFleetsmountain) != 0;
					final int _tmpProjection;
					_tmpProjection = _cursor.getInt(_cursorIndexOfFleetsprojection);
					final long _tmpRideDetails;
					_tmpRideDetails = _cursor.getLong(_cursorIndexOfFleetsrideDetails);
					final boolean _tmpSingletrack;
					_tmpSingletrack = _cursor.getInt(_cursorIndexOfFleetssingletrack) != 0;
					final boolean _tmpWest;
					_tmpWest = _cursor.getInt(_cursorIndexOfFleetswest) != 0;
					_tmpFleets = new FleetSettings(_tmpRealTimeMaps_4,_tmpKilometers,_tmpMountain,_tmpProjection,_tmpRideDetails,_tmpSingletrack,_tmpWest);
				} else {
					_tmpFleets = null;
				}
				final Settings2 _tmpImagery;
				// Settings2 is built from three imagery columns: a flag and two longs. If
				// realTimeMaps is NULL but marine is set, a Settings2 is still created with its
				// flag false.
				if (!(_cursor.isNull(_cursorIndexOfImageryrealTimeMaps) && _cursor.isNull(_cursorIndexOfImagerymarine) && _cursor.isNull(_cursorIndexOfImageryparkingMeter))) {
					final boolean _tmpRealTimeMaps_5;
					_tmpRealTimeMaps_5 = _cursor.getInt(_cursorIndexOfImageryrealTimeMaps) != 0;
					final long _tmpMarine;
					_tmpMarine = _cursor.getLong(_cursorIndexOfImagerymarine);
					final long _tmpParkingMeter;
					_tmpParkingMeter = _cursor.getLong(_cursorIndexOfImageryparkingMeter);
					_tmpImagery = new Settings2(_tmpRealTimeMaps_5,_tmpMarine,_tmpParkingMeter);
				} else {
					_tmpImagery = null;
				}
				final CampgroundSettings _tmpFootpaths;
				// CampgroundSettings is filled from the eighteen footpaths columns: two booleans,
				// fifteen longs and the text column wind, which alone keeps NULL as null.
				if (!(_cursor.isNull(_cursorIndexOfFootpathsrealTimeMaps) && _cursor.isNull(_cursorIndexOfFootpathsmountaineering) && _cursor.isNull(_cursorIndexOfFootpathsmultiStop) && _cursor.isNull(_cursorIndexOfFootpathsaltitude) && _cursor.isNull(_cursorIndexOfFootpathsdashcam) && _cursor.isNull(_cursorIndexOfFootpathsdelivery) && _cursor.isNull(_cursorIndexOfFootpathsdeliveryRoutes) && _cursor.isNull(_cursorIndexOfFootpathsfeature) && _cursor.isNull(_cursorIndexOfFootpathsfetched) && _cursor.isNull(_cursorIndexOfFootpathsgeologic) && _cursor.isNull(_cursorIndexOfFootpathsloop) && _cursor.isNull(_cursorIndexOfFootpathsmarks) && _cursor.isNull(_cursorIndexOfFootpathsmount) && _cursor.isNull(_cursorIndexOfFootpathsnavigation) && _cursor.isNull(_cursorIndexOfFootpathspositions) && _cursor.isNull(_cursorIndexOfFootpathspublicTransport) && _cursor.isNull(_cursorIndexOfFootpathstrainStop) && _cursor.isNull(_cursorIndexOfFootpathswind))) {
					final boolean _tmpRealTimeMaps_6;
					_tmpRealTimeMaps_6 = _cursor.getInt(_cursorIndexOfFootpathsrealTimeMaps) != 0;
					final long _tmpMountaineering;
					_tmpMountaineering = _cursor.getLong(_cursorIndexOfFootpathsmountaineering);
					final boolean _tmpMultiStop;
					_tmpMultiStop = _cursor.getInt(_cursorIndexOfFootpathsmultiStop) != 0;
					final long _tmpAltitude;
					_tmpAltitude = _cursor.getLong(_cursorIndexOfFootpathsaltitude);
					final long _tmpDashcam;
					_tmpDashcam = _cursor.getLong(_cursorIndexOfFootpathsdashcam);
					final long _tmpDelivery;
					_tmpDelivery = _cursor.getLong(_cursorIndexOfFootpathsdelivery);
					final long _tmpDeliveryRoutes;
					_tmpDeliveryRoutes = _cursor.getLong(_cursorIndexOfFootpathsdeliveryRoutes);
					final long _tmpFeature;
					_tmpFeature = _cursor.getLong(_cursorIndexOfFootpathsfeature);
					final long _tmpFetched;
					_tmpFetched = _cursor.getLong(_cursorIndexOfFootpathsfetched);
					final long _tmpGeologic;
					_tmpGeologic = _cursor.getLong(_cursorIndexOfFootpathsgeologic);
					final long _tmpLoop;
					_tmpLoop = _cursor.getLong(_cursorIndexOfFootpathsloop);
					final long _tmpMarks;
					_tmpMarks = _cursor.getLong(_cursorIndexOfFootpathsmarks);
					final long _tmpMount;
					_tmpMount = _cursor.getLong(_cursorIndexOfFootpathsmount);
					final long _tmpNavigation;
					_tmpNavigation = _cursor.getLong(_cursorIndexOfFootpathsnavigation);
					final long _tmpPositions;
					_tmpPositions = _cursor.getLong(_cursorIndexOfFootpathspositions);
					final long _tmpPublicTransport;
					_tmpPublicTransport = _cursor.getLong(_cursorIndexOfFootpathspublicTransport);
					final long _tmpTrainStop;
					_tmpTrainStop = _cursor.getLong(_cursorIndexOfFootpathstrainStop);
					final String _tmpWind;
					if (_cursor.isNull(_cursorIndexOfFootpathswind)) {
						_tmpWind = null;
					} else {
						_tmpWind = _cursor.getString(_cursorIndexOfFootpathswind);
					}
					// All fifteen longs in this call are interchangeable to the compiler, so their
					// order has to be checked against the CampgroundSettings constructor by hand
					// whenever a column is added or moved.
					_tmpFootpaths = new CampgroundSettings(_tmpRealTimeMaps_6,_tmpMountaineering,_tmpMultiStop,_tmpAltitude,_tmpDashcam,_tmpDelivery,_tmpDeliveryRoutes,_tmpFeature,_tmpFetched,_tmpGeologic,_tmpLoop,_tmpMarks,_tmpMount,_tmpNavigation,_tmpPositions,_tmpPublicTransport,_tmpTrainStop,_tmpWind);
				} else {
					_tmpFootpaths = null;
				}
				final ConfigResult _tmpTransit;
				// ConfigResult is built when any transit column is non-NULL. Each of its three
				// strings is checked on its own, so it can hold any mix of null and non-null text.
				if (!(_cursor.isNull(_cursorIndexOfTransitrealTimeMaps) && _cursor.isNull(_cursorIndexOfTransitcommercialVehicles) && _cursor.isNull(_cursorIndexOfTransitgas) && _cursor.isNull(_cursorIndexOfTransitsteps))) {
					final boolean _tmpRealTimeMaps_7;
					_tmpRealTimeMaps_7 = _cursor.getInt(_cursorIndexOfTransitrealTimeMaps) != 0;
					final String _tmpCommercialVehicles;
					if (_cursor.isNull(_cursorIndexOfTransitcommercialVehicles)) {
						_tmpCommercialVehicles = null;
					} else {
						_tmpCommercialVehicles = _cursor.getString(_cursorIndexOfTransitcommercialVehicles);
					}
					final String _tmpGas;
					if (_cursor.isNull(_cursorIndexOfTransitgas)) {
						_tmpGas = null;
					} else {
						_tmpGas = _cursor.getString(_cursorIndexOfTransitgas);
					}
					final String _tmpSteps;
					if (_cursor.isNull(_cursorIndexOfTransitsteps)) {
						_tmpSteps = null;
					} else {
						_tmpSteps = _cursor.getString(_cursorIndexOfTransitsteps);
					}
					_tmpTransit = new ConfigResult(_tmpRealTimeMaps_7,_tmpCommercialVehicles,_tmpGas,_tmpSteps);
				} else {
					_tmpTransit = null;
				}
				final ConfigInfo _tmpLocalized;
				// ConfigInfo takes fourteen columns. Four of them (mark, interstate, plotter,
				// voice_command) go through getDouble and keep full REAL precision, unlike the
				// floats in other groups.
				if (!(_cursor.isNull(_cursorIndexOfLocalizedrealTimeMaps) && _cursor.isNull(_cursorIndexOfLocalizedaxis) && _cursor.isNull(_cursorIndexOfLocalizeddepth) && _cursor.isNull(_cursorIndexOfLocalizeddrivingDirections) && _cursor.isNull(_cursorIndexOfLocalizedhighway) && _cursor.isNull(_cursorIndexOfLocalizedmark) && _cursor.isNull(_cursorIndexOfLocalizedmeteorologicalData) && _cursor.isNull(_cursorIndexOfLocalizedindicator) && _cursor.isNull(_cursorIndexOfLocalizedinterstate) && _cursor.isNull(_cursorIndexOfLocalizedprecision) && _cursor.isNull(_cursorIndexOfLocalizednaturePreserve) && _cursor.isNull(_cursorIndexOfLocalizedplotter) && _cursor.isNull(_cursorIndexOfLocalizedvoiceCommand) && _cursor.isNull(_cursorIndexOfLocalizedcontourLine))) {
					final boolean _tmpRealTimeMaps_8;
					_tmpRealTimeMaps_8 = _cursor.getInt(_cursorIndexOfLocalizedrealTimeMaps) != 0;
					final int _tmpAxis;
					_tmpAxis = _cursor.getInt(_cursorIndexOfLocalizedaxis);
					final int _tmpDepth;
					_tmpDepth = _cursor.getInt(_cursorIndexOfLocalizeddepth);
					final int _tmpDrivingDirections;
					_tmpDrivingDirections = _cursor.getInt(_cursorIndexOfLocalizeddrivingDirections);
					final int _tmpHighway;
					_tmpHighway = _cursor.getInt(_cursorIndexOfLocalizedhighway);
					final double _tmpMark;
					_tmpMark = _cursor.getDouble(_cursorIndexOfLocalizedmark);
					final long _tmpMeteorologicalData;
					_tmpMeteorologicalData = _cursor.getLong(_cursorIndexOfLocalizedmeteorologicalData);
					final int _tmpIndicator;
					_tmpIndicator = _cursor.getInt(_cursorIndexOfLocalizedindicator);
					final double _tmpInterstate;
					_tmpInterstate = _cursor.getDouble(_cursorIndexOfLocalizedinterstate);
					final boolean _tmpPrecision;
					_tmpPrecision = _cursor.getInt(_cursorIndexOfLocalizedprecision) != 0;
					final int _tmpNaturePreserve;
					_tmpNaturePreserve = _cursor.getInt(_cursorIndexOfLocalizednaturePreserve);
					final double _tmpPlotter;
					_tmpPlotter = _cursor.getDouble(_cursorIndexOfLocalizedplotter);
					final double _tmpVoiceCommand;
					_tmpVoiceCommand = _cursor.getDouble(_cursorIndexOfLocalizedvoiceCommand);
					final long _tmpContourLine;
					_tmpContourLine = _cursor.getLong(_cursorIndexOfLocalizedcontourLine);
					_tmpLocalized = new ConfigInfo(_tmpRealTimeMaps_8,_tmpAxis,_tmpDepth,_tmpDrivingDirections,_tmpHighway,_tmpMark,_tmpMeteorologicalData,_tmpIndicator,_tmpInterstate,_tmpPrecision,_tmpNaturePreserve,_tmpPlotter,_tmpVoiceCommand,_tmpContourLine);
				} else {
					_tmpLocalized = null;
				}
				final AirportSettings _tmpSpeedometer;
				// AirportSettings is filled from the speed columns. charts is the only one read
				// into a boxed Long, so it is the only field here that can stay null inside a
				// non-null group.
				if (!(_cursor.isNull(_cursorIndexOfSpeedrealTimeMaps) && _cursor.isNull(_cursorIndexOfSpeedcoordinates) && _cursor.isNull(_cursorIndexOfSpeedcharts) && _cursor.isNull(_cursorIndexOfSpeedzoomLevel) && _cursor.isNull(_cursorIndexOfSpeedtides) && _cursor.isNull(_cursorIndexOfSpeedstream) && _cursor.isNull(_cursorIndexOfSpeedworld))) {
					final boolean _tmpRealTimeMaps_9;
					_tmpRealTimeMaps_9 = _cursor.getInt(_cursorIndexOfSpeedrealTimeMaps) != 0;
					final int _tmpCoordinates;
					_tmpCoordinates = _cursor.getInt(_cursorIndexOfSpeedcoordinates);
					final Long _tmpCharts;
					if (_cursor.isNull(_cursorIndexOfSpeedcharts)) {
						_tmpCharts = null;
					} else {
						_tmpCharts = _cursor.getLong(_cursorIndexOfSpeedcharts);
					}
					final long _tmpZoomLevel;
					_tmpZoomLevel = _cursor.getLong(_cursorIndexOfSpeedzoomLevel);
					final int _tmpTides_1;
					_tmpTides_1 = _cursor.getInt(_cursorIndexOfSpeedtides);
					final double _tmpStream;
					_tmpStream = _cursor.getDouble(_cursorIndexOfSpeedstream);
					final long _tmpWorld_1;
					_tmpWorld_1 = _cursor.getLong(_cursorIndexOfSpeedworld);
					_tmpSpeedometer = new AirportSettings(_tmpRealTimeMaps_9,_tmpCoordinates,_tmpCharts,_tmpZoomLevel,_tmpTides_1,_tmpStream,_tmpWorld_1);
				} else {
					_tmpSpeedometer = null;
				}
				// The RouteSummary constructor receives the two plain longs first and then the
				// twelve groups in the order they were built. Any of the twelve may be null.
				final RouteSummary _item = new RouteSummary(_tmpAirport,_tmpAtlas,_tmpTopography,_tmpSailing,_tmpEstates,_tmpState,_tmpCampgrounds,_tmpSatellites,_tmpFleets,_tmpImagery,_tmpFootpaths,_tmpTransit,_tmpLocalized,_tmpSpeedometer);
				_result.add(_item);
			}
			return _result;
		} finally {
			// The cursor is closed and the query returned to Room's pool on every exit, including
			// an exception from getColumnIndexOrThrow or from a group constructor. The cursor is
			// closed first, so it is gone before the query object is released.
			_cursor.close();
			_statement.release();
		}
	}
	/**
	 * Wraps pagesForIndex(1) in a transaction, so the result is a list of at most one row: empty
	 * when the table is empty, otherwise one row picked by SQLite without any ordering.
	 */
	@Override
	public List<RouteSummary> queryPages(final int endIndex, final String startTime) {
		__db.beginTransaction();
		try {
			// Reads a single row; the arguments are not used.
			final List<RouteSummary> _result = pagesForIndex(1);
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
		}
	}

	/**
	 * Returns the single row whose atlas value is nearest to itemId; rows are ranked by distance
	 * and no exact match is required. For atlas values 10, 25 and 40 and itemId 30, the distances
	 * are 20, 5 and 10, so the row with atlas 25 is returned. When two rows are equally close, as
	 * 20 and 40 are to 30, the SQL does not say which comes first.
	 */
	@Override
	public RouteSummary getPageById(final long itemId) {
		// ABS(atlas - ?) makes the distance symmetric, so a row below the target counts the same
		// as one the same distance above it. LIMIT 1 then keeps only the closest row.
		final String _sql = "SELECT * FROM coastal ORDER BY ABS(atlas - ?) ASC LIMIT 1";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, itemId);
		// The check comes after binding and before the query runs. When findPage calls this
		// method, it also runs inside the transaction findPage has just opened.
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			// These lookups repeat those of pagesForIndex one for one. All three readers must stay
			// in step whenever a column is added, renamed or given a new type.
			final int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
			final int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
			final int _cursorIndexOfTopographyisle = CursorUtil.getColumnIndexOrThrow(_cursor, "topographyisle");
			final int _cursorIndexOfTopographymeter = CursorUtil.getColumnIndexOrThrow(_cursor, "topographymeter");
			final int _cursorIndexOfSailingrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "sailingreal_time_maps");
			final int _cursorIndexOfEstatesrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "estatesreal_time_maps");
			final int _cursorIndexOfEstatesestate = CursorUtil.getColumnIndexOrThrow(_cursor, "estatesestate");
			final int _cursorIndexOfEstatesgetDirections = CursorUtil.getColumnIndexOrThrow(_cursor, "estatesget_directions");
			final int _cursorIndexOfEstatessubwayStop = CursorUtil.getColumnIndexOrThrow(_cursor, "estatessubway_stop");
			final int _cursorIndexOfStaterealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "statereal_time_maps");
			final int _cursorIndexOfStatebikeshare = CursorUtil.getColumnIndexOrThrow(_cursor, "statebikeshare");
			final int _cursorIndexOfStatecountry = CursorUtil.getColumnIndexOrThrow(_cursor, "statecountry");
			final int _cursorIndexOfStatedetected = CursorUtil.getColumnIndexOrThrow(_cursor, "statedetected");
			final int _cursorIndexOfStateeast = CursorUtil.getColumnIndexOrThrow(_cursor, "stateeast");
			final int _cursorIndexOfStateofflineNavigation = CursorUtil.getColumnIndexOrThrow(_cursor, "stateoffline_navigation");
			final int _cursorIndexOfStatepublicTransit = CursorUtil.getColumnIndexOrThrow(_cursor, "statepublic_transit");
			final int _cursorIndexOfStatesquare = CursorUtil.getColumnIndexOrThrow(_cursor, "statesquare");
			final int _cursorIndexOfStatetides = CursorUtil.getColumnIndexOrThrow(_cursor, "statetides");
			final int _cursorIndexOfStatesubregion = CursorUtil.getColumnIndexOrThrow(_cursor, "statesubregion");
			final int _cursorIndexOfStateappId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateappId");
			final int _cursorIndexOfCampgroundsrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsreal_time_maps");
			final int _cursorIndexOfCampgroundssubwayStop = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundssubway_stop");
			final int _cursorIndexOfCampgroundsaeronautical = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsaeronautical");
			final int _cursorIndexOfCampgroundsactivation = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsactivation");
			final int _cursorIndexOfCampgroundscompass = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundscompass");
			final int _cursorIndexOfCampgroundscontourLine = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundscontour_line");
			final int _cursorIndexOfCampgroundsellipsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsellipsoid");
			final int _cursorIndexOfCampgroundsexit = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsexit");
			final int _cursorIndexOfCampgroundshazards = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundshazards");
			final int _cursorIndexOfCampgroundsmeridian = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsmeridian");
			final int _cursorIndexOfCampgroundsnationwide = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsnationwide");
			final int _cursorIndexOfCampgroundsnavigateTo = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsnavigate_to");
			final int _cursorIndexOfCampgroundsoverlay = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsoverlay");
			final int _cursorIndexOfCampgroundsparkingLot = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsparking_lot");
			final int _cursorIndexOfCampgroundsroads = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsroads");
			final int _cursorIndexOfCampgroundssurface = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundssurface");
			final int _cursorIndexOfCampgroundstheater = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundstheater");
			final int _cursorIndexOfCampgroundstropic = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundstropic");
			final int _cursorIndexOfCampgroundstrucker = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundstrucker");
			final int _cursorIndexOfCampgroundsscale = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsscale");
			final int _cursorIndexOfCampgroundstheaterList = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundstheater_list");
			final int _cursorIndexOfCampgroundswoods = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundswoods");
			final int _cursorIndexOfCampgroundsworld = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsworld");
			final int _cursorIndexOfCampgroundswilderness = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundswilderness");
			final int _cursorIndexOfSatelliterealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitereal_time_maps");
			final int _cursorIndexOfSatelliteaccount = CursorUtil.getColumnIndexOrThrow(_cursor, "satelliteaccount");
			final int _cursorIndexOfSatellitedetours = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitedetours");
			final int _cursorIndexOfSatellitegulf = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitegulf");
			final int _cursorIndexOfSatellitehillShading = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitehill_shading");
			final int _cursorIndexOfSatellitemap = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitemap");
			final int _cursorIndexOfSatellitemaps = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitemaps");
			final int _cursorIndexOfSatelliteradarDetectionZones = CursorUtil.getColumnIndexOrThrow(_cursor, "satelliteradar_detection_zones");
			final int _cursorIndexOfSatelliterainforest = CursorUtil.getColumnIndexOrThrow(_cursor, "satelliterainforest");
			final int _cursorIndexOfSatelliterealTime = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitereal_time");
			final int _cursorIndexOfSatelliteroute = CursorUtil.getColumnIndexOrThrow(_cursor, "satelliteroute");
			final int _cursorIndexOfSatellitesubbasin = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitesubbasin");
			final int _cursorIndexOfSatellitetrikes = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitetrikes");
			final int _cursorIndexOfSatellitedriver = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitedriver");
			final int _cursorIndexOfFleetsrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "fleetsreal_time_maps");
			final int _cursorIndexOfFleetskilometers = CursorUtil.getColumnIndexOrThrow(_cursor, "fleetskilometers");
			final int _cursorIndexOfFleetsmountain = CursorUtil.getColumnIndexOrThrow(_cursor, "fleetsmountain");
			final int _cursorIndexOfFleetsprojection = CursorUtil.getColumnIndexOrThrow(_cursor, "fleetsprojection");
			final int _cursorIndexOfFleetsrideDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "fleetsride_details");
			final int _cursorIndexOfFleetssingletrack = CursorUtil.getColumnIndexOrThrow(_cursor, "fleetssingletrack");
			final int _cursorIndexOfFleetswest = CursorUtil.getColumnIndexOrThrow(_cursor, "fleetswest");
			final int _cursorIndexOfImageryrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "imageryreal_time_maps");
			final int _cursorIndexOfImagerymarine = CursorUtil.getColumnIndexOrThrow(_cursor, "imagerymarine");
			final int _cursorIndexOfImageryparkingMeter = CursorUtil.getColumnIndexOrThrow(_cursor, "imageryparking_meter");
			final int _cursorIndexOfFootpathsrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsreal_time_maps");
			final int _cursorIndexOfFootpathsmountaineering = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsmountaineering");
			final int _cursorIndexOfFootpathsmultiStop = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsmulti_stop");
			final int _cursorIndexOfFootpathsaltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsaltitude");
			final int _cursorIndexOfFootpathsdashcam = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsdashcam");
			final int _cursorIndexOfFootpathsdelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsdelivery");
			final int _cursorIndexOfFootpathsdeliveryRoutes = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsdelivery_routes");
			final int _cursorIndexOfFootpathsfeature = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsfeature");
			final int _cursorIndexOfFootpathsfetched = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsfetched");
			final int _cursorIndexOfFootpathsgeologic = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsgeologic");
			final int _cursorIndexOfFootpathsloop = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsloop");
			final int _cursorIndexOfFootpathsmarks = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsmarks");
			final int _cursorIndexOfFootpathsmount = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsmount");
			final int _cursorIndexOfFootpathsnavigation = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsnavigation");
			final int _cursorIndexOfFootpathspositions = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathspositions");
			final int _cursorIndexOfFootpathspublicTransport = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathspublic_transport");
			final int _cursorIndexOfFootpathstrainStop = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathstrain_stop");
			final int _cursorIndexOfFootpathswind = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathswind");
			final int _cursorIndexOfTransitrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "transitreal_time_maps");
			final int _cursorIndexOfTransitcommercialVehicles = CursorUtil.getColumnIndexOrThrow(_cursor, "transitcommercial_vehicles");
			final int _cursorIndexOfTransitgas = CursorUtil.getColumnIndexOrThrow(_cursor, "transitgas");
			final int _cursorIndexOfTransitsteps = CursorUtil.getColumnIndexOrThrow(_cursor, "transitsteps");
			final int _cursorIndexOfLocalizedrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedreal_time_maps");
			final int _cursorIndexOfLocalizedaxis = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedaxis");
			final int _cursorIndexOfLocalizeddepth = CursorUtil.getColumnIndexOrThrow(_cursor, "localizeddepth");
			final int _cursorIndexOfLocalizeddrivingDirections = CursorUtil.getColumnIndexOrThrow(_cursor, "localizeddriving_directions");
			final int _cursorIndexOfLocalizedhighway = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedhighway");
			final int _cursorIndexOfLocalizedmark = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedmark");
			final int _cursorIndexOfLocalizedmeteorologicalData = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedmeteorological_data");
			final int _cursorIndexOfLocalizedindicator = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedindicator");
			final int _cursorIndexOfLocalizedinterstate = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedinterstate");
			final int _cursorIndexOfLocalizedprecision = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedprecision");
			final int _cursorIndexOfLocalizednaturePreserve = CursorUtil.getColumnIndexOrThrow(_cursor, "localizednature_preserve");
			final int _cursorIndexOfLocalizedplotter = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedplotter");
			final int _cursorIndexOfLocalizedvoiceCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedvoice_command");
			final int _cursorIndexOfLocalizedcontourLine = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedcontour_line");
			final int _cursorIndexOfSpeedrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "speedreal_time_maps");
			final int _cursorIndexOfSpeedcoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "speedcoordinates");
			final int _cursorIndexOfSpeedcharts = CursorUtil.getColumnIndexOrThrow(_cursor, "speedcharts");
			final int _cursorIndexOfSpeedzoomLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "speedzoom_level");
			final int _cursorIndexOfSpeedtides = CursorUtil.getColumnIndexOrThrow(_cursor, "speedtides");
			final int _cursorIndexOfSpeedstream = CursorUtil.getColumnIndexOrThrow(_cursor, "speedstream");
			final int _cursorIndexOfSpeedworld = CursorUtil.getColumnIndexOrThrow(_cursor, "speedworld");
			// _result is assigned on both branches so it can be final. moveToFirst returns false
			// on an empty cursor, and that case gives null rather than an exception.
			final RouteSummary _result;
			// Only the first row is read, and with LIMIT 1 in the SQL there is never a second one.
			if (_cursor.moveToFirst()) {
				final long _tmpAirport;
				_tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
				final long _tmpAtlas;
				_tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
				final LocalizedLabels _tmpTopography;
				// Same presence rule as in the list reader: topography stays null only when both
				// isle and meter are NULL.
				if (!(_cursor.isNull(_cursorIndexOfTopographyisle) && _cursor.isNull(_cursorIndexOfTopographymeter))) {
					final String _tmpIsle;
					if (_cursor.isNull(_cursorIndexOfTopographyisle)) {
						_tmpIsle = null;
					} else {
						_tmpIsle = _cursor.getString(_cursorIndexOfTopographyisle);
					}
					final String _tmpMeter;
					if (_cursor.isNull(_cursorIndexOfTopographymeter)) {
						_tmpMeter = null;
					} else {
						_tmpMeter = _cursor.getString(_cursorIndexOfTopographymeter);
					}
					_tmpTopography = new LocalizedLabels(_tmpIsle,_tmpMeter);
				} else {
					_tmpTopography = null;
				}
				final FlagSettings _tmpSailing;
				// sailingreal_time_maps decides both whether a FlagSettings exists and the boolean
				// inside it. A stored 0 gives a FlagSettings holding false, not a null group.
				if (!(_cursor.isNull(_cursorIndexOfSailingrealTimeMaps))) {
					final boolean _viewport;
					_viewport = _cursor.getInt(_cursorIndexOfSailingrealTimeMaps) != 0;
					_tmpSailing = new FlagSettings(_viewport);
				} else {
					_tmpSailing = null;
				}
				final ElevationSettings _tmpEstates;
				// The four estates reads follow the ElevationSettings constructor order: a
				// boolean, an int, a nullable string and a long.
				if (!(_cursor.isNull(_cursorIndexOfEstatesrealTimeMaps) && _cursor.isNull(_cursorIndexOfEstatesestate) && _cursor.isNull(_cursorIndexOfEstatesgetDirections) && _cursor.isNull(_cursorIndexOfEstatessubwayStop))) {
					final boolean _tmpRealTimeMaps;
					_tmpRealTimeMaps = _cursor.getInt(_cursorIndexOfEstatesrealTimeMaps) != 0;
					final int _tmpEstate;
					_tmpEstate = _cursor.getInt(_cursorIndexOfEstatesestate);
					final String _tmpGetDirections;
					if (_cursor.isNull(_cursorIndexOfEstatesgetDirections)) {
						_tmpGetDirections = null;
					} else {
						_tmpGetDirections = _cursor.getString(_cursorIndexOfEstatesgetDirections);
					}
					final long _tmpSubwayStop;
					_tmpSubwayStop = _cursor.getLong(_cursorIndexOfEstatessubwayStop);
					_tmpEstates = new ElevationSettings(_tmpRealTimeMaps,_tmpEstate,_tmpGetDirections,_tmpSubwayStop);
				} else {
					_tmpEstates = null;
				}
				final DriverInfo _tmpState;
				// A row whose state columns are all NULL gives a null DriverInfo. Callers of
				// getPageById must handle that as well as the null returned for an empty table.
				if (!(_cursor.isNull(_cursorIndexOfStaterealTimeMaps) && _cursor.isNull(_cursorIndexOfStatebikeshare) && _cursor.isNull(_cursorIndexOfStatecountry) && _cursor.isNull(_cursorIndexOfStatedetected) && _cursor.isNull(_cursorIndexOfStateeast) && _cursor.isNull(_cursorIndexOfStateofflineNavigation) && _cursor.isNull(_cursorIndexOfStatepublicTransit) && _cursor.isNull(_cursorIndexOfStatesquare) && _cursor.isNull(_cursorIndexOfStatetides) && _cursor.isNull(_cursorIndexOfStatesubregion) && _cursor.isNull(_cursorIndexOfStateappId))) {
					final boolean _tmpRealTimeMaps_1;
					_tmpRealTimeMaps_1 = _cursor.getInt(_cursorIndexOfStaterealTimeMaps) != 0;
					final long _tmpBikeshare;
					_tmpBikeshare = _cursor.getLong(_cursorIndexOfStatebikeshare);
					final long _tmpCountry;
					_tmpCountry = _cursor.getLong(_cursorIndexOfStatecountry);
					final long _tmpDetected;
					_tmpDetected = _cursor.getLong(_cursorIndexOfStatedetected);
					final int _tmpEast;
					_tmpEast = _cursor.getInt(_cursorIndexOfStateeast);
					final long _tmpOfflineNavigation;
					_tmpOfflineNavigation = _cursor.getLong(_cursorIndexOfStateofflineNavigation);
					final long _tmpPublicTransit;
					_tmpPublicTransit = _cursor.getLong(_cursorIndexOfStatepublicTransit);
					final long _tmpSquare;
					_tmpSquare = _cursor.getLong(_cursorIndexOfStatesquare);
					final int _tmpTides;
					_tmpTides = _cursor.getInt(_cursorIndexOfStatetides);
					final String _tmpSubregion;
					if (_cursor.isNull(_cursorIndexOfStatesubregion)) {
						_tmpSubregion = null;
					} else {
						_tmpSubregion = _cursor.getString(_cursorIndexOfStatesubregion);
					}
					final String _tmpAppId;
					if (_cursor.isNull(_cursorIndexOfStateappId)) {
						_tmpAppId = null;
					} else {
						_tmpAppId = _cursor.getString(_cursorIndexOfStateappId);
					}
					_tmpState = new DriverInfo(_tmpRealTimeMaps_1,_tmpBikeshare,_tmpCountry,_tmpDetected,_tmpEast,_tmpOfflineNavigation,_tmpPublicTransit,_tmpSquare,_tmpTides,_tmpSubregion,_tmpAppId);
				} else {
					_tmpState = null;
				}
				final CampgroundData _tmpCampgrounds;
				// The chain of isNull calls short-circuits at the first non-NULL column. A row
				// with campgroundsreal_time_maps set therefore skips the other 23 isNull calls and
				// goes straight into the block.
				if (!(_cursor.isNull(_cursorIndexOfCampgroundsrealTimeMaps) && _cursor.isNull(_cursorIndexOfCampgroundssubwayStop) && _cursor.isNull(_cursorIndexOfCampgroundsaeronautical) && _cursor.isNull(_cursorIndexOfCampgroundsactivation) && _cursor.isNull(_cursorIndexOfCampgroundscompass) && _cursor.isNull(_cursorIndexOfCampgroundscontourLine) && _cursor.isNull(_cursorIndexOfCampgroundsellipsoid) && _cursor.isNull(_cursorIndexOfCampgroundsexit) && _cursor.isNull(_cursorIndexOfCampgroundshazards) && _cursor.isNull(_cursorIndexOfCampgroundsmeridian) && _cursor.isNull(_cursorIndexOfCampgroundsnationwide) && _cursor.isNull(_cursorIndexOfCampgroundsnavigateTo) && _cursor.isNull(_cursorIndexOfCampgroundsoverlay) && _cursor.isNull(_cursorIndexOfCampgroundsparkingLot) && _cursor.isNull(_cursorIndexOfCampgroundsroads) && _cursor.isNull(_cursorIndexOfCampgroundssurface) && _cursor.isNull(_cursorIndexOfCampgroundstheater) && _cursor.isNull(_cursorIndexOfCampgroundstropic) && _cursor.isNull(_cursorIndexOfCampgroundstrucker) && _cursor.isNull(_cursorIndexOfCampgroundsscale) && _cursor.isNull(_cursorIndexOfCampgroundstheaterList) && _cursor.isNull(_cursorIndexOfCampgroundswoods) && _cursor.isNull(_cursorIndexOfCampgroundsworld) && _cursor.isNull(_cursorIndexOfCampgroundswilderness))) {
					final boolean _tmpRealTimeMaps_2;
					_tmpRealTimeMaps_2 = _cursor.getInt(_cursorIndexOfCampgroundsrealTimeMaps) != 0;
					final long _tmpSubwayStop_1;
					_tmpSubwayStop_1 = _cursor.getLong(_cursorIndexOfCampgroundssubwayStop);
					final boolean _tmpAeronautical;
					_tmpAeronautical = _cursor.getInt(_cursorIndexOfCampgroundsaeronautical) != 0;
					final long _tmpActivation;
					_tmpActivation = _cursor.getLong(_cursorIndexOfCampgroundsactivation);
					final long _tmpCompass;
					_tmpCompass = _cursor.getLong(_cursorIndexOfCampgroundscompass);
					final long _tmpContourLine;
					_tmpContourLine = _cursor.getLong(_cursorIndexOfCampgroundscontourLine);
					final float _tmpEllipsoid;
					_tmpEllipsoid = _cursor.getFloat(_cursorIndexOfCampgroundsellipsoid);
					final int _tmpExit;
					_tmpExit = _cursor.getInt(_cursorIndexOfCampgroundsexit);
					final long _tmpHazards;
					_tmpHazards = _cursor.getLong(_cursorIndexOfCampgroundshazards);
					final long _tmpMeridian;
					_tmpMeridian = _cursor.getLong(_cursorIndexOfCampgroundsmeridian);
					final Integer _tmpNationwide;
					// For nationwide, a NULL becomes null while a stored 0 becomes Integer 0. The
					// two cases stay distinguishable only for boxed fields such as this one.
					if (_cursor.isNull(_cursorIndexOfCampgroundsnationwide)) {
						_tmpNationwide = null;
					} else {
						_tmpNationwide = _cursor.getInt(_cursorIndexOfCampgroundsnationwide);
					}
					final Long _tmpNavigateTo;
					if (_cursor.isNull(_cursorIndexOfCampgroundsnavigateTo)) {
						_tmpNavigateTo = null;
					} else {
						_tmpNavigateTo = _cursor.getLong(_cursorIndexOfCampgroundsnavigateTo);
					}
					final long _tmpOverlay;
					_tmpOverlay = _cursor.getLong(_cursorIndexOfCampgroundsoverlay);
					final float _tmpParkingLot;
					_tmpParkingLot = _cursor.getFloat(_cursorIndexOfCampgroundsparkingLot);
					final long _tmpRoads;
					_tmpRoads = _cursor.getLong(_cursorIndexOfCampgroundsroads);
					final float _tmpSurface;
					_tmpSurface = _cursor.getFloat(_cursorIndexOfCampgroundssurface);
					final long _tmpTheater;
					_tmpTheater = _cursor.getLong(_cursorIndexOfCampgroundstheater);
					final int _tmpTropic;
					_tmpTropic = _cursor.getInt(_cursorIndexOfCampgroundstropic);
					final boolean _tmpTrucker;
					_tmpTrucker = _cursor.getInt(_cursorIndexOfCampgroundstrucker) != 0;
					final long _tmpScale;
					_tmpScale = _cursor.getLong(_cursorIndexOfCampgroundsscale);
					final long _tmpTheaterList;
					_tmpTheaterList = _cursor.getLong(_cursorIndexOfCampgroundstheaterList);
					final int _tmpWoods;
					_tmpWoods = _cursor.getInt(_cursorIndexOfCampgroundswoods);
					final long _tmpWorld;
					_tmpWorld = _cursor.getLong(_cursorIndexOfCampgroundsworld);
					final boolean _tmpWilderness;
					_tmpWilderness = _cursor.getInt(_cursorIndexOfCampgroundswilderness) != 0;
					_tmpCampgrounds = new CampgroundData(_tmpRealTimeMaps_2,_tmpSubwayStop_1,_tmpAeronautical,_tmpActivation,_tmpCompass,_tmpContourLine,_tmpEllipsoid,_tmpExit,_tmpHazards,_tmpMeridian,_tmpNationwide,_tmpNavigateTo,_tmpOverlay,_tmpParkingLot,_tmpRoads,_tmpSurface,_tmpTheater,_tmpTropic,_tmpTrucker,_tmpScale,_tmpTheaterList,_tmpWoods,_tmpWorld,_tmpWilderness);
				} else {
					_tmpCampgrounds = null;
				}
				final MapSettings _tmpSatellites;
				// A non-NULL trikes string on its own is enough to create MapSettings. In that
				// case every numeric field is read from a NULL column and every flag is false.
				if (!(_cursor.isNull(_cursorIndexOfSatelliterealTimeMaps) && _cursor.isNull(_cursorIndexOfSatelliteaccount) && _cursor.isNull(_cursorIndexOfSatellitedetours) && _cursor.isNull(_cursorIndexOfSatellitegulf) && _cursor.isNull(_cursorIndexOfSatellitehillShading) && _cursor.isNull(_cursorIndexOfSatellitemap) && _cursor.isNull(_cursorIndexOfSatellitemaps) && _cursor.isNull(_cursorIndexOfSatelliteradarDetectionZones) && _cursor.isNull(_cursorIndexOfSatelliterainforest) && _cursor.isNull(_cursorIndexOfSatelliterealTime) && _cursor.isNull(_cursorIndexOfSatelliteroute) && _cursor.isNull(_cursorIndexOfSatellitesubbasin) && _cursor.isNull(_cursorIndexOfSatellitetrikes) && _cursor.isNull(_cursorIndexOfSatellitedriver))) {
					final boolean _tmpRealTimeMaps_3;
					_tmpRealTimeMaps_3 = _cursor.getInt(_cursorIndexOfSatelliterealTimeMaps) != 0;
					final boolean _tmpAccount;
					_tmpAccount = _cursor.getInt(_cursorIndexOfSatelliteaccount) != 0;
					final long _tmpDetours;
					_tmpDetours = _cursor.getLong(_cursorIndexOfSatellitedetours);
					final boolean _tmpGulf;
					_tmpGulf = _cursor.getInt(_cursorIndexOfSatellitegulf) != 0;
					final long _tmpHillShading;
					_tmpHillShading = _cursor.getLong(_cursorIndexOfSatellitehillShading);
					final long _tmpMap;
					_tmpMap = _cursor.getLong(_cursorIndexOfSatellitemap);
					final long _tmpMaps;
					_tmpMaps = _cursor.getLong(_cursorIndexOfSatellitemaps);
					final int _tmpRadarDetectionZones;
					_tmpRadarDetectionZones = _cursor.getInt(_cursorIndexOfSatelliteradarDetectionZones);
					final long _tmpRainforest;
					_tmpRainforest = _cursor.getLong(_cursorIndexOfSatelliterainforest);
					final int _tmpRealTime;
					_tmpRealTime = _cursor.getInt(_cursorIndexOfSatelliterealTime);
					final float _tmpRoute;
					_tmpRoute = _cursor.getFloat(_cursorIndexOfSatelliteroute);
					final long _tmpSubbasin;
					_tmpSubbasin = _cursor.getLong(_cursorIndexOfSatellitesubbasin);
					final String _tmpTrikes;
					if (_cursor.isNull(_cursorIndexOfSatellitetrikes)) {
						_tmpTrikes = null;
					} else {
						_tmpTrikes = _cursor.getString(_cursorIndexOfSatellitetrikes);
					}
					final long _tmpDriver;
					_tmpDriver = _cursor.getLong(_cursorIndexOfSatellitedriver);
					_tmpSatellites = new MapSettings(_tmpRealTimeMaps_3,_tmpAccount,_tmpDetours,_tmpGulf,_tmpHillShading,_tmpMap,_tmpMaps,_tmpRadarDetectionZones,_tmpRainforest,_tmpRealTime,_tmpRoute,_tmpSubbasin,_tmpTrikes,_tmpDriver);
				} else {
					_tmpSatellites = null;
				}
				final FleetSettings _tmpFleets;
				// Fleet flags follow the nonzero rule: a stored fleetsmountain of 1 gives true,
				// and a NULL one inside a present group gives false.
				if (!(_cursor.isNull(_cursorIndexOfFleetsrealTimeMaps) && _cursor.isNull(_cursorIndexOfFleetskilometers) && _cursor.isNull(_cursorIndexOfFleetsmountain) && _cursor.isNull(_cursorIndexOfFleetsprojection) && _cursor.isNull(_cursorIndexOfFleetsrideDetails) && _cursor.isNull(_cursorIndexOfFleetssingletrack) && _cursor.isNull(_cursorIndexOfFleetswest))) {
					final boolean _tmpRealTimeMaps_4;
					_tmpRealTimeMaps_4 = _cursor.getInt(_cursorIndexOfFleetsrealTimeMaps) != 0;
					final long _tmpKilometers;
					_tmpKilometers = _cursor.getLong(_cursorIndexOfFleetskilometers);
					final boolean _tmpMountain;
					_tmpMountain = _cursor.getInt(_cursorIndexOfFleetsmountain) != 0;
					final int _tmpProjection;
					_tmpProjection = _cursor.getInt(_cursorIndexOfFleetsprojection);
					final long _tmpRideDetails;
					_tmpRideDetails = _cursor.getLong(_cursorIndexOfFleetsrideDetails);
					final boolean _tmpSingletrack;
					_tmpSingletrack = _cursor.getInt(_cursorIndexOfFleetssingletrack) != 0;
					final boolean _tmpWest;
					_tmpWest = _cursor.getInt(_cursorIndexOfFleetswest) != 0;
					_tmpFleets = new FleetSettings(_tmpRealTimeMaps_4,_tmpKilometers,_tmpMountain,_tmpProjection,_tmpRideDetails,_tmpSingletrack,_tmpWest);
				} else {
					_tmpFleets = null;
				}
				final Settings2 _tmpImagery;
				// Settings2 needs only one of its three imagery columns to be set. A row with just
				// imageryparking_meter filled still yields a Settings2.
				if (!(_cursor.isNull(_cursorIndexOfImageryrealTimeMaps) && _cursor.isNull(_cursorIndexOfImagerymarine) && _cursor.isNull(_cursorIndexOfImageryparkingMeter))) {
					final boolean _tmpRealTimeMaps_5;
					_tmpRealTimeMaps_5 = _cursor.getInt(_cursorIndexOfImageryrealTimeMaps) != 0;
					final long _tmpMarine;
					_tmpMarine = _cursor.getLong(_cursorIndexOfImagerymarine);
					final long _tmpParkingMeter;
					_tmpParkingMeter = _cursor.getLong(_cursorIndexOfImageryparkingMeter);
					_tmpImagery = new Settings2(_tmpRealTimeMaps_5,_tmpMarine,_tmpParkingMeter);
				} else {
					_tmpImagery = null;
				}
				final CampgroundSettings _tmpFootpaths;
				// The footpaths check covers all eighteen columns. The group is null only when the
				// flag, the fifteen longs and wind are all NULL together.
				if (!(_cursor.isNull(_cursorIndexOfFootpathsrealTimeMaps) && _cursor.isNull(_cursorIndexOfFootpathsmountaineering) && _cursor.isNull(_cursorIndexOfFootpathsmultiStop) && _cursor.isNull(_cursorIndexOfFootpathsaltitude) && _cursor.isNull(_cursorIndexOfFootpathsdashcam) && _cursor.isNull(_cursorIndexOfFootpathsdelivery) && _cursor.isNull(_cursorIndexOfFootpathsdeliveryRoutes) && _cursor.isNull(_cursorIndexOfFootpathsfeature) && _cursor.isNull(_cursorIndexOfFootpathsfetched) && _cursor.isNull(_cursorIndexOfFootpathsgeologic) && _cursor.isNull(_cursorIndexOfFootpathsloop) && _cursor.isNull(_cursorIndexOfFootpathsmarks) && _cursor.isNull(_cursorIndexOfFootpathsmount) && _cursor.isNull(_cursorIndexOfFootpathsnavigation) && _cursor.isNull(_cursorIndexOfFootpathspositions) && _cursor.isNull(_cursorIndexOfFootpathspublicTransport) && _cursor.isNull(_cursorIndexOfFootpathstrainStop) && _cursor.isNull(_cursorIndexOfFootpathswind))) {
					final boolean _tmpRealTimeMaps_6;
					_tmpRealTimeMaps_6 = _cursor.getInt(_cursorIndexOfFootpathsrealTimeMaps) != 0;
					final long _tmpMountaineering;
					_tmpMountaineering = _cursor.getLong(_cursorIndexOfFootpathsmountaineering);
					final boolean _tmpMultiStop;
					_tmpMultiStop = _cursor.getInt(_cursorIndexOfFootpathsmultiStop) != 0;
					final long _tmpAltitude;
					_tmpAltitude = _cursor.getLong(_cursorIndexOfFootpathsaltitude);
					final long _tmpDashcam;
					_tmpDashcam = _cursor.getLong(_cursorIndexOfFootpathsdashcam);
					final long _tmpDelivery;
					_tmpDelivery = _cursor.getLong(_cursorIndexOfFootpathsdelivery);
					final long _tmpDeliveryRoutes;
					_tmpDeliveryRoutes = _cursor.getLong(_cursorIndexOfFootpathsdeliveryRoutes);
					final long _tmpFeature;
					_tmpFeature = _cursor.getLong(_cursorIndexOfFootpathsfeature);
					final long _tmpFetched;
					_tmpFetched = _cursor.getLong(_cursorIndexOfFootpathsfetched);
					final long _tmpGeologic;
					_tmpGeologic = _cursor.getLong(_cursorIndexOfFootpathsgeologic);
					final long _tmpLoop;
					_tmpLoop = _cursor.getLong(_cursorIndexOfFootpathsloop);
					final long _tmpMarks;
					_tmpMarks = _cursor.getLong(_cursorIndexOfFootpathsmarks);
					final long _tmpMount;
					_tmpMount = _cursor.getLong(_cursorIndexOfFootpathsmount);
					final long _tmpNavigation;
					_tmpNavigation = _cursor.getLong(_cursorIndexOfFootpathsnavigation);
					final long _tmpPositions;
					_tmpPositions = _cursor.getLong(_cursorIndexOfFootpathspositions);
					final long _tmpPublicTransport;
					_tmpPublicTransport = _cursor.getLong(_cursorIndexOfFootpathspublicTransport);
					final long _tmpTrainStop;
					_tmpTrainStop = _cursor.getLong(_cursorIndexOfFootpathstrainStop);
					final String _tmpWind;
					if (_cursor.isNull(_cursorIndexOfFootpathswind)) {
						_tmpWind = null;
					} else {
						_tmpWind = _cursor.getString(_cursorIndexOfFootpathswind);
					}
					_tmpFootpaths = new CampgroundSettings(_tmpRealTimeMaps_6,_tmpMountaineering,_tmpMultiStop,_tmpAltitude,_tmpDashcam,_tmpDelivery,_tmpDeliveryRoutes,_tmpFeature,_tmpFetched,_tmpGeologic,_tmpLoop,_tmpMarks,_tmpMount,_tmpNavigation,_tmpPositions,_tmpPublicTransport,_tmpTrainStop,_tmpWind);
				} else {
					_tmpFootpaths = null;
				}
				final ConfigResult _tmpTransit;
				// The three transit strings are checked separately, so a ConfigResult may carry,
				// for example, a commercial_vehicles value while gas and steps stay null.
				if (!(_cursor.isNull(_cursorIndexOfTransitrealTimeMaps) && _cursor.isNull(_cursorIndexOfTransitcommercialVehicles) && _cursor.isNull(_cursorIndexOfTransitgas) && _cursor.isNull(_cursorIndexOfTransitsteps))) {
					final boolean _tmpRealTimeMaps_7;
					_tmpRealTimeMaps_7 = _cursor.getInt(_cursorIndexOfTransitrealTimeMaps) != 0;
					final String _tmpCommercialVehicles;
					if (_cursor.isNull(_cursorIndexOfTransitcommercialVehicles)) {
						_tmpCommercialVehicles = null;
					} else {
						_tmpCommercialVehicles = _cursor.getString(_cursorIndexOfTransitcommercialVehicles);
					}
					final String _tmpGas;
					if (_cursor.isNull(_cursorIndexOfTransitgas)) {
						_tmpGas = null;
					} else {
						_tmpGas = _cursor.getString(_cursorIndexOfTransitgas);
					}
					final String _tmpSteps;
					if (_cursor.isNull(_cursorIndexOfTransitsteps)) {
						_tmpSteps = null;
					} else {
						_tmpSteps = _cursor.getString(_cursorIndexOfTransitsteps);
					}
					_tmpTransit = new ConfigResult(_tmpRealTimeMaps_7,_tmpCommercialVehicles,_tmpGas,_tmpSteps);
				} else {
					_tmpTransit = null;
				}
				final ConfigInfo _tmpLocalized;
				// Ints, longs and doubles in ConfigInfo are read with the getter matching each
				// constructor parameter type. Changing a field's Java type means changing its
				// getter here as well.
				if (!(_cursor.isNull(_cursorIndexOfLocalizedrealTimeMaps) && _cursor.isNull(_cursorIndexOfLocalizedaxis) && _cursor.isNull(_cursorIndexOfLocalizeddepth) && _cursor.isNull(_cursorIndexOfLocalizeddrivingDirections) && _cursor.isNull(_cursorIndexOfLocalizedhighway) && _cursor.isNull(_cursorIndexOfLocalizedmark) && _cursor.isNull(_cursorIndexOfLocalizedmeteorologicalData) && _cursor.isNull(_cursorIndexOfLocalizedindicator) && _cursor.isNull(_cursorIndexOfLocalizedinterstate) && _cursor.isNull(_cursorIndexOfLocalizedprecision) && _cursor.isNull(_cursorIndexOfLocalizednaturePreserve) && _cursor.isNull(_cursorIndexOfLocalizedplotter) && _cursor.isNull(_cursorIndexOfLocalizedvoiceCommand) && _cursor.isNull(_cursorIndexOfLocalizedcontourLine))) {
					final boolean _tmpRealTimeMaps_8;
					_tmpRealTimeMaps_8 = _cursor.getInt(_cursorIndexOfLocalizedrealTimeMaps) != 0;
					final int _tmpAxis;
					_tmpAxis = _cursor.getInt(_cursorIndexOfLocalizedaxis);
					final int _tmpDepth;
					_tmpDepth = _cursor.getInt(_cursorIndexOfLocalizeddepth);
					final int _tmpDrivingDirections;
					_tmpDrivingDirections = _cursor.getInt(_cursorIndexOfLocalizeddrivingDirections);
					final int _tmpHighway;
					_tmpHighway = _cursor.getInt(_cursorIndexOfLocalizedhighway);
					final double _tmpMark;
					_tmpMark = _cursor.getDouble(_cursorIndexOfLocalizedmark);
					final long _tmpMeteorologicalData;
					_tmpMeteorologicalData = _cursor.getLong(_cursorIndexOfLocalizedmeteorologicalData);
					final int _tmpIndicator;
					_tmpIndicator = _cursor.getInt(_cursorIndexOfLocalizedindicator);
					final double _tmpInterstate;
					_tmpInterstate = _cursor.getDouble(_cursorIndexOfLocalizedinterstate);
					final boolean _tmpPrecision;
					_tmpPrecision = _cursor.getInt(_cursorIndexOfLocalizedprecision) != 0;
					final int _tmpNaturePreserve;
					_tmpNaturePreserve = _cursor.getInt(_cursorIndexOfLocalizednaturePreserve);
					final double _tmpPlotter;
					_tmpPlotter = _cursor.getDouble(_cursorIndexOfLocalizedplotter);
					final double _tmpVoiceCommand;
					_tmpVoiceCommand = _cursor.getDouble(_cursorIndexOfLocalizedvoiceCommand);
					final long _tmpContourLine;
					_tmpContourLine = _cursor.getLong(_cursorIndexOfLocalizedcontourLine);
					_tmpLocalized = new ConfigInfo(_tmpRealTimeMaps_8,_tmpAxis,_tmpDepth,_tmpDrivingDirections,_tmpHighway,_tmpMark,_tmpMeteorologicalData,_tmpIndicator,_tmpInterstate,_tmpPrecision,_tmpNaturePreserve,_tmpPlotter,_tmpVoiceCommand,_tmpContourLine);
				} else {
					_tmpLocalized = null;
				}
				final AirportSettings _tmpSpeedometer;
				// speedcharts alone goes through an isNull check among the speed columns, because
				// it maps to a boxed Long. The other six use primitive getters.
				if (!(_cursor.isNull(_cursorIndexOfSpeedrealTimeMaps) && _cursor.isNull(_cursorIndexOfSpeedcoordinates) && _cursor.isNull(_cursorIndexOfSpeedcharts) && _cursor.isNull(_cursorIndexOfSpeedzoomLevel) && _cursor.isNull(_cursorIndexOfSpeedtides) && _cursor.isNull(_cursorIndexOfSpeedstream) && _cursor.isNull(_cursorIndexOfSpeedworld))) {
					final boolean _tmpRealTimeMaps_9;
					_tmpRealTimeMaps_9 = _cursor.getInt(_cursorIndexOfSpeedrealTimeMaps) != 0;
					final int _tmpCoordinates;
					_tmpCoordinates = _cursor.getInt(_cursorIndexOfSpeedcoordinates);
					final Long _tmpCharts;
					if (_cursor.isNull(_cursorIndexOfSpeedcharts)) {
						_tmpCharts = null;
					} else {
						_tmpCharts = _cursor.getLong(_cursorIndexOfSpeedcharts);
					}
					final long _tmpZoomLevel;
					_tmpZoomLevel = _cursor.getLong(_cursorIndexOfSpeedzoomLevel);
					final int _tmpTides_1;
					_tmpTides_1 = _cursor.getInt(_cursorIndexOfSpeedtides);
					final double _tmpStream;
					_tmpStream = _cursor.getDouble(_cursorIndexOfSpeedstream);
					final long _tmpWorld_1;
					_tmpWorld_1 = _cursor.getLong(_cursorIndexOfSpeedworld);
					_tmpSpeedometer = new AirportSettings(_tmpRealTimeMaps_9,_tmpCoordinates,_tmpCharts,_tmpZoomLevel,_tmpTides_1,_tmpStream,_tmpWorld_1);
				} else {
					_tmpSpeedometer = null;
				}
				// The nearest row is assembled in the same order as in pagesForIndex, so both
				// readers produce equal RouteSummary values for the same row.
				_result = new RouteSummary(_tmpAirport,_tmpAtlas,_tmpTopography,_tmpSailing,_tmpEstates,_tmpState,_tmpCampgrounds,_tmpSatellites,_tmpFleets,_tmpImagery,_tmpFootpaths,_tmpTransit,_tmpLocalized,_tmpSpeedometer);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			// Cleanup matches the list reader: the cursor is closed, then the query is released,
			// whether the method returns a row, returns null or throws.
			_cursor.close();
			_statement.release();
		}
	}

	/**
	 * Looks up a row by exact airport value, because IN with a single placeholder behaves like
	 * airport = ?. If several rows share that value, moveToFirst takes the first one SQLite
	 * returns. If none match, the method returns null.
	 */
	@Override
	public RouteSummary getPageByKey(final long readerId) {
		// Only one placeholder is written into the text, so exactly one value can be matched per
		// call. deletePages builds a variable-length IN list instead.
		final String _sql = "SELECT * FROM coastal WHERE airport IN (?)";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, readerId);
		// Checked after binding readerId and before the query runs, as in the other two readers.
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			// This is the third copy of the column lookups. A missing column makes this method
			// throw before any row is read, just as the other readers do.
			final int _cursorIndexOfAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "airport");
			final int _cursorIndexOfAtlas = CursorUtil.getColumnIndexOrThrow(_cursor, "atlas");
			final int _cursorIndexOfTopographyisle = CursorUtil.getColumnIndexOrThrow(_cursor, "topographyisle");
			final int _cursorIndexOfTopographymeter = CursorUtil.getColumnIndexOrThrow(_cursor, "topographymeter");
			final int _cursorIndexOfSailingrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "sailingreal_time_maps");
			final int _cursorIndexOfEstatesrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "estatesreal_time_maps");
			final int _cursorIndexOfEstatesestate = CursorUtil.getColumnIndexOrThrow(_cursor, "estatesestate");
			final int _cursorIndexOfEstatesgetDirections = CursorUtil.getColumnIndexOrThrow(_cursor, "estatesget_directions");
			final int _cursorIndexOfEstatessubwayStop = CursorUtil.getColumnIndexOrThrow(_cursor, "estatessubway_stop");
			final int _cursorIndexOfStaterealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "statereal_time_maps");
			final int _cursorIndexOfStatebikeshare = CursorUtil.getColumnIndexOrThrow(_cursor, "statebikeshare");
			final int _cursorIndexOfStatecountry = CursorUtil.getColumnIndexOrThrow(_cursor, "statecountry");
			final int _cursorIndexOfStatedetected = CursorUtil.getColumnIndexOrThrow(_cursor, "statedetected");
			final int _cursorIndexOfStateeast = CursorUtil.getColumnIndexOrThrow(_cursor, "stateeast");
			final int _cursorIndexOfStateofflineNavigation = CursorUtil.getColumnIndexOrThrow(_cursor, "stateoffline_navigation");
			final int _cursorIndexOfStatepublicTransit = CursorUtil.getColumnIndexOrThrow(_cursor, "statepublic_transit");
			final int _cursorIndexOfStatesquare = CursorUtil.getColumnIndexOrThrow(_cursor, "statesquare");
			final int _cursorIndexOfStatetides = CursorUtil.getColumnIndexOrThrow(_cursor, "statetides");
			final int _cursorIndexOfStatesubregion = CursorUtil.getColumnIndexOrThrow(_cursor, "statesubregion");
			final int _cursorIndexOfStateappId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateappId");
			final int _cursorIndexOfCampgroundsrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsreal_time_maps");
			final int _cursorIndexOfCampgroundssubwayStop = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundssubway_stop");
			final int _cursorIndexOfCampgroundsaeronautical = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsaeronautical");
			final int _cursorIndexOfCampgroundsactivation = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsactivation");
			final int _cursorIndexOfCampgroundscompass = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundscompass");
			final int _cursorIndexOfCampgroundscontourLine = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundscontour_line");
			final int _cursorIndexOfCampgroundsellipsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsellipsoid");
			final int _cursorIndexOfCampgroundsexit = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsexit");
			final int _cursorIndexOfCampgroundshazards = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundshazards");
			final int _cursorIndexOfCampgroundsmeridian = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsmeridian");
			final int _cursorIndexOfCampgroundsnationwide = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsnationwide");
			final int _cursorIndexOfCampgroundsnavigateTo = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsnavigate_to");
			final int _cursorIndexOfCampgroundsoverlay = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsoverlay");
			final int _cursorIndexOfCampgroundsparkingLot = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsparking_lot");
			final int _cursorIndexOfCampgroundsroads = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsroads");
			final int _cursorIndexOfCampgroundssurface = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundssurface");
			final int _cursorIndexOfCampgroundstheater = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundstheater");
			final int _cursorIndexOfCampgroundstropic = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundstropic");
			final int _cursorIndexOfCampgroundstrucker = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundstrucker");
			final int _cursorIndexOfCampgroundsscale = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsscale");
			final int _cursorIndexOfCampgroundstheaterList = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundstheater_list");
			final int _cursorIndexOfCampgroundswoods = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundswoods");
			final int _cursorIndexOfCampgroundsworld = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundsworld");
			final int _cursorIndexOfCampgroundswilderness = CursorUtil.getColumnIndexOrThrow(_cursor, "campgroundswilderness");
			final int _cursorIndexOfSatelliterealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitereal_time_maps");
			final int _cursorIndexOfSatelliteaccount = CursorUtil.getColumnIndexOrThrow(_cursor, "satelliteaccount");
			final int _cursorIndexOfSatellitedetours = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitedetours");
			final int _cursorIndexOfSatellitegulf = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitegulf");
			final int _cursorIndexOfSatellitehillShading = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitehill_shading");
			final int _cursorIndexOfSatellitemap = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitemap");
			final int _cursorIndexOfSatellitemaps = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitemaps");
			final int _cursorIndexOfSatelliteradarDetectionZones = CursorUtil.getColumnIndexOrThrow(_cursor, "satelliteradar_detection_zones");
			final int _cursorIndexOfSatelliterainforest = CursorUtil.getColumnIndexOrThrow(_cursor, "satelliterainforest");
			final int _cursorIndexOfSatelliterealTime = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitereal_time");
			final int _cursorIndexOfSatelliteroute = CursorUtil.getColumnIndexOrThrow(_cursor, "satelliteroute");
			final int _cursorIndexOfSatellitesubbasin = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitesubbasin");
			final int _cursorIndexOfSatellitetrikes = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitetrikes");
			final int _cursorIndexOfSatellitedriver = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitedriver");
			final int _cursorIndexOfFleetsrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "fleetsreal_time_maps");
			final int _cursorIndexOfFleetskilometers = CursorUtil.getColumnIndexOrThrow(_cursor, "fleetskilometers");
			final int _cursorIndexOfFleetsmountain = CursorUtil.getColumnIndexOrThrow(_cursor, "fleetsmountain");
			final int _cursorIndexOfFleetsprojection = CursorUtil.getColumnIndexOrThrow(_cursor, "fleetsprojection");
			final int _cursorIndexOfFleetsrideDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "fleetsride_details");
			final int _cursorIndexOfFleetssingletrack = CursorUtil.getColumnIndexOrThrow(_cursor, "fleetssingletrack");
			final int _cursorIndexOfFleetswest = CursorUtil.getColumnIndexOrThrow(_cursor, "fleetswest");
			final int _cursorIndexOfImageryrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "imageryreal_time_maps");
			final int _cursorIndexOfImagerymarine = CursorUtil.getColumnIndexOrThrow(_cursor, "imagerymarine");
			final int _cursorIndexOfImageryparkingMeter = CursorUtil.getColumnIndexOrThrow(_cursor, "imageryparking_meter");
			final int _cursorIndexOfFootpathsrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsreal_time_maps");
			final int _cursorIndexOfFootpathsmountaineering = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsmountaineering");
			final int _cursorIndexOfFootpathsmultiStop = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsmulti_stop");
			final int _cursorIndexOfFootpathsaltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsaltitude");
			final int _cursorIndexOfFootpathsdashcam = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsdashcam");
			final int _cursorIndexOfFootpathsdelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsdelivery");
			final int _cursorIndexOfFootpathsdeliveryRoutes = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsdelivery_routes");
			final int _cursorIndexOfFootpathsfeature = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsfeature");
			final int _cursorIndexOfFootpathsfetched = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsfetched");
			final int _cursorIndexOfFootpathsgeologic = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsgeologic");
			final int _cursorIndexOfFootpathsloop = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsloop");
			final int _cursorIndexOfFootpathsmarks = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsmarks");
			final int _cursorIndexOfFootpathsmount = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsmount");
			final int _cursorIndexOfFootpathsnavigation = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathsnavigation");
			final int _cursorIndexOfFootpathspositions = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathspositions");
			final int _cursorIndexOfFootpathspublicTransport = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathspublic_transport");
			final int _cursorIndexOfFootpathstrainStop = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathstrain_stop");
			final int _cursorIndexOfFootpathswind = CursorUtil.getColumnIndexOrThrow(_cursor, "footpathswind");
			final int _cursorIndexOfTransitrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "transitreal_time_maps");
			final int _cursorIndexOfTransitcommercialVehicles = CursorUtil.getColumnIndexOrThrow(_cursor, "transitcommercial_vehicles");
			final int _cursorIndexOfTransitgas = CursorUtil.getColumnIndexOrThrow(_cursor, "transitgas");
			final int _cursorIndexOfTransitsteps = CursorUtil.getColumnIndexOrThrow(_cursor, "transitsteps");
			final int _cursorIndexOfLocalizedrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedreal_time_maps");
			final int _cursorIndexOfLocalizedaxis = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedaxis");
			final int _cursorIndexOfLocalizeddepth = CursorUtil.getColumnIndexOrThrow(_cursor, "localizeddepth");
			final int _cursorIndexOfLocalizeddrivingDirections = CursorUtil.getColumnIndexOrThrow(_cursor, "localizeddriving_directions");
			final int _cursorIndexOfLocalizedhighway = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedhighway");
			final int _cursorIndexOfLocalizedmark = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedmark");
			final int _cursorIndexOfLocalizedmeteorologicalData = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedmeteorological_data");
			final int _cursorIndexOfLocalizedindicator = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedindicator");
			final int _cursorIndexOfLocalizedinterstate = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedinterstate");
			final int _cursorIndexOfLocalizedprecision = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedprecision");
			final int _cursorIndexOfLocalizednaturePreserve = CursorUtil.getColumnIndexOrThrow(_cursor, "localizednature_preserve");
			final int _cursorIndexOfLocalizedplotter = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedplotter");
			final int _cursorIndexOfLocalizedvoiceCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedvoice_command");
			final int _cursorIndexOfLocalizedcontourLine = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedcontour_line");
			final int _cursorIndexOfSpeedrealTimeMaps = CursorUtil.getColumnIndexOrThrow(_cursor, "speedreal_time_maps");
			final int _cursorIndexOfSpeedcoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "speedcoordinates");
			final int _cursorIndexOfSpeedcharts = CursorUtil.getColumnIndexOrThrow(_cursor, "speedcharts");
			final int _cursorIndexOfSpeedzoomLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "speedzoom_level");
			final int _cursorIndexOfSpeedtides = CursorUtil.getColumnIndexOrThrow(_cursor, "speedtides");
			final int _cursorIndexOfSpeedstream = CursorUtil.getColumnIndexOrThrow(_cursor, "speedstream");
			final int _cursorIndexOfSpeedworld = CursorUtil.getColumnIndexOrThrow(_cursor, "speedworld");
			final RouteSummary _result;
			// A false from moveToFirst means no row has this airport, and the method then returns
			// null without touching any column.
			if (_cursor.moveToFirst()) {
				final long _tmpAirport;
				_tmpAirport = _cursor.getLong(_cursorIndexOfAirport);
				final long _tmpAtlas;
				_tmpAtlas = _cursor.getLong(_cursorIndexOfAtlas);
				final LocalizedLabels _tmpTopography;
				// topography follows the two-column rule: both NULL gives null, and either one set
				// gives a LocalizedLabels with the other possibly null.
				if (!(_cursor.isNull(_cursorIndexOfTopographyisle) && _cursor.isNull(_cursorIndexOfTopographymeter))) {
					final String _tmpIsle;
					if (_cursor.isNull(_cursorIndexOfTopographyisle)) {
						_tmpIsle = null;
					} else {
						_tmpIsle = _cursor.getString(_cursorIndexOfTopographyisle);
					}
					final String _tmpMeter;
					if (_cursor.isNull(_cursorIndexOfTopographymeter)) {
						_tmpMeter = null;
					} else {
						_tmpMeter = _cursor.getString(_cursorIndexOfTopographymeter);
					}
					_tmpTopography = new LocalizedLabels(_tmpIsle,_tmpMeter);
				} else {
					_tmpTopography = null;
				}
				final FlagSettings _tmpSailing;
				// The single sailing column is read as an int and compared with zero, so any
				// nonzero stored value gives a FlagSettings holding true.
				if (!(_cursor.isNull(_cursorIndexOfSailingrealTimeMaps))) {
					final boolean _viewport;
					_viewport = _cursor.getInt(_cursorIndexOfSailingrealTimeMaps) != 0;
					_tmpSailing = new FlagSettings(_viewport);
				} else {
					_tmpSailing = null;
				}
				final ElevationSettings _tmpEstates;
				// estates is null only if realTimeMaps, estate, get_directions and subway_stop are
				// all NULL. Otherwise NULL numbers inside the group arrive as 0.
				if (!(_cursor.isNull(_cursorIndexOfEstatesrealTimeMaps) && _cursor.isNull(_cursorIndexOfEstatesestate) && _cursor.isNull(_cursorIndexOfEstatesgetDirections) && _cursor.isNull(_cursorIndexOfEstatessubwayStop))) {
					final boolean _tmpRealTimeMaps;
					_tmpRealTimeMaps = _cursor.getInt(_cursorIndexOfEstatesrealTimeMaps) != 0;
					final int _tmpEstate;
					_tmpEstate = _cursor.getInt(_cursorIndexOfEstatesestate);
					final String _tmpGetDirections;
					if (_cursor.isNull(_cursorIndexOfEstatesgetDirections)) {
						_tmpGetDirections = null;
					} else {
						_tmpGetDirections = _cursor.getString(_cursorIndexOfEstatesgetDirections);
					}
					final long _tmpSubwayStop;
					_tmpSubwayStop = _cursor.getLong(_cursorIndexOfEstatessubwayStop);
					_tmpEstates = new ElevationSettings(_tmpRealTimeMaps,_tmpEstate,_tmpGetDirections,_tmpSubwayStop);
				} else {
					_tmpEstates = null;
				}
				final DriverInfo _tmpState;
				// The eleven state reads must line up with DriverInfo's parameters. The two
				// strings, subregion and appId, come last and are the only ones kept as null.
				if (!(_cursor.isNull(_cursorIndexOfStaterealTimeMaps) && _cursor.isNull(_cursorIndexOfStatebikeshare) && _cursor.isNull(_cursorIndexOfStatecountry) && _cursor.isNull(_cursorIndexOfStatedetected) && _cursor.isNull(_cursorIndexOfStateeast) && _cursor.isNull(_cursorIndexOfStateofflineNavigation) && _cursor.isNull(_cursorIndexOfStatepublicTransit) && _cursor.isNull(_cursorIndexOfStatesquare) && _cursor.isNull(_cursorIndexOfStatetides) && _cursor.isNull(_cursorIndexOfStatesubregion) && _cursor.isNull(_cursorIndexOfStateappId))) {
					final boolean _tmpRealTimeMaps_1;
					_tmpRealTimeMaps_1 = _cursor.getInt(_cursorIndexOfStaterealTimeMaps) != 0;
					final long _tmpBikeshare;
					_tmpBikeshare = _cursor.getLong(_cursorIndexOfStatebikeshare);
					final long _tmpCountry;
					_tmpCountry = _cursor.getLong(_cursorIndexOfStatecountry);
					final long _tmpDetected;
					_tmpDetected = _cursor.getLong(_cursorIndexOfStatedetected);
					final int _tmpEast;
					_tmpEast = _cursor.getInt(_cursorIndexOfStateeast);
					final long _tmpOfflineNavigation;
					_tmpOfflineNavigation = _cursor.getLong(_cursorIndexOfStateofflineNavigation);
					final long _tmpPublicTransit;
					_tmpPublicTransit = _cursor.getLong(_cursorIndexOfStatepublicTransit);
					final long _tmpSquare;
					_tmpSquare = _cursor.getLong(_cursorIndexOfStatesquare);
					final int _tmpTides;
					_tmpTides = _cursor.getInt(_cursorIndexOfStatetides);
					final String _tmpSubregion;
					if (_cursor.isNull(_cursorIndexOfStatesubregion)) {
						_tmpSubregion = null;
					} else {
						_tmpSubregion = _cursor.getString(_cursorIndexOfStatesubregion);
					}
					final String _tmpAppId;
					if (_cursor.isNull(_cursorIndexOfStateappId)) {
						_tmpAppId = null;
					} else {
						_tmpAppId = _cursor.getString(_cursorIndexOfStateappId);
					}
					_tmpState = new DriverInfo(_tmpRealTimeMaps_1,_tmpBikeshare,_tmpCountry,_tmpDetected,_tmpEast,_tmpOfflineNavigation,_tmpPublicTransit,_tmpSquare,_tmpTides,_tmpSubregion,_tmpAppId);
				} else {
					_tmpState = null;
				}
				final CampgroundData _tmpCampgrounds;
				// The campgrounds check and reads match the other two readers. A change to
				// CampgroundData's constructor has to be made in all three places.
				if (!(_cursor.isNull(_cursorIndexOfCampgroundsrealTimeMaps) && _cursor.isNull(_cursorIndexOfCampgroundssubwayStop) && _cursor.isNull(_cursorIndexOfCampgroundsaeronautical) && _cursor.isNull(_cursorIndexOfCampgroundsactivation) && _cursor.isNull(_cursorIndexOfCampgroundscompass) && _cursor.isNull(_cursorIndexOfCampgroundscontourLine) && _cursor.isNull(_cursorIndexOfCampgroundsellipsoid) && _cursor.isNull(_cursorIndexOfCampgroundsexit) && _cursor.isNull(_cursorIndexOfCampgroundshazards) && _cursor.isNull(_cursorIndexOfCampgroundsmeridian) && _cursor.isNull(_cursorIndexOfCampgroundsnationwide) && _cursor.isNull(_cursorIndexOfCampgroundsnavigateTo) && _cursor.isNull(_cursorIndexOfCampgroundsoverlay) && _cursor.isNull(_cursorIndexOfCampgroundsparkingLot) && _cursor.isNull(_cursorIndexOfCampgroundsroads) && _cursor.isNull(_cursorIndexOfCampgroundssurface) && _cursor.isNull(_cursorIndexOfCampgroundstheater) && _cursor.isNull(_cursorIndexOfCampgroundstropic) && _cursor.isNull(_cursorIndexOfCampgroundstrucker) && _cursor.isNull(_cursorIndexOfCampgroundsscale) && _cursor.isNull(_cursorIndexOfCampgroundstheaterList) && _cursor.isNull(_cursorIndexOfCampgroundswoods) && _cursor.isNull(_cursorIndexOfCampgroundsworld) && _cursor.isNull(_cursorIndexOfCampgroundswilderness))) {
					final boolean _tmpRealTimeMaps_2;
					_tmpRealTimeMaps_2 = _cursor.getInt(_cursorIndexOfCampgroundsrealTimeMaps) != 0;
					final long _tmpSubwayStop_1;
					_tmpSubwayStop_1 = _cursor.getLong(_cursorIndexOfCampgroundssubwayStop);
					final boolean _tmpAeronautical;
					_tmpAeronautical = _cursor.getInt(_cursorIndexOfCampgroundsaeronautical) != 0;
					final long _tmpActivation;
					_tmpActivation = _cursor.getLong(_cursorIndexOfCampgroundsactivation);
					final long _tmpCompass;
					_tmpCompass = _cursor.getLong(_cursorIndexOfCampgroundscompass);
					final long _tmpContourLine;
					_tmpContourLine = _cursor.getLong(_cursorIndexOfCampgroundscontourLine);
					final float _tmpEllipsoid;
					_tmpEllipsoid = _cursor.getFloat(_cursorIndexOfCampgroundsellipsoid);
					final int _tmpExit;
					_tmpExit = _cursor.getInt(_cursorIndexOfCampgroundsexit);
					final long _tmpHazards;
					_tmpHazards = _cursor.getLong(_cursorIndexOfCampgroundshazards);
					final long _tmpMeridian;
					_tmpMeridian = _cursor.getLong(_cursorIndexOfCampgroundsmeridian);
					final Integer _tmpNationwide;
					// As in the other readers, nationwide and navigate_to keep NULL as null. A
					// NULL in any other campgrounds column becomes 0 or false.
					if (_cursor.isNull(_cursorIndexOfCampgroundsnationwide)) {
						_tmpNationwide = null;
					} else {
						_tmpNationwide = _cursor.getInt(_cursorIndexOfCampgroundsnationwide);
					}
					final Long _tmpNavigateTo;
					if (_cursor.isNull(_cursorIndexOfCampgroundsnavigateTo)) {
						_tmpNavigateTo = null;
					} else {
						_tmpNavigateTo = _cursor.getLong(_cursorIndexOfCampgroundsnavigateTo);
					}
					final long _tmpOverlay;
					_tmpOverlay = _cursor.getLong(_cursorIndexOfCampgroundsoverlay);
					final float _tmpParkingLot;
					_tmpParkingLot = _cursor.getFloat(_cursorIndexOfCampgroundsparkingLot);
					final long _tmpRoads;
					_tmpRoads = _cursor.getLong(_cursorIndexOfCampgroundsroads);
					final float _tmpSurface;
					_tmpSurface = _cursor.getFloat(_cursorIndexOfCampgroundssurface);
					final long _tmpTheater;
					_tmpTheater = _cursor.getLong(_cursorIndexOfCampgroundstheater);
					final int _tmpTropic;
					_tmpTropic = _cursor.getInt(_cursorIndexOfCampgroundstropic);
					final boolean _tmpTrucker;
					_tmpTrucker = _cursor.getInt(_cursorIndexOfCampgroundstrucker) != 0;
					final long _tmpScale;
					_tmpScale = _cursor.getLong(_cursorIndexOfCampgroundsscale);
					final long _tmpTheaterList;
					_tmpTheaterList = _cursor.getLong(_cursorIndexOfCampgroundstheaterList);
					final int _tmpWoods;
					_tmpWoods = _cursor.getInt(_cursorIndexOfCampgroundswoods);
					final long _tmpWorld;
					_tmpWorld = _cursor.getLong(_cursorIndexOfCampgroundsworld);
					final boolean _tmpWilderness;
					_tmpWilderness = _cursor.getInt(_cursorIndexOfCampgroundswilderness) != 0;
					_tmpCampgrounds = new CampgroundData(_tmpRealTimeMaps_2,_tmpSubwayStop_1,_tmpAeronautical,_tmpActivation,_tmpCompass,_tmpContourLine,_tmpEllipsoid,_tmpExit,_tmpHazards,_tmpMeridian,_tmpNationwide,_tmpNavigateTo,_tmpOverlay,_tmpParkingLot,_tmpRoads,_tmpSurface,_tmpTheater,_tmpTropic,_tmpTrucker,_tmpScale,_tmpTheaterList,_tmpWoods,_tmpWorld,_tmpWilderness);
				} else {
					_tmpCampgrounds = null;
				}
				final MapSettings _tmpSatellites;
				// MapSettings is built from fourteen satellite columns. trikes is the only text
				// value, and the float route loses precision through getFloat.
				if (!(_cursor.isNull(_cursorIndexOfSatelliterealTimeMaps) && _cursor.isNull(_cursorIndexOfSatelliteaccount) && _cursor.isNull(_cursorIndexOfSatellitedetours) && _cursor.isNull(_cursorIndexOfSatellitegulf) && _cursor.isNull(_cursorIndexOfSatellitehillShading) && _cursor.isNull(_cursorIndexOfSatellitemap) && _cursor.isNull(_cursorIndexOfSatellitemaps) && _cursor.isNull(_cursorIndexOfSatelliteradarDetectionZones) && _cursor.isNull(_cursorIndexOfSatelliterainforest) && _cursor.isNull(_cursorIndexOfSatelliterealTime) && _cursor.isNull(_cursorIndexOfSatelliteroute) && _cursor.isNull(_cursorIndexOfSatellitesubbasin) && _cursor.isNull(_cursorIndexOfSatellitetrikes) && _cursor.isNull(_cursorIndexOfSatellitedriver))) {
					final boolean _tmpRealTimeMaps_3;
					_tmpRealTimeMaps_3 = _cursor.getInt(_cursorIndexOfSatelliterealTimeMaps) != 0;
					final boolean _tmpAccount;
					_tmpAccount = _cursor.getInt(_cursorIndexOfSatelliteaccount) != 0;
					final long _tmpDetours;
					_tmpDetours = _cursor.getLong(_cursorIndexOfSatellitedetours);
					final boolean _tmpGulf;
					_tmpGulf = _cursor.getInt(_cursorIndexOfSatellitegulf) != 0;
					final long _tmpHillShading;
					_tmpHillShading = _cursor.getLong(_cursorIndexOfSatellitehillShading);
					final long _tmpMap;
					_tmpMap = _cursor.getLong(_cursorIndexOfSatellitemap);
					final long _tmpMaps;
					_tmpMaps = _cursor.getLong(_cursorIndexOfSatellitemaps);
					final int _tmpRadarDetectionZones;
					_tmpRadarDetectionZones = _cursor.getInt(_cursorIndexOfSatelliteradarDetectionZones);
					final long _tmpRainforest;
					_tmpRainforest = _cursor.getLong(_cursorIndexOfSatelliterainforest);
					final int _tmpRealTime;
					_tmpRealTime = _cursor.getInt(_cursorIndexOfSatelliterealTime);
					final float _tmpRoute;
					_tmpRoute = _cursor.getFloat(_cursorIndexOfSatelliteroute);
					final long _tmpSubbasin;
					_tmpSubbasin = _cursor.getLong(_cursorIndexOfSatellitesubbasin);
					final String _tmpTrikes;
					if (_cursor.isNull(_cursorIndexOfSatellitetrikes)) {
						_tmpTrikes = null;
					} else {
						_tmpTrikes = _cursor.getString(_cursorIndexOfSatellitetrikes);
					}
					final long _tmpDriver;
					_tmpDriver = _cursor.getLong(_cursorIndexOfSatellitedriver);
					_tmpSatellites = new MapSettings(_tmpRealTimeMaps_3,_tmpAccount,_tmpDetours,_tmpGulf,_tmpHillShading,_tmpMap,_tmpMaps,_tmpRadarDetectionZones,_tmpRainforest,_tmpRealTime,_tmpRoute,_tmpSubbasin,_tmpTrikes,_tmpDriver);
				} else {
					_tmpSatellites = null;
				}
				final FleetSettings _tmpFleets;
				// FleetSettings reads its seven fleets columns. Four booleans use the nonzero
				// rule, and kilometers and ride_details stay longs.
				if (!(_cursor.isNull(_cursorIndexOfFleetsrealTimeMaps) && _cursor.isNull(_cursorIndexOfFleetskilometers) && _cursor.isNull(_cursorIndexOfFleetsmountain) && _cursor.isNull(_cursorIndexOfFleetsprojection) && _cursor.isNull(_cursorIndexOfFleetsrideDetails) && _cursor.isNull(_cursorIndexOfFleetssingletrack) && _cursor.isNull(_cursorIndexOfFleetswest))) {
					final boolean _tmpRealTimeMaps_4;
					_tmpRealTimeMaps_4 = _cursor.getInt(_cursorIndexOfFleetsrealTimeMaps) != 0;
					final long _tmpKilometers;
					_tmpKilometers = _cursor.getLong(_cursorIndexOfFleetskilometers);
					final boolean _tmpMountain;
					_tmpMountain = _cursor.getInt(_cursorIndexOfFleetsmountain) != 0;
					final int _tmpProjection;
					_tmpProjection = _cursor.getInt(_cursorIndexOfFleetsprojection);
					final long _tmpRideDetails;
					_tmpRideDetails = _cursor.getLong(_cursorIndexOfFleetsrideDetails);
					final boolean _tmpSingletrack;
					_tmpSingletrack = _cursor.getInt(_cursorIndexOfFleetssingletrack) != 0;
					final boolean _tmpWest;
					_tmpWest = _cursor.getInt(_cursorIndexOfFleetswest) != 0;
					_tmpFleets = new FleetSettings(_tmpRealTimeMaps_4,_tmpKilometers,_tmpMountain,_tmpProjection,_tmpRideDetails,_tmpSingletrack,_tmpWest);
				} else {
					_tmpFleets = null;
				}
				final Settings2 _tmpImagery;
				// The imagery group yields a Settings2 whenever any of its three columns is set,
				// with a NULL flag reading as false.
				if (!(_cursor.isNull(_cursorIndexOfImageryrealTimeMaps) && _cursor.isNull(_cursorIndexOfImagerymarine) && _cursor.isNull(_cursorIndexOfImageryparkingMeter))) {
					final boolean _tmpRealTimeMaps_5;
					_tmpRealTimeMaps_5 = _cursor.getInt(_cursorIndexOfImageryrealTimeMaps) != 0;
					final long _tmpMarine;
					_tmpMarine = _cursor.getLong(_cursorIndexOfImagerymarine);
					final long _tmpParkingMeter;
					_tmpParkingMeter = _cursor.getLong(_cursorIndexOfImageryparkingMeter);
					_tmpImagery = new Settings2(_tmpRealTimeMaps_5,_tmpMarine,_tmpParkingMeter);
				} else {
					_tmpImagery = null;
				}
				final CampgroundSettings _tmpFootpaths;
				// The footpaths group is present when any of its eighteen columns is non-NULL.
				// wind is then the only field that can still be null.
				if (!(_cursor.isNull(_cursorIndexOfFootpathsrealTimeMaps) && _cursor.isNull(_cursorIndexOfFootpathsmountaineering) && _cursor.isNull(_cursorIndexOfFootpathsmultiStop) && _cursor.isNull(_cursorIndexOfFootpathsaltitude) && _cursor.isNull(_cursorIndexOfFootpathsdashcam) && _cursor.isNull(_cursorIndexOfFootpathsdelivery) && _cursor.isNull(_cursorIndexOfFootpathsdeliveryRoutes) && _cursor.isNull(_cursorIndexOfFootpathsfeature) && _cursor.isNull(_cursorIndexOfFootpathsfetched) && _cursor.isNull(_cursorIndexOfFootpathsgeologic) && _cursor.isNull(_cursorIndexOfFootpathsloop) && _cursor.isNull(_cursorIndexOfFootpathsmarks) && _cursor.isNull(_cursorIndexOfFootpathsmount) && _cursor.isNull(_cursorIndexOfFootpathsnavigation) && _cursor.isNull(_cursorIndexOfFootpathspositions) && _cursor.isNull(_cursorIndexOfFootpathspublicTransport) && _cursor.isNull(_cursorIndexOfFootpathstrainStop) && _cursor.isNull(_cursorIndexOfFootpathswind))) {
					final boolean _tmpRealTimeMaps_6;
					_tmpRealTimeMaps_6 = _cursor.getInt(_cursorIndexOfFootpathsrealTimeMaps) != 0;
					final long _tmpMountaineering;
					_tmpMountaineering = _cursor.getLong(_cursorIndexOfFootpathsmountaineering);
					final boolean _tmpMultiStop;
					_tmpMultiStop = _cursor.getInt(_cursorIndexOfFootpathsmultiStop) != 0;
					final long _tmpAltitude;
					_tmpAltitude = _cursor.getLong(_cursorIndexOfFootpathsaltitude);
					final long _tmpDashcam;
					_tmpDashcam = _cursor.getLong(_cursorIndexOfFootpathsdashcam);
					final long _tmpDelivery;
					_tmpDelivery = _cursor.getLong(_cursorIndexOfFootpathsdelivery);
					final long _tmpDeliveryRoutes;
					_tmpDeliveryRoutes = _cursor.getLong(_cursorIndexOfFootpathsdeliveryRoutes);
					final long _tmpFeature;
					_tmpFeature = _cursor.getLong(_cursorIndexOfFootpathsfeature);
					final long _tmpFetched;
					_tmpFetched = _cursor.getLong(_cursorIndexOfFootpathsfetched);
					final long _tmpGeologic;
					_tmpGeologic = _cursor.getLong(_cursorIndexOfFootpathsgeologic);
					final long _tmpLoop;
					_tmpLoop = _cursor.getLong(_cursorIndexOfFootpathsloop);
					final long _tmpMarks;
					_tmpMarks = _cursor.getLong(_cursorIndexOfFootpathsmarks);
					final long _tmpMount;
					_tmpMount = _cursor.getLong(_cursorIndexOfFootpathsmount);
					final long _tmpNavigation;
					_tmpNavigation = _cursor.getLong(_cursorIndexOfFootpathsnavigation);
					final long _tmpPositions;
					_tmpPositions = _cursor.getLong(_cursorIndexOfFootpathspositions);
					final long _tmpPublicTransport;
					_tmpPublicTransport = _cursor.getLong(_cursorIndexOfFootpathspublicTransport);
					final long _tmpTrainStop;
					_tmpTrainStop = _cursor.getLong(_cursorIndexOfFootpathstrainStop);
					final String _tmpWind;
					if (_cursor.isNull(_cursorIndexOfFootpathswind)) {
						_tmpWind = null;
					} else {
						_tmpWind = _cursor.getString(_cursorIndexOfFootpathswind);
					}
					_tmpFootpaths = new CampgroundSettings(_tmpRealTimeMaps_6,_tmpMountaineering,_tmpMultiStop,_tmpAltitude,_tmpDashcam,_tmpDelivery,_tmpDeliveryRoutes,_tmpFeature,_tmpFetched,_tmpGeologic,_tmpLoop,_tmpMarks,_tmpMount,_tmpNavigation,_tmpPositions,_tmpPublicTransport,_tmpTrainStop,_tmpWind);
				} else {
					_tmpFootpaths = null;
				}
				final ConfigResult _tmpTransit;
				// A transit group with only the flag set yields a ConfigResult whose three strings
				// are all null.
				if (!(_cursor.isNull(_cursorIndexOfTransitrealTimeMaps) && _cursor.isNull(_cursorIndexOfTransitcommercialVehicles) && _cursor.isNull(_cursorIndexOfTransitgas) && _cursor.isNull(_cursorIndexOfTransitsteps))) {
					final boolean _tmpRealTimeMaps_7;
					_tmpRealTimeMaps_7 = _cursor.getInt(_cursorIndexOfTransitrealTimeMaps) != 0;
					final String _tmpCommercialVehicles;
					if (_cursor.isNull(_cursorIndexOfTransitcommercialVehicles)) {
						_tmpCommercialVehicles = null;
					} else {
						_tmpCommercialVehicles = _cursor.getString(_cursorIndexOfTransitcommercialVehicles);
					}
					final String _tmpGas;
					if (_cursor.isNull(_cursorIndexOfTransitgas)) {
						_tmpGas = null;
					} else {
						_tmpGas = _cursor.getString(_cursorIndexOfTransitgas);
					}
					final String _tmpSteps;
					if (_cursor.isNull(_cursorIndexOfTransitsteps)) {
						_tmpSteps = null;
					} else {
						_tmpSteps = _cursor.getString(_cursorIndexOfTransitsteps);
					}
					_tmpTransit = new ConfigResult(_tmpRealTimeMaps_7,_tmpCommercialVehicles,_tmpGas,_tmpSteps);
				} else {
					_tmpTransit = null;
				}
				final ConfigInfo _tmpLocalized;
				// ConfigInfo's four doubles are read with getDouble and keep full precision. Its
				// six ints and two longs take 0 for a NULL column once the group exists.
				if (!(_cursor.isNull(_cursorIndexOfLocalizedrealTimeMaps) && _cursor.isNull(_cursorIndexOfLocalizedaxis) && _cursor.isNull(_cursorIndexOfLocalizeddepth) && _cursor.isNull(_cursorIndexOfLocalizeddrivingDirections) && _cursor.isNull(_cursorIndexOfLocalizedhighway) && _cursor.isNull(_cursorIndexOfLocalizedmark) && _cursor.isNull(_cursorIndexOfLocalizedmeteorologicalData) && _cursor.isNull(_cursorIndexOfLocalizedindicator) && _cursor.isNull(_cursorIndexOfLocalizedinterstate) && _cursor.isNull(_cursorIndexOfLocalizedprecision) && _cursor.isNull(_cursorIndexOfLocalizednaturePreserve) && _cursor.isNull(_cursorIndexOfLocalizedplotter) && _cursor.isNull(_cursorIndexOfLocalizedvoiceCommand) && _cursor.isNull(_cursorIndexOfLocalizedcontourLine))) {
					final boolean _tmpRealTimeMaps_8;
					_tmpRealTimeMaps_8 = _cursor.getInt(_cursorIndexOfLocalizedrealTimeMaps) != 0;
					final int _tmpAxis;
					_tmpAxis = _cursor.getInt(_cursorIndexOfLocalizedaxis);
					final int _tmpDepth;
					_tmpDepth = _cursor.getInt(_cursorIndexOfLocalizeddepth);
					final int _tmpDrivingDirections;
					_tmpDrivingDirections = _cursor.getInt(_cursorIndexOfLocalizeddrivingDirections);
					final int _tmpHighway;
					_tmpHighway = _cursor.getInt(_cursorIndexOfLocalizedhighway);
					final double _tmpMark;
					_tmpMark = _cursor.getDouble(_cursorIndexOfLocalizedmark);
					final long _tmpMeteorologicalData;
					_tmpMeteorologicalData = _cursor.getLong(_cursorIndexOfLocalizedmeteorologicalData);
					final int _tmpIndicator;
					_tmpIndicator = _cursor.getInt(_cursorIndexOfLocalizedindicator);
					final double _tmpInterstate;
					_tmpInterstate = _cursor.getDouble(_cursorIndexOfLocalizedinterstate);
					final boolean _tmpPrecision;
					_tmpPrecision = _cursor.getInt(_cursorIndexOfLocalizedprecision) != 0;
					final int _tmpNaturePreserve;
					_tmpNaturePreserve = _cursor.getInt(_cursorIndexOfLocalizednaturePreserve);
					final double _tmpPlotter;
					_tmpPlotter = _cursor.getDouble(_cursorIndexOfLocalizedplotter);
					final double _tmpVoiceCommand;
					_tmpVoiceCommand = _cursor.getDouble(_cursorIndexOfLocalizedvoiceCommand);
					final long _tmpContourLine;
					_tmpContourLine = _cursor.getLong(_cursorIndexOfLocalizedcontourLine);
					_tmpLocalized = new ConfigInfo(_tmpRealTimeMaps_8,_tmpAxis,_tmpDepth,_tmpDrivingDirections,_tmpHighway,_tmpMark,_tmpMeteorologicalData,_tmpIndicator,_tmpInterstate,_tmpPrecision,_tmpNaturePreserve,_tmpPlotter,_tmpVoiceCommand,_tmpContourLine);
				} else {
					_tmpLocalized = null;
				}
				final AirportSettings _tmpSpeedometer;
				// charts is the only boxed speed value. A row whose speed columns are all NULL
				// except charts still yields an AirportSettings with a false flag.
				if (!(_cursor.isNull(_cursorIndexOfSpeedrealTimeMaps) && _cursor.isNull(_cursorIndexOfSpeedcoordinates) && _cursor.isNull(_cursorIndexOfSpeedcharts) && _cursor.isNull(_cursorIndexOfSpeedzoomLevel) && _cursor.isNull(_cursorIndexOfSpeedtides) && _cursor.isNull(_cursorIndexOfSpeedstream) && _cursor.isNull(_cursorIndexOfSpeedworld))) {
					final boolean _tmpRealTimeMaps_9;
					_tmpRealTimeMaps_9 = _cursor.getInt(_cursorIndexOfSpeedrealTimeMaps) != 0;
					final int _tmpCoordinates;
					_tmpCoordinates = _cursor.getInt(_cursorIndexOfSpeedcoordinates);
					final Long _tmpCharts;
					if (_cursor.isNull(_cursorIndexOfSpeedcharts)) {
						_tmpCharts = null;
					} else {
						_tmpCharts = _cursor.getLong(_cursorIndexOfSpeedcharts);
					}
					final long _tmpZoomLevel;
					_tmpZoomLevel = _cursor.getLong(_cursorIndexOfSpeedzoomLevel);
					final int _tmpTides_1;
					_tmpTides_1 = _cursor.getInt(_cursorIndexOfSpeedtides);
					final double _tmpStream;
					_tmpStream = _cursor.getDouble(_cursorIndexOfSpeedstream);
					final long _tmpWorld_1;
					_tmpWorld_1 = _cursor.getLong(_cursorIndexOfSpeedworld);
					_tmpSpeedometer = new AirportSettings(_tmpRealTimeMaps_9,_tmpCoordinates,_tmpCharts,_tmpZoomLevel,_tmpTides_1,_tmpStream,_tmpWorld_1);
				} else {
					_tmpSpeedometer = null;
				}
				// The matched row is assembled in the same argument order as in the other two
				// readers.
				_result = new RouteSummary(_tmpAirport,_tmpAtlas,_tmpTopography,_tmpSailing,_tmpEstates,_tmpState,_tmpCampgrounds,_tmpSatellites,_tmpFleets,_tmpImagery,_tmpFootpaths,_tmpTransit,_tmpLocalized,_tmpSpeedometer);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			// The cursor is closed before the pooled query is released, on every exit path of the
			// lookup.
			_cursor.close();
			_statement.release();
		}
	}
}
