/*
 * Room database declaration for the app's persistent data. It registers seventeen entity classes
 * as tables, along with the type converters Room applies to fields it cannot store directly. Room
 * generates WebWorkDb_Impl from this class to supply table clearing, change tracking and the open
 * helper. It also holds a shared instance slot with a lock object and two store references.
 */
package de.briremex.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import de.briremex.settings.JsonCodec;
import de.briremex.settings.KindLookup;
import de.briremex.codec.lookup.types.TypeLookup;
import de.briremex.coast.CoastalStore;
import de.briremex.data.ListConverter;
import de.briremex.data.ObjectLock;
import de.briremex.db.api.DatabaseHandle;
import de.briremex.db.migration.placeholder.SchemaPlaceholder;
import de.briremex.core.Marker2;
import de.briremex.data.LocalizedAirport;
import de.briremex.adapter.AirportEntity;
import de.briremex.monitor.adapter.record.BoatEntity;
import de.briremex.monitor.adapter.record.event.NotifierEntity;
import de.briremex.entity.Record;
import de.briremex.source.SnapshotResult;
import de.briremex.task.handler.ScanRecordData;
import de.briremex.history.OpenedFromEntity;
import de.briremex.history.WindshieldEntity;
import de.briremex.route.RouteSummary;
import de.briremex.route.TimedRecord;
import de.briremex.route.item.Address2;
import de.briremex.route.item.TaxiEntity;
import de.briremex.route.item.track.BacktrackingEntity;
import de.briremex.ride.model.Ride;
import de.briremex.fetch.CacheRecord;
import de.briremex.model.Reading;
import de.briremex.surveys.SurveyStore;

/**
 * Version 62 is the schema version stored in the database file; changing the entities requires
 * raising it together with a migration. exportSchema makes Room write the schema as JSON at build
 * time.
 */
@Database(entities = {Reading.class, Ride.class, TimedRecord.class, Record.class,
        CacheRecord.class, ScanRecordData.class, NotifierEntity.class,
        SnapshotResult.class, BacktrackingEntity.class, TaxiEntity.class, LocalizedAirport.class, BoatEntity.class, RouteSummary.class, Address2.class, AirportEntity.class, OpenedFromEntity.class, WindshieldEntity.class}, version = 62, exportSchema = true)
@TypeConverters({TypeLookup.class, ObjectLock.class, KindLookup.class, SchemaPlaceholder.class, JsonCodec.class, ListConverter.class, Marker2.class})
public abstract class WebWorkDb extends RoomDatabase implements DatabaseHandle {
    // Marked volatile so that a value written by one thread is seen by other threads that read it
    // without holding LOCK.
    public static volatile WebWorkDb INSTANCE;
    public static final Object LOCK = new Object();

    public SurveyStore surveyStore;
    public CoastalStore coastalStore;
}
