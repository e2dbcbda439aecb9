package sdk.network.data.jobScheduler

import android.content.Context
import androidx.annotation.Keep
import app.permissions.PermissionsReader
import preferences.PreferenceStore
import sdk.data.model.time.TrueTime
import sdk.network.data.jobScheduler.implementation.Worker
import sdk.network.data.manager.TestManager
import sdk.network.data.remote.config.RemoteConfig
import app.stats.StatsRecorder
import storage.DatabaseHelper
import storage.getLong
import storage.putLong
import systeminfo.SystemInfoCollector
import truetime.TimeSource
import upload.UploadRepository
import usage.UsageCollector
import wiring.AppWiringInitializer

/**
 * Collects background measurements.
 *
 * Uses [TestManager] internally to run the latency and background speed tests.
 *
 * **p3 storage:** the last-run timestamp is kept under the key `last_run_time`.
 *
 * **Flow summary:**
 * - Runs the latency and background speed tests using [TestManager].
 * - Uses TrueTime for timestamp consistency.
 * - Updates the p3 record with the latest run time.
 * - Uploads the collected data.
 */
@Keep
class CollectorWorker(val appContext: Context) : Worker() {

    private val TAG = "CollectorWorker"
    private val p3SharedPrefs = AppWiringInitializer.createCryptoStore(appContext)
    private val trueTimeCollector: TimeSource = AppWiringInitializer.initKeyStore(appContext)
    private val uploadRepository: UploadRepository = AppWiringInitializer.createHiveClient(appContext)

    private var testManager: TestManager

    /**
     * TestManager's dependencies are built here from the context, on every construction of this
     * worker.
     */
    init {

        val preferenceStore = PreferenceStore(appContext)

        val collectionManager = AppWiringInitializer.createCollectionManager(appContext)
        val identityManager = AppWiringInitializer.createRepository(appContext)
        val database = DatabaseHelper.getInstance(appContext)
        val usageCollector = UsageCollector.get(appContext)
        AppWiringInitializer.initDeviceInfo(appContext)

        val permissionsReader = PermissionsReader
        val systemInfo = SystemInfoCollector.get(appContext)
        val statsRecorder = StatsRecorder

        // Use the DatabaseHelper singleton
        val sdb = DatabaseHelper.getInstance(appContext)
        val identity = AppWiringInitializer.createRepository(appContext)
        val standbyProvider = UsageCollector.get(appContext)
        AppWiringInitializer.initDeviceInfo(appContext)
        val appInfoProvider = SystemInfoCollector.get(appContext)

        // Set up the stats recorder only once
        if (StatsRecorder.statsDatabase == null) {
            StatsRecorder.statsDatabase = sdb
            StatsRecorder.identity = identity
            StatsRecorder.standbyProvider = standbyProvider
            StatsRecorder.permissionProvider = permissionsReader
            StatsRecorder.appInfoProvider = appInfoProvider
        }

        testManager = TestManager(
            context = appContext,
            p3 = preferenceStore,
            collectionManager = collectionManager,
            identity = identityManager,
            database = database,
            standbyBucketManager = usageCollector,
            permissionProvider = permissionsReader,
            appInfoProvider = systemInfo,
            statsRecorder = statsRecorder
        )
    }

    /**
     * Checks if the SDK should be disabled based on remote config.
     * Call at the beginning of your doWork().
     *
     * @return Worker.Result? - returns a [Worker.Result] if you should stop work
     */
    private suspend fun handleRemoteConfig(): Worker.Result? {
        // A fetch happens only when no config is persisted; an existing one is reused as is.
        if (!RemoteConfig.hasConfig(appContext)) {
            RemoteConfig.fetchAndPersistConfig(appContext)
        }

        // This is checked again because the fetch may still leave no config, and that case reports
        // Failure.
        if (!RemoteConfig.hasConfig(appContext)) {
            return Worker.Result.Failure
        }

        // A disabled SDK counts as Success, so no test or upload runs.
        if (!RemoteConfig.isSdkEnabled()) {
            return Worker.Result.Success
        }

        return null // Remote config loaded and SDK enabled, continue as needed
    }

    /**
     * Executes background measurement logic.
     *
     * This method:
     * 1. Checks the remote config and stops early if it is missing or the SDK is disabled.
     * 2. Collects a synchronized timestamp via [trueTimeCollector].
     * 3. Executes background latency measurements and speed tests using [TestManager].
     * 4. Stores the current timestamp in p3 as `last_run_time`.
     * 5. Uploads the collected data.
     *
     * @return [Worker.Result.Success] if all operations complete or the SDK is disabled,
     * or [Worker.Result.Failure] if the remote config is still missing.
     */
    override suspend fun doWork(): Worker.Result {

        // A non-null result ends the work before any measurement or upload.
        handleRemoteConfig()?.let { return it }

        // This timestamp is passed to the latency test and is also stored as last_run_time.
        val time: TrueTime = trueTimeCollector.fetchTime()

        testManager.performMultiLatencyTest(time)

        // The speed test gets its own fetched time, taken after the latency test has returned.
        testManager.performBackgroundSpeedTest(trueTimeCollector.fetchTime())

        // Gives -1 when no run has been recorded yet.
        val previousRunTime = p3SharedPrefs.prefs.getLong("last_run_time", -1L)
        val currentRunTime = time.timestamp

        // This is stored before the upload, so the run is recorded even if the upload does not
        // complete.
        p3SharedPrefs.prefs.putLong("last_run_time", currentRunTime)

        uploadRepository.upload()

        return Worker.Result.Success
    }
}
