/*
 * Registers one listener on every enabled location provider, turns each fix into a
 * LocationSnapshot carrying its age, mock flag and the id of the geofence that contains it, and
 * hands that snapshot to every subscriber on a background coroutine. start must run before any
 * fixes arrive, and stop removes the same listener instance that start registered. The subscriber
 * list is copy-on-write, so dispatching can run while subscribers are added or removed.
 */
package app.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.SystemClock
import app.search.CollectResult
import app.speedtest.GeofenceChecker
import app.speedtest.MultiPolygonGeometry
import app.speedtest.PolygonGeometry
import app.wiring.ServiceLocator
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sdk.data.model.location.LocationSnapshot

class LocationCollector2(private val context: Context) {

    companion object {
        @Volatile private var instance: LocationCollector2? = null
    }

    /**
     * SupervisorJob keeps one failing report coroutine from cancelling the scope or the other
     * reports.
     */
    private val scope      = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val timeSource = ServiceLocator.timeSource(context)

    /**
     * The cast is nullable, so without the service start registers nothing but still returns
     * STARTED, and stop does nothing.
     */
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    private val subscribers = CopyOnWriteArrayList<LocationUpdateCallback>()
    private val geofenceChecker = GeofenceChecker(context)

    private val listener = LocationListenerAdapter(this)

    @SuppressLint("MissingPermission")
    suspend fun start(): CollectResult {
        // Only a NONE permission level stops start; any other level goes on to register.
        if (LocationPermissionResolver.getLocationPermission(context) == LocationPermission.NONE)
            return CollectResult.MISSING_PERMISSIONS

        // The updates are requested on the main thread, and the listener's callbacks follow the
        // Looper of the thread that registers it.
        withContext(Dispatchers.Main) {
            locationManager?.let { manager ->
                for (provider in manager.getProviders(true)) {
                    // A minimum time of 0 and a minimum distance of 0 ask for every fix, and only
                    // providers enabled at the moment start runs are used.
                    manager.requestLocationUpdates(provider, 0L, 0f, listener)
                }
            }
        }
        return CollectResult.STARTED
    }

    /** Removes the listener that start registered, so the providers stop. */
    fun stop() {
        locationManager?.removeUpdates(listener)
    }

    /**
     * Each fix gets its own coroutine, so subscribers may receive snapshots out of arrival order.
     */
    fun reportLocation(location: Location): Job = scope.launch {
        val snapshot = buildSnapshot(location)
        subscribers.forEach { it.onLocationUpdate(snapshot) }
    }

    suspend fun buildSnapshot(loc: Location): LocationSnapshot {
        val now = timeSource.now()
        // Below API 34 the age comes from elapsed realtime, for example a fix at 5_000_000_000 ns
        // read at 7_500_000_000 ns gives 2500 ms; a zero timestamp falls back to wall clock minus
        // fix time, and both results are clamped at 0.
        val ageMs = if (Build.VERSION.SDK_INT >= 34) {
            loc.elapsedRealtimeAgeMillis
        } else {
            val realtimeNanos = loc.elapsedRealtimeNanos
            if (realtimeNanos == 0L)
                (System.currentTimeMillis() - loc.time).coerceAtLeast(0L)
            else
                ((SystemClock.elapsedRealtimeNanos() - realtimeNanos) / 1_000_000L).coerceAtLeast(0L)
        }
        // isMock stays null below API 31, where the flag is not read.
        val isMock = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) loc.isMock else null

        val latitude = loc.latitude
        val longitude = loc.longitude
        // First geofence whose outer ring contains the point and none of whose holes do
        val geofenceId: String? = run geofence@{
            // Until the geofence data has loaded, every snapshot gets a null geofenceId.
            if (geofenceChecker.loaded.get()) {
                val data = geofenceChecker.data
                if (data != null) {
                    for (group in data.groups) {
                        val id = group.region.id
                        val bbox = group.bbox
                        // The bounding box is used only when it has exactly four values; otherwise
                        // the group's polygons are tested directly.
                        if (bbox.size == 4) {
                            // bounding box as [minLon, minLat, maxLon, maxLat]
                            val minLon = bbox[0]
                            val minLat = bbox[1]
                            val maxLon = bbox[2]
                            val maxLat = bbox[3]
                            // With a bbox of [10, 50, 11, 51], a point at latitude 52 skips the
                            // group before any polygon test.
                            if (latitude < minLat || latitude > maxLat || longitude < minLon || longitude > maxLon) {
                                continue
                            }
                        }
                        val geometry = group.geometry
                        val polygons = when (geometry) {
                            is PolygonGeometry -> listOf(geometry.coordinates)
                            is MultiPolygonGeometry -> geometry.coordinates
                            else -> emptyList()
                        }
                        for (polygon in polygons) {
                            // the first ring is the outer boundary, the others are holes
                            val outer = polygon.firstOrNull() as? List<List<Double>>
                            if (outer != null && outer.isNotEmpty() &&
                                GeofenceChecker.containsPoint(latitude, longitude, outer)
                            ) {
                                // Rings that fail the cast are ignored and do not exclude the
                                // point.
                                val insideHole = polygon.drop(1).any { ring ->
                                    val hole = ring as? List<List<Double>>
                                    hole != null && GeofenceChecker.containsPoint(latitude, longitude, hole)
                                }
                                // The first matching group in data.groups order wins, and later
                                // overlapping groups are never reported.
                                if (!insideHole) return@geofence id
                            }
                        }
                    }
                }
            }
            null
        }

        // altM is always null here.
        return LocationSnapshot(
            time        = now,
            provider    = loc.provider,
            lat         = loc.latitude,
            lon         = loc.longitude,
            alt         = loc.altitude,
            speed       = loc.speed,
            accuracy    = loc.accuracy,
            ageMs       = ageMs,
            isMock      = isMock,
            geofenceId  = geofenceId,
            altM        = null
        )
    }
}
