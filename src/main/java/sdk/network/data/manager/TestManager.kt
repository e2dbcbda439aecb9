/*
 * Decides whether to run, and then runs, two background network measurements: a bandwidth speed
 * test and a multi-latency test. Each public suspend entry point walks a fixed chain of checks:
 * VPN, then connectivity or remote config, then the shared screen, interval and location checks in
 * checkPreExecutionConstraints. Every early return is preceded by a logged TestExecutionResult.
 * Speed-test usage is counted per network type in PreferenceStore as a count, a window start and a
 * first-run time, which together enforce a rolling 30-day quota. The multi-latency test is paced
 * by a configured interval, and its result is written to the database with a snapshot of device
 * context.
 */
package sdk.network.data.manager

import usage.UsageCollector
import android.content.Context
import android.os.PowerManager
import androidx.annotation.Keep
import app.crypto.PrivacyFilter
import wiring.createHelper
import app.permissions.PermissionsReader
import app.probe.NetworkInfoProvider
import app.speedtest.ExecutionQuota
import app.speedtest.IdentityManager
import app.stats.StatsRecorder
import wiring.createSpeedTestEngine
import vpn.VpnDetector
import storage.DatabaseHelper
import storage.SharedPrefsUtils
import prefs.PreferenceStore
import sdk.data.MultiLatencyTestSample
import sdk.data.enums.MeasurementType
import sdk.data.enums.TestOrigin
import sdk.data.model.ConnectivityInfo
import sdk.data.model.ConnectivityType
import sdk.data.model.stats.TestExecutionResult
import sdk.data.model.test.MultiLatencyTestResult
import sdk.data.model.time.TrueTime
import sdk.network.data.remote.config.RemoteConfig
import sdk.network.data.remote.model.PrivacyConfig
import sdk.network.data.remote.speedtest.SpeedTestConfig
import sysinfo.SystemInfoCollector

/**
 * Responsibilities:
 * 1. Pre-execution validation (VPN check, screen state, GPS, intervals)
 * 2. Test execution (speed test, multi-latency test via engines)
 * 3. Result processing and persistence
 * 4. Outcome logging via the stats collector
 */
@Keep
internal class TestManager(
    private val appContext: Context,
    private val p3SharedPrefs: PreferenceStore,
    private val collectionManager: CollectionManager,
    private val identityManager: IdentityManager,
    private val dbHelper: DatabaseHelper,
    private val usageCollector: UsageCollector,
    private val permissionCollector: PermissionsReader,
    private val systemInfoCollector: SystemInfoCollector,
    private val statsCollector: StatsRecorder
) {
    private val TAG = "TestManager"

    /**
     * The safe cast can leave this null, and isScreenInteractive then reports false, so every test
     * is skipped with SKIPPED_SCREEN_OFF.
     */
    private val powerManager = appContext.getSystemService(Context.POWER_SERVICE) as? PowerManager
    /**
     * ONE_DAY_MS is 86,400,000 ms, so THIRTY_DAYS_MS is 2,592,000,000 ms. That rolling length is
     * the quota "month", not a calendar month.
     */
    private val ONE_DAY_MS = 24 * 60 * 60 * 1000L
    private val THIRTY_DAYS_MS = 30 * ONE_DAY_MS

    // ================================================================================
    // Pre-Execution Validation
    // ================================================================================

    private fun isScreenInteractive(): Boolean {
        // Comparing with true maps a null PowerManager to false.
        return powerManager?.isInteractive == true
    }

    /**
     * Records the execution outcome with the stats collector.
     */
    private fun logExecution(testType: MeasurementType, time: TrueTime, result: TestExecutionResult) {
        statsCollector.recordExecution(testType, time, result)
    }

    /**
     * Process and insert a successful Multi-Latency Test result into the database.
     */
    private fun persistMultiLatencyTestResult(result: MultiLatencyTestResult, time: TrueTime, ispNetworkInfo: sdk.data.model.network.NetworkInfo?) {
        // Device context is read now, after the measurement has finished, so the snapshots reflect
        // the state at persistence time. Any exception from these collectors or from the insert is
        // swallowed here, so the caller still logs SUCCESS.
        try {
            val bucket = usageCollector.currentStandbyBucket()
            val id = identityManager.getIdentity()
            val permissionsGranted = permissionCollector.getGrantedPermissions()
            val appPackageName = systemInfoCollector.getSystemInfo().appPackageName

            // Connectivity type is queried again here rather than reused from the caller, so it
            // can differ from the type that decided whether ISP info was gathered.
            val sample = MultiLatencyTestSample(
                ispNetworkInfo = ispNetworkInfo,
                executionTimestamp = time,
                identity = id,
                standbyBucket = bucket,
                permissions = permissionsGranted,
                appPackageName = appPackageName,
                mobile = collectionManager.mobileCollector.getMobileSnapshot(),
                wifi = collectionManager.wiFiCollector.getWiFiSnapshot(),
                connectivityType = collectionManager.connectivityCollector.getCurrentConnectivityInfo().type,
                location = collectionManager.locationCollector.getLocationSnapshot(),
                multilatencyResult = result,
            )
            dbHelper.insertSample(MeasurementType.MULTI_LATENCY_TEST, sample)
        } catch (e: Exception) {
            // Persistence failures are ignored
        }
    }

    /**
     * Validates execution quota and resets month if expired or first run.
     */
    private fun shouldExecuteBasedOnQuota(
        maxExecutions: Int,
        currentCount: Int,
        lastStart: Long,
        startSetter: (Long) -> Unit,
        countSetter: (Int) -> Unit,
        time: TrueTime,
        testType: MeasurementType,
        firsRun: Long
    ): Boolean {
        val currentTimestamp = time.timestamp
        // Config disabled for this network type
        if (maxExecutions <= 0) {
            // A zero or negative maximum for the current network type means the test is disabled,
            // and it is logged as SKIPPED_NO_CONFIG rather than as a quota skip.
            logExecution(testType, time, TestExecutionResult.SKIPPED_NO_CONFIG)
            return false
        }
        // Check 1: Monthly quota
        if (currentCount >= maxExecutions && lastStart != 0L && (currentTimestamp - lastStart) < THIRTY_DAYS_MS) {
            // The hard cap only applies inside a live window. With a max of 10 and a count of 10,
            // a window started 5 days ago is skipped. One started 31 days ago falls through to the
            // reset below.
            logExecution(testType, time, TestExecutionResult.SKIPPED_QUOTA)
            return false
        }

        // Check 2: Reset Logic
        // Reset if:
        // A) It's the very first run (lastStart == 0).
        // B) The month has passed (30 days).
        if (lastStart == 0L || (currentTimestamp - lastStart) >= THIRTY_DAYS_MS) {
            // RESET LOGIC:
            // We update the start time to 'now' and reset the local count to 0.
            startSetter(currentTimestamp)
            // The reset is persisted before the test runs, so the window restarts even if the test
            // later fails. The caller re-reads the count after this call, so a reset count of 0
            // becomes 1 after a success.
            countSetter(0)
            // Proceed with execution now
        } else {
            // Inside a live window, the pacing decision is delegated to ExecutionQuota, using the
            // current time, the monthly maximum and the stored first-run timestamp for this
            // network type.
            val p = ExecutionQuota(currentTimestamp,maxExecutions,firsRun)
            val shouldExecute = p.shouldExecute(executionCount = currentCount)
            val availableQuota = p.availableQuota(executionCount = currentCount)
            // Check: Interval/frequency limit within the month
            if (!shouldExecute) {
                logExecution(testType, time, TestExecutionResult.SKIPPED_QUOTA)
                return false
            }
        }

        // Returning true only grants permission. The count is not incremented here; the caller
        // does that after a non-null result.
        return true
    }

    /**
     * Writes the first-run time for the given network type when none is stored (0). It also
     * overwrites it when the stored value lies more than 30 days ahead of now. For example, a
     * stored value of now + 31 days is replaced with now, while a stored value from last week is
     * kept.
     */
    private fun updateFirstRun(p3SharedPrefs: PreferenceStore, isMobile: Boolean, trueTime: TrueTime) {
        when (isMobile) {
            true -> {
                if (SharedPrefsUtils.getLong(p3SharedPrefs.sharedPreferences, "bg_speedtest_mobile_first_start", 0L) == 0L || SharedPrefsUtils.getLong(p3SharedPrefs.sharedPreferences, "bg_speedtest_mobile_first_start", 0L) - THIRTY_DAYS_MS > trueTime.timestamp){
                    SharedPrefsUtils.putLong(p3SharedPrefs.sharedPreferences, "bg_speedtest_mobile_first_start", trueTime.timestamp)
                }
            }
            false ->{
                if (SharedPrefsUtils.getLong(p3SharedPrefs.sharedPreferences, "bg_speedtest_wifi_first_start", 0L) == 0L || SharedPrefsUtils.getLong(p3SharedPrefs.sharedPreferences, "bg_speedtest_wifi_first_start", 0L) - THIRTY_DAYS_MS > trueTime.timestamp){
                    SharedPrefsUtils.putLong(p3SharedPrefs.sharedPreferences, "bg_speedtest_wifi_first_start", trueTime.timestamp)
                }
            }
        }
    }

    /**
     * Performs checks common to both speed test and multi latency test
     * Returns true if all checks pass, false otherwise.
     * Logs skip reasons.
     */
    private fun checkPreExecutionConstraints(
        testType: MeasurementType,
        time: TrueTime,
        lastRunTimeMillis: Long,
        executionIntervalMinutes: Int? = null,
        measurementType: MeasurementType
    ): Boolean {
        // Checks run in a fixed order: screen, interval (all tests except the speed test),
        // location presence, mock flag, age, accuracy. The first failure logs its reason and
        // returns false.
        val currentTimestamp = time.timestamp

        // Screen State Check
        if (!isScreenInteractive()) {
            logExecution(testType, time, TestExecutionResult.SKIPPED_SCREEN_OFF)
            return false
        }


        // The speed test skips the interval check because it is paced by the monthly quota
        // instead. Its caller passes a null interval.
        if(measurementType != MeasurementType.SPEED_TEST) {
            // Interval Check
            if (executionIntervalMinutes == null || executionIntervalMinutes == 0) {
                // A null or zero interval means the test is switched off by config.
                logExecution(testType, time, TestExecutionResult.SKIPPED_NOT_ENABLED)
                return false
            }

            // Example: an interval of 15 minutes is 900,000 ms. With a last run at 10:00:00 the
            // next allowed run is 10:15:00, so a call at 10:14 is skipped with SKIPPED_INTERVAL.
            val intervalMs = executionIntervalMinutes * 60 * 1000L
            val nextRunTime = lastRunTimeMillis + intervalMs

            if (currentTimestamp < nextRunTime) {
                val waitSeconds = (nextRunTime - currentTimestamp) / 1000
                logExecution(testType, time, TestExecutionResult.SKIPPED_INTERVAL)
                return false
            }
        }

        // Location Check
        val loc = collectionManager.locationCollector.getLocationSnapshot()
        // Check if location data is available
        if (loc == null) {
            // The location snapshot comes from the shared location collector. Having no snapshot
            // at all blocks both test types.
            logExecution(testType, time, TestExecutionResult.SKIPPED_NO_LOCATION)
            return false
        }

        val locationAgeMs = loc.ageMillis
        val isMockLocation = loc.isMock
        val locationAccuracyMeters = loc.accuracy

        // The mock flag is nullable, and only an explicit true rejects; an unknown flag passes.
        if (isMockLocation == true) {
            logExecution(testType, time, TestExecutionResult.SKIPPED_MOCK_LOCATION)
            return false
        }

        val locationConfig = RemoteConfig.getConfig()?.locationConfig
        // The limits fall back to 5000 ms and 100 m when the remote config or its fields are
        // absent. With those defaults, a fix that is 6000 ms old is rejected.
        val maxLocationAgeMs = locationConfig?.maxLocationAgeMs ?: 5000L
        val maxAccuracyMeters = locationConfig?.maxAccuracyMeters ?: 100f

        // The comparison is strict, so a location exactly at the maximum age still passes.
        if (locationAgeMs > maxLocationAgeMs) {
            logExecution(testType, time, TestExecutionResult.SKIPPED_LOCATION_MAX_AGE)
            return false
        }

        // Unknown accuracy is treated as too poor
        if (locationAccuracyMeters == null || locationAccuracyMeters > maxAccuracyMeters) {
            logExecution(testType, time, TestExecutionResult.SKIPPED_LOCATION_MAX_ACCURACY)
            return false
        }

        return true
    }

    // ================================================================================
    // Speed Test
    // ================================================================================

    suspend fun performBackgroundSpeedTest(trueTime: TrueTime) {
        // The order of checks is VPN, connectivity type, background config, the shared
        // constraints, then quota. Only after all of them pass is the engine created and run.
        val measurementType = MeasurementType.SPEED_TEST
        val currentTimestamp = trueTime.timestamp

        // VPN Check
        if (VpnDetector.isVpnActive(appContext)) {
            logExecution(measurementType, trueTime, TestExecutionResult.VPN_ACTIVE)
            return
        }

        // Connectivity Check (Must be Wifi or Mobile)
        val connectivityInfo = try {
            // Any exception while reading connectivity ends the attempt as FAILED_CONNECTIVITY,
            // before any quota state is read.
            collectionManager.getConnectivityInfo()
        } catch (e: Exception) {
            logExecution(measurementType, trueTime, TestExecutionResult.FAILED_CONNECTIVITY)
            return
        }

        // Only MOBILE and WIFI proceed. isMobile then selects the mobile quota bucket, and every
        // other accepted case uses the WiFi bucket.
        val isMobile = connectivityInfo.type == ConnectivityType.MOBILE
        val isWiFi = connectivityInfo.type == ConnectivityType.WIFI
        if (!isMobile && !isWiFi) {
            logExecution(measurementType, trueTime, TestExecutionResult.SKIPPED_NO_WIFI_OR_MOBILE)
            return
        }

        // Without a background speed-test config there are no URLs or quotas to use, so the
        // attempt is skipped.
        val backgroundConfig = RemoteConfig.getConfig()?.speedTestBackgroundConfig
        if (backgroundConfig == null) {
            logExecution(measurementType, trueTime, TestExecutionResult.SKIPPED_NO_CONFIG)
            return
        }

        // Pre-execution Checks (interval, screen, location)
        if (!checkPreExecutionConstraints(measurementType, trueTime, p3SharedPrefs.lastSpeedTestRun(),null,measurementType)) return


        val quotaMax: Int
        val currentCount: Int
        val monthStart: Long
        val countSetter: (Int) -> Unit
        val startSetter: (Long) -> Unit
        // The per-network values and setter closures are chosen once, so shouldExecuteBasedOnQuota
        // and the success path write to the same mobile or WiFi preference keys.
        if (isMobile) {
            quotaMax = backgroundConfig.maximumExecutionPerMonthMobile
            currentCount = p3SharedPrefs.mobileExecutionCount()
            monthStart = p3SharedPrefs.mobileMonthStart()
            countSetter = { SharedPrefsUtils.putInt(p3SharedPrefs.sharedPreferences, "bg_speed_test_count_mobile", it) }
            startSetter = { SharedPrefsUtils.putLong(p3SharedPrefs.sharedPreferences, "bg_speed_test_month_start_mobile", it) }
        } else {
            quotaMax = backgroundConfig.maximumExecutionPerMonthWiFi
            currentCount = p3SharedPrefs.wifiExecutionCount()
            monthStart = p3SharedPrefs.wifiMonthStart()
            countSetter = { SharedPrefsUtils.putInt(p3SharedPrefs.sharedPreferences, "bg_speed_test_count_wifi", it) }
            startSetter = { SharedPrefsUtils.putLong(p3SharedPrefs.sharedPreferences, "bg_speed_test_month_start_wifi", it) }
        }

        // Quota Check and Execution
        if (!shouldExecuteBasedOnQuota(quotaMax, currentCount, monthStart, startSetter, countSetter, trueTime,measurementType,
                if(isMobile) p3SharedPrefs.mobileFirstRun() else p3SharedPrefs.wifiFirstRun())) {
            return
        }

        // The count is re-read rather than reusing currentCount, because the quota check may have
        // just reset it to 0. Reusing the stale value would carry the old month's count forward.
        var latestExecutionCount = if (isMobile) p3SharedPrefs.mobileExecutionCount() else p3SharedPrefs.wifiExecutionCount()

        // Execute Speed Test
        val speedTestEngine = createSpeedTestEngine(appContext)
        // The engine settings are copied field by field from the remote background config.
        // Changing a field name there requires changing this mapping.
        val engineConfig = SpeedTestConfig(
            downloadUrl = backgroundConfig.downloadUrl,
            uploadUrl = backgroundConfig.uploadUrl,
            latencyHost = backgroundConfig.latencyHost,
            testDurationMs = backgroundConfig.durationMs,
            warmUpDurationMs = backgroundConfig.warmUpMs,
            initialThreadCount = backgroundConfig.initialThreadCount,
            maxThreadCount = backgroundConfig.maxThreadCount,
            bufferSizeBytes = backgroundConfig.bufferSize,
            updateIntervalMs = backgroundConfig.updateIntervalMs,
            thresholdMediumBps = backgroundConfig.thresholdMediumBps,
            thresholdHighBps = backgroundConfig.thresholdHighBps,
        )

        try {
            val speedTestResult =
                speedTestEngine.runFullTest(engineConfig, TestOrigin.BACKGROUND)
            // A null result is logged as FAILED_CONNECTIVITY_TYPE_CHANGED. It consumes no quota
            // and leaves the last-run time unchanged.
            if (speedTestResult == null){
                logExecution(
                    measurementType,
                    trueTime,
                    TestExecutionResult.FAILED_CONNECTIVITY_TYPE_CHANGED
                )
                return
            }else{
                // Update quota
                latestExecutionCount++
                countSetter(latestExecutionCount)
                // The count, last-run time and first-run time are updated only after a non-null
                // result, so failed attempts do not use up the monthly quota.
                p3SharedPrefs.setLastSpeedTestRun(currentTimestamp)
                updateFirstRun(p3SharedPrefs,isMobile,trueTime)
                logExecution(measurementType,trueTime, TestExecutionResult.SUCCESS)
            }
        } catch (e: Exception) {
            // Any exception from the engine, or from the preference writes above, lands here. If
            // the exception is thrown after countSetter, the incremented count stays stored.
            logExecution(measurementType, trueTime, TestExecutionResult.FAILED_EXECUTION)
        }
    }

    // ================================================================================
    // Multi Latency Test
    // ================================================================================

    suspend fun performMultiLatencyTest(trueTime: TrueTime) {
        // The order is VPN, config, the shared constraints with the configured interval, then ISP
        // lookup, measurement, persistence, last-run update and logging.
        val measurementType = MeasurementType.MULTI_LATENCY_TEST
        val currentTimestamp = trueTime.timestamp

        // VPN Check
        if (VpnDetector.isVpnActive(appContext)) {
            logExecution(measurementType, trueTime, TestExecutionResult.VPN_ACTIVE)
            return
        }

        // Configuration Check
        val latencyConfig = RemoteConfig.getConfig()?.multiLatencyTestConfig
        // A config whose target host list is empty counts as missing, because there would be
        // nothing to measure.
        if (latencyConfig == null || latencyConfig.targetHosts.isEmpty()) {
            logExecution(measurementType, trueTime, TestExecutionResult.SKIPPED_NO_CONFIG)
            return
        }

        // Pre-execution Checks (interval, screen, location)
        if (!checkPreExecutionConstraints(measurementType, trueTime, p3SharedPrefs.lastMultiLatencyRun(),latencyConfig.executionIntervalMinutes,measurementType)) return


        // A default PrivacyConfig is used when the remote one is absent, so filtering always has a
        // config to apply.
        val privacyConfig = RemoteConfig.getConfig()?.privacyConfig ?: PrivacyConfig()

        // Falls back to no connectivity if it cannot be determined
        val connectivityInfo = try {
            collectionManager.getConnectivityInfo()
        }catch (e:Exception){
            // Unlike the speed test, a connectivity failure does not stop this test. It only means
            // no ISP info is collected.
            ConnectivityInfo(type = ConnectivityType.NONE)
        }

        // ISP network info is requested only on WiFi, with a no-op completion callback. A non-null
        // result passes through PrivacyFilter before it is stored, and null stays null.
        val ispNetworkInfo = (if (connectivityInfo.type == ConnectivityType.WIFI) NetworkInfoProvider.getNetworkInfo(onComplete = { })
            else null)
            .run {
            if (this == null) return@run null
            PrivacyFilter.filter(this, privacyConfig)
        }

        val latencyTester = createHelper()

        try {
            // Hosts and the traceroute flag come straight from the remote config. Any exception
            // from the helper skips persistence and the last-run update.
            val multiLatencyTestResult = latencyTester.measure(
                targetHosts = latencyConfig.targetHosts,
                performTraceroute = latencyConfig.performTraceroute
            )

            // Persistence errors are swallowed inside this call, so the last-run time and SUCCESS
            // are still recorded even if the database insert failed.
            persistMultiLatencyTestResult(multiLatencyTestResult, trueTime, ispNetworkInfo)
            // The last-run time advances only after a completed measurement, so a failed
            // measurement does not start a new interval wait.
            p3SharedPrefs.setLastMultiLatencyRun(currentTimestamp)
            logExecution(measurementType, trueTime, TestExecutionResult.SUCCESS)
        } catch (e: Exception) {
            logExecution(measurementType, trueTime, TestExecutionResult.FAILED_EXECUTION)
        }
    }
}
