/*
 * Sends the same request as MeetUpLocationFetcher: the meet-up location via an AddressFamilyDns
 * from the given ApiClient, with no fallback, no extra entries and null parameters.
 */
package de.briremex.settings

import de.briremex.util.ResourceStrings

class MeetUpLocationLoader(private val repository: TransitRepository) {
    suspend operator fun invoke(dns: ApiClient): Any? {
        val endpoint = ResourceStrings.resolve("long_distance", repository.resources)
        val service = ByteCodec.decode("meet_up_location")
        return repository.fetch(
            service,
            "meet_up_location",
            "",
            endpoint,
            emptyMap(),
            AddressFamilyDns(dns, fallback = false),
            null
        )
    }
}
