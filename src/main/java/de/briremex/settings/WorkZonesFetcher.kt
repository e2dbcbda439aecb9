/*
 * Requests work zones with no query parameters and the default resolver, adding one entry keyed by
 * KeyBuilder.buildSecondKey() that holds the traffic_alerts resource.
 */
package de.briremex.settings

import de.briremex.keys.KeyBuilder
import de.briremex.util.ResourceStrings

class WorkZonesFetcher(private val repository: TransitRepository) {
    suspend operator fun invoke(preference: ApiClient): Any? {
        val service = ResourceStrings.resolve("long_distance", repository.resources)
        val endpoint = ResourceStrings.resolve("work_zones", repository.resources)
        // Here the work_zones resource goes first and long_distance fourth, which matches
        // HomeScreenFetcher's argument order.
        return repository.fetch(
            endpoint,
            "work_zones",
            "",
            service,
            mapOf(KeyBuilder.buildSecondKey() to ResourceStrings.resolve("traffic_alerts", repository.resources)),
            null,
            emptyMap()
        )
    }
}
