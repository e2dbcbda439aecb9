/*
 * Requests the meet-up location and resolves hosts through an AddressFamilyDns built from the
 * given ApiClient without fallback. A strict address family with no matching address therefore
 * resolves to no addresses.
 */
package de.briremex.settings

import de.briremex.util.ResourceStrings

class MeetUpLocationFetcher(private val repository: TransitRepository) {
    suspend operator fun invoke(preference: ApiClient): Any? {
        val endpoint = ResourceStrings.resolve("long_distance", repository.resources)
        val service = ByteCodec.decode("meet_up_location")
        return repository.fetch(
            service,
            "meet_up_location",
            "",
            endpoint,
            emptyMap(),
            AddressFamilyDns(preference, fallback = false),
            null
        )
    }
}
