/*
 * Builds the app's shared services from an Android context: the identity manager, the speed test
 * engine, the collection manager and smaller helpers. Several of these are process-wide objects
 * held in static fields, either created under a double-checked lock or assigned on first use,
 * while PreferenceStore, HiveClient and LatencyTester are built fresh on each call. The builders
 * call one another: createSpeedTestEngine runs createRepository and createCollectionManager, and
 * createCollectionManager runs createRepository again. Each of them also assigns static fields of
 * TimeSource, PermissionsReader or CoverageSampler.
 */
package app.wiring;

import android.content.Context;

import app.coverage.CoverageSampler;

import database.DatabaseHelper;

import hive.HiveClient;

import app.hosts.LatencyTester;

import app.speedtest.IdentityManager;
import identity.IdentityManagerCompanion;

import kotlin.Unit;

import app.permissions.PermissionsReader;

import preferences.PreferenceStore;

import sdk.network.data.manager.CollectionManager;
import sdk.network.data.remote.network.HiveApi;
import sdk.network.data.remote.speedtest.SpeedTestEngine;
import sdk.network.repository.collectors.connectivity.ConnectivityCollector;
import sdk.network.repository.collectors.location.LocationCollector;
import sdk.network.repository.collectors.mobile.MobileCollector;
import sdk.network.repository.collectors.wifi.WiFiCollector;

import speedtest.SpeedTestEngineCompanion;

import systeminfo.SystemInfoCollector;

import time.TimeSource;

import traffic.TrafficCollector;

import usage.UsageCollector;

public abstract class AppWiringKt {
    /**
     * Every dependency, including a new PreferenceStore and a new TimeSource preference store, is
     * built before the instance check. These side effects therefore happen on every call, even
     * after the IdentityManager exists, and only the first caller's values reach the constructor.
     */
    public static final IdentityManager createRepository(Context context) {
        IdentityManagerCompanion companion = IdentityManager.Companion;
        PreferenceStore cryptoStore = createCryptoStore(context);
        SystemInfoCollector systemInfoCollector = SystemInfoCollector.INSTANCE.getInstance(context);
        DatabaseHelper databaseHelper = DatabaseHelper.Companion.getInstance(context);
        UsageCollector usageCollector = UsageCollector.INSTANCE.getInstance(context);
        initPermissionsReader(context);
        PermissionsReader permissionsReader = PermissionsReader.INSTANCE;
        TimeSource timeSource = initKeyStore(context);
        // Shared instance, created once under the companion's lock.
        IdentityManager instance = IdentityManager.instance;
        if (instance == null) {
            IdentityManager created;
            synchronized (companion) {
                // Reading the field again inside the lock means two threads that both saw null
                // still build only one IdentityManager, and the outer read lets later calls skip
                // the lock.
                created = IdentityManager.instance;
                if (created == null) {
                    created = IdentityManager.instance = new IdentityManager(cryptoStore, systemInfoCollector, databaseHelper, usageCollector, timeSource);
                }
            }
            return created;
        }
        return instance;
    }

    public static final HiveClient createHiveClient(Context context) {
        // A new HiveClient is made on every call, built over the DatabaseHelper from getInstance
        // and over HiveApi.INSTANCE.
        return new HiveClient(DatabaseHelper.Companion.getInstance(context), HiveApi.INSTANCE);
    }

    public static final PreferenceStore createCryptoStore(Context context) {
        return new PreferenceStore(context);
    }

    // Stores the context, package manager and package name on first use only.
    public static final void initPermissionsReader(Context context) {
        if (PermissionsReader.context == null) {
            // Later calls with another context are ignored, so the first context passed in fixes
            // the package manager and package name.
            PermissionsReader.context = context;
            PermissionsReader.packageManager = context.getPackageManager();
            PermissionsReader.packageName = PermissionsReader.context.getPackageName();
        }
    }

    public static final TimeSource initKeyStore(Context context) {
        TimeSource timeSource = TimeSource.INSTANCE;

        PreferenceStore preferenceStore = createCryptoStore(context);
        // Each call replaces TimeSource's preference store with a newly made PreferenceStore and
        // then returns the TimeSource singleton.
        TimeSource.preferenceStore = preferenceStore;
        return timeSource;
    }

    public static final CollectionManager createCollectionManager(Context context) {
        CollectionManager collectionManager = CollectionManager.INSTANCE;
        SystemInfoCollector systemInfoProvider = SystemInfoCollector.INSTANCE;
        SystemInfoCollector systemInfoCollector = systemInfoProvider.getInstance(context);
        WiFiCollector wifiProvider = WiFiCollector.INSTANCE;
        WiFiCollector wifiCollector = wifiProvider.getInstance(context);
        MobileCollector mobileProvider = MobileCollector.INSTANCE;
        MobileCollector mobileCollector = mobileProvider.getInstance(context);
        ConnectivityCollector connectivityCollector = ConnectivityCollector.INSTANCE.getInstance(context);
        LocationCollector locationCollector = LocationCollector.INSTANCE.getInstance(context);
        MobileCollector samplerMobileCollector = mobileProvider.getInstance(context);
        WiFiCollector samplerWifiCollector = wifiProvider.getInstance(context);
        IdentityManager identityManager = createRepository(context);
        DatabaseHelper databaseHelper = DatabaseHelper.Companion.getInstance(context);
        UsageCollector usageProvider = UsageCollector.INSTANCE;
        UsageCollector usageCollector = usageProvider.getInstance(context);
        initPermissionsReader(context);
        PermissionsReader permissionsReader = PermissionsReader.INSTANCE;
        SystemInfoCollector samplerSystemInfoCollector = systemInfoProvider.getInstance(context);
        // CoverageSampler's static fields are assigned before the sampler is passed to register,
        // so they are already set once the location collector holds it.
        CoverageSampler.mobileCollector = samplerMobileCollector;
        CoverageSampler.wifiCollector = samplerWifiCollector;
        CoverageSampler.identityManager = identityManager;
        CoverageSampler.databaseHelper = databaseHelper;
        CoverageSampler.usageCollector = usageCollector;
        CoverageSampler.permissionsReader = permissionsReader;
        CoverageSampler.systemInfoCollector = samplerSystemInfoCollector;
        locationCollector.register$sdk_network_release(CoverageSampler.INSTANCE);
        Unit unit = Unit.INSTANCE;
        TrafficCollector trafficCollector = TrafficCollector.INSTANCE;
        initPermissionsReader(context);
        // The usage collector passed here is fetched again from the provider rather than taken
        // from usageCollector.
        return collectionManager.init$sdk_network_release(context, systemInfoCollector, wifiCollector, mobileCollector,
                connectivityCollector, locationCollector, trafficCollector, permissionsReader,
                usageProvider.getInstance(context));
    }

    public static final SpeedTestEngine createSpeedTestEngine(Context context) {
        SpeedTestEngineCompanion companion = SpeedTestEngine.Companion;
        // createRepository and createCollectionManager run before the engine check. So every call
        // re-initialises the collection manager and reassigns CoverageSampler's fields, even when
        // the engine already exists.
        IdentityManager identityManager = createRepository(context);
        DatabaseHelper databaseHelper = DatabaseHelper.Companion.getInstance(context);
        CollectionManager collectionManager = createCollectionManager(context);
        HiveApi hiveApi = HiveApi.INSTANCE;
        UsageCollector usageCollector = UsageCollector.INSTANCE.getInstance(context);
        initPermissionsReader(context);
        PermissionsReader permissionsReader = PermissionsReader.INSTANCE;
        TimeSource timeSource = initKeyStore(context);
        SystemInfoCollector systemInfoCollector = SystemInfoCollector.INSTANCE.getInstance(context);
        LocationCollector locationCollector = LocationCollector.INSTANCE.getInstance(context);
        // Shared engine, created once under the companion's lock.
        SpeedTestEngine engine = SpeedTestEngine.instance;
        if (engine == null) {
            SpeedTestEngine created;
            synchronized (companion) {
                // The field is rechecked under the lock, as in createRepository, so concurrent
                // first calls produce a single engine.
                created = SpeedTestEngine.instance;
                if (created == null) {
                    created = new SpeedTestEngine(identityManager, databaseHelper, collectionManager, hiveApi, usageCollector, permissionsReader, timeSource, systemInfoCollector, locationCollector);
                    SpeedTestEngine.instance = created;
                }
            }
            return created;
        }
        return engine;
    }

    public static final LatencyTester createHelper() {
        // No caching: each call returns a new LatencyTester.
        return new LatencyTester();
    }
}
