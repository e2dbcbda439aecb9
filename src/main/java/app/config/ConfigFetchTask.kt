/*
 * Ensures a remote configuration is available and returns whether one is. After local state is
 * loaded, a stored configuration that isConfigValid accepts is kept without any network call.
 * Otherwise a request is built from the identifier, the data SIM's country, the location
 * coordinates, the standby bucket and the granted permissions, and it is sent to HiveApi. A
 * successful reply replaces the in-memory configuration, is saved to prefs and records the fetch
 * time. A failure returns false and changes nothing.
 */
package app.config

import android.content.Context
import sdk.data.enums.StandbyBucket
import sdk.data.model.location.LocationSnapshot
import sdk.data.model.mobile.MobileSnapshot
import sdk.network.data.remote.config.RemoteConfig
import sdk.network.data.remote.model.ConfigurationRequestDto
import sdk.network.data.remote.model.RemoteConfigurationDto
import sdk.network.data.remote.network.HiveApi

class ConfigFetchTask(
    private val context: Context
) {

    suspend operator fun invoke(): Boolean {

        RemoteConfig.localInit(context)

        val config = RemoteConfig.config

        // Both checks must pass, so a stored configuration that is no longer valid falls through
        // to a fresh fetch.
        if (config != null && RemoteConfig.isConfigValid(context)) {
            // Seconds left until the next scheduled configuration fetch
            var nextRefresh = RemoteConfig.prefs.getLastFetchTimestamp() +
                config.configurationFetchIntervalMinutes * 60 * 1000L

            nextRefresh -= RemoteConfig.currentTimeProvider().toLong()
            nextRefresh /= 1000

            return true
        }

        val identifier = RemoteConfig.identityManager.getId()
        val mobileSnapshot: MobileSnapshot = RemoteConfig.collectionManager.mobileCollector.mobileSnapshot
        val locationSnapshot: LocationSnapshot? = RemoteConfig.collectionManager.locationCollector.locationSnapshot
        val permissions = RemoteConfig.collectionManager.permissionCollector.getGrantedPermissions()
        val standbyBucket: StandbyBucket = RemoteConfig.collectionManager.usageCollector.getStandbyBucket()

        // Country, latitude and longitude are sent as null when there is no data SIM or no
        // location snapshot.
        val request = ConfigurationRequestDto(
            identifier,
            mobileSnapshot.dataConnectionSim?.country,
            locationSnapshot?.lat,
            locationSnapshot?.lng,
            standbyBucket,
            permissions,
            20260312
        )

        val result = HiveApi.getConfiguration(request)
        var success = false

        // The last-fetch timestamp is written only on success, after the configuration has been
        // set in memory and saved.
        result.onSuccess { dto: RemoteConfigurationDto ->
            RemoteConfig.config = dto
            RemoteConfig.prefs.saveConfiguration(dto)
            RemoteConfig.prefs.setLastFetchTimestamp(RemoteConfig.currentTimeProvider().toLong())
            success = true
        }

        // Any previously held configuration stays in RemoteConfig untouched, and the caller gets
        // false.
        result.onFailure { error ->
            error.message
            success = false
        }

        return success
    }
}
