/*
 * Builds a home-screen request from resolved resource strings and the location supplied at
 * construction, and returns whatever repository.fetch returns.
 */
package de.briremex.settings

import de.briremex.core.query.QueryKeys
import de.briremex.keys.KeyBuilder
import de.briremex.model.LocationData
import de.briremex.util.ResourceStrings

class HomeScreenFetcher(
    private val repository: TransitRepository,
    private val location: LocationData
) {
    suspend operator fun invoke(preference: ApiClient): Any? {
        val endpoint = ResourceStrings.resolve("long_distance", repository.resources)
        val service = ResourceStrings.resolve("home_screen", repository.resources)
        // Coordinates are sent as their default toString text, so 52.52 becomes "52.52".
        val params = mapOf(
            QueryKeys.location() to location.name,
            QueryKeys.latitude() to location.latitude.toString(),
            QueryKeys.longitude() to location.longitude.toString()
        )
        // Null fills the slot where the meet-up fetchers pass an AddressFamilyDns; the single
        // extra entry is keyed by KeyBuilder.buildSecondKey() and holds the traffic_alerts
        // resource.
        return repository.fetch(
            service,
            "home_screen",
            "",
            endpoint,
            mapOf(KeyBuilder.buildSecondKey() to ResourceStrings.resolve("traffic_alerts", repository.resources)),
            null,
            params
        )
    }
}
