/*
 * Sets up, on API 26 and above, a singleton that wires the collection manager, remote config, key
 * store, speed test, traceroute, latency and usage parts and the session provider. Their handles
 * sit in internal mutable fields that other code reads and can replace. Init runs once and then
 * starts a background server time fetch. It then reports the user id and clears the stored stop
 * flag before scheduling a periodic heartbeat. The heartbeat is skipped while that flag reads
 * true.
 */
package sdk.network.bootstrap

import android.content.Context
import android.os.Build
import app.hosts.LatencyTester
import app.wiring.createCollectionManager
import app.wiring.createCryptoStore
import app.wiring.createHiveClient
import app.wiring.createRepository
import app.wiring.createSpeedTestEngine
import app.wiring.initKeyStore
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sdk.network.data.jobScheduler.CollectorWorker
import sdk.network.data.jobScheduler.implementation.PeriodicWorkRequest
import sdk.network.data.jobScheduler.implementation.WorkManagerLite
import sdk.network.data.manager.CollectionManager
import sdk.network.data.remote.config.RemoteConfig
import sdk.network.data.remote.network.TracerouteEngine
import sdk.network.data.remote.speedtest.SpeedTestEngine
import sdk.network.data.storage.SharedPrefsUtils
import sdk.network.session.SessionProvider
import sdk.network.time.TimeSource
import sdk.network.usage.UsageCollector

object Collector {
    internal val initialized = AtomicBoolean(false)
    internal var speedTestEngine: SpeedTestEngine? = null
    internal var tracerouteEngine: TracerouteEngine? = null
    /**
     * SupervisorJob keeps one failed coroutine launched here, such as the config fetch, from
     * cancelling the others on this scope.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    internal var collectionManager: CollectionManager? = null
    internal var store: TimeSource? = null
    internal var tracker: LatencyTester? = null
    @JvmStatic
    internal var provider: SessionProvider? = null

    @JvmStatic
    fun init(context: Context, onComplete: ((String?) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null) {

        // This check runs before the initialized flag is touched, so an unsupported device never
        // marks the collector as started.
        if (Build.VERSION.SDK_INT < 26) {
            onError?.invoke(IllegalStateException("Unsupported API level"))
            WorkManagerLite.stopAll(context)
            return
        }

        // Only the first caller flips the flag from false to true; any repeat or concurrent call
        // gets onError and leaves the existing state untouched.
        if (!initialized.compareAndSet(false, true)) {
            onError?.invoke(RuntimeException("Init() already called!"))
            return
        }

        // Init Collection Manager
        val collectionManager = createCollectionManager(context)
        this.collectionManager = collectionManager

        // Init Remote Config
        if(collectionManager != null) {
            RemoteConfig.init(context, createRepository(context), collectionManager)
        }


        // Fetch Remote Config
        if (RemoteConfig.config == null) {
            scope.launch {
                RemoteConfig.fetchAndPersistConfig(context)
            }
        }

        store = initKeyStore(context)

        // Init Speed Testing
        speedTestEngine = createSpeedTestEngine(context)

        // Init Traceroute Testing
        tracerouteEngine = TracerouteEngine()

        // Init Latency Tester
        tracker = LatencyTester()

        // Init UsageCollector
        UsageCollector.init(context)

        provider = createHiveClient(context)

        // If initKeyStore returned null, the coroutine ends before fetching time. Errors reach
        // onError on a Default thread, possibly after onComplete has already fired.
        scope.launch {
            try {
                if (store == null) return@launch

                //This fetches Server Time
                withContext(Dispatchers.Default) {
                    TimeSource.fetchServerTime()
                }

            } catch (e: Exception) {
                onError?.invoke(e)
            }
        }

        // This runs synchronously, before the server time fetch above has finished.
        onComplete?.invoke(createRepository(context).getUserId())

        // Clear the stop flag, in the store that stop writes and the heartbeat reads
        SharedPrefsUtils.putString(
            createCryptoStore(context).prefs,
            "is_stop_called",
            false.toString()
        )

        // Schedule periodic heartbeat
        this.scheduleHeartbeat(context)

    }

    /**
     * Unlike init, this ignores the initialized flag and lets fetch errors propagate to the
     * caller. It retries the key store only while it is still null.
     */
    suspend fun prepareStore(context: Context) {
        if(store == null) {
            store = initKeyStore(context)
        }
        if (store != null) {
            withContext(Dispatchers.Default) {
                TimeSource.fetchServerTime()
            }
        }
        this.scheduleHeartbeat(context)
    }

    @JvmStatic
    fun scheduleHeartbeat(context: Context) {
        //Check if Session is already terminated
        val isStopCalled = SharedPrefsUtils.getString(
            createCryptoStore(context).prefs,
            "is_stop_called",
            null
        )?.toBoolean() ?: false

        if(isStopCalled) {
            return
        }

        if (Build.VERSION.SDK_INT < 26) return
        try {
            // The interval is 15 × 60 × 1000 = 900,000 ms, and the first run waits 50 × 60 × 1000
            // = 3,000,000 ms.
            WorkManagerLite.enqueue(
                PeriodicWorkRequest(
                    worker = CollectorWorker::class.java,
                    intervalMs = 15 * 60 * 1000L,    // Every 15 minutes
                    initialDelayMs = 50 * 60 * 1000L, // Start after 50 minutes
                    uniqueKey = "crowd_sdk_heartbeat"
                ),
                context
            )
        } catch (e: Exception) {
            // Scheduling failures are only printed, and the caller is not told.
            e.printStackTrace()
        }
    }
}
