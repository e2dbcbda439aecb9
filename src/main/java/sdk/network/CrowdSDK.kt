/*
 * Gives the app one process-wide entry point that starts collection through Collector and copies
 * Collector's manager, engines and tracker into public nullable fields, which stay null until init
 * completes. stop records a stop flag in crypto-backed preferences, tears down Collector's state
 * and clears the published instance id. triggerManualUpload launches a status job on Collector's
 * scope.
 */
package sdk.network

import android.content.Context
import sdk.network.bootstrap.Collector
import sdk.network.bootstrap.SessionCheckJob
import sdk.network.bootstrap.SessionStatusJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.hosts.LatencyTester
import sdk.network.data.jobScheduler.implementation.WorkManagerLite
import sdk.network.data.manager.CollectionManager
import sdk.network.data.remote.network.TracerouteEngine
import sdk.network.data.remote.speedtest.SpeedTestEngine
import storage.putString
import wiring.AppWiringInitializer

object CrowdSDK {

    /**
     * Holds the empty string before init completes and again after stop, so observers of this flow
     * can tell when no instance is active.
     */
    val instanceId = MutableStateFlow("")

    var collectionManager: CollectionManager? = null

    var multiLatencyTestEngine: LatencyTester? = null

    var speedTestEngine: SpeedTestEngine? = null

    var tracerouteEngine: TracerouteEngine? = null


    /**
     * Initializes the SDK.
     *
     * @param appContext The application context.
     * @param onSuccess Callback with instanceId on success.
     * @param onError Callback with exception on failure.
     *
     */
    fun init(
        appContext: Context,
        onSuccess: ((String) -> Unit)? = null,
        onError: ((Exception) -> Unit)? = null
    ) {
        // On completion a null id is published and passed on as the empty string, and a throwable
        // that is not an Exception is wrapped in one before it reaches onError.
        Collector.init(
            context = appContext,
            onComplete = { id ->
                instanceId.value = id ?: ""
                collectionManager = Collector.collectionManager
                speedTestEngine = Collector.speedTestEngine
                tracerouteEngine = Collector.tracerouteEngine
                multiLatencyTestEngine = Collector.tracker

                onSuccess?.invoke(id ?: "")
            },
            onError = { ex ->
                onError?.invoke(ex as? Exception ?: Exception(ex))
            }
        )
    }


    /**
     * Stops all running SDK operations, halts data collection, and clears cached instance data.
     *
     * @param appContext
     *        The application context.
     */
    fun stop(appContext: Context) {

        AppWiringInitializer.createCryptoStore(appContext).prefs
            .putString("is_stop_called", true.toString())

        // getAndSet runs this teardown only once per initialization, even if stop is called
        // repeatedly, while the stop flag above is written on every call.
        if (Collector.initialized.getAndSet(false)) {
            WorkManagerLite.stopAll(appContext)
            Collector.collectionManager?.stopAll()
            Collector.collectionManager = null
            Collector.speedTestEngine = null
            Collector.tracerouteEngine = null
            Collector.tracker = null
            Collector.store = null
            Collector.scope.launch {
                SessionCheckJob(appContext)
            }
        }

        // Clear the published instance id as well
        instanceId.value = ""
    }

    fun triggerManualUpload() {
        Collector.scope.launch {
            SessionStatusJob()
        }
    }

}
