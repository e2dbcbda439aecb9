/*
 * Resolves a host with OkHttp's system resolver, then reorders or filters the addresses by the
 * configured ApiClient value. When fallback is allowed and filtering leaves nothing, it returns
 * the dropped addresses instead.
 */
package de.briremex.settings

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeout
import okhttp3.Dns

class AddressFamilyDns(
    private val family: ApiClient,
    private val fallback: Boolean
) : Dns {

    override fun lookup(hostname: String): List<InetAddress> {
        val allResults = Dns.SYSTEM.lookup(hostname)

        val preferred: List<InetAddress> = when (family) {
            SystemDefault -> allResults
            PreferIpv6 -> allResults.sortedWith(Ipv6FirstComparator())
            PreferIpv4 -> allResults.sortedWith(Ipv4FirstComparator())
            Ipv6Only -> allResults.filterIsInstance<Inet6Address>()
            Ipv4Only -> allResults.filterIsInstance<Inet4Address>()
        }

        val perferred_list = preferred.toMutableList()
        // Sorting keeps every address, so only the two filtering branches leave fallbacks; e.g.
        // Ipv6Only on [v4a, v6b] gives preferred [v6b] and fallbacks [v4a].
        val fallbacks_list = allResults.filter { it !in perferred_list }

        // With fallback enabled, an empty preferred result falls back to the remaining addresses
        if (fallback && perferred_list.isEmpty()) {
            perferred_list.addAll(fallbacks_list)
        }

        return perferred_list
    }

    // Any failure or timeout counts as no addresses
    suspend fun hasAddresses(host: String): Boolean =
        runCatching {
            val pending = CoroutineScope(Dispatchers.IO).async { lookup(host) }
            // The lookup runs on the IO dispatcher and is awaited for at most 5512 ms; the timeout
            // exception is caught by runCatching.
            withTimeout(5512) { pending.await() }
        }.getOrDefault(emptyList()).isNotEmpty()
}
