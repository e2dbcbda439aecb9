/*
 * Traces the path to a host one hop at a time. The host is resolved once to fix the target IP and
 * choose IPv4 or IPv6. Then, for each hop limit from 1 to 30, the engine is pinged pingsPerHop
 * times, which collects the non-negative times and the last address that answered. Each hop
 * becomes a TracerouteHop that is stored and handed to onHop as soon as it is built. The loop
 * stops early once the engine judges a successful hop's address to be the destination, and
 * cancellation of the given scope is checked before every hop and every ping.
 */
package app.probe

import java.net.Inet6Address
import java.net.InetAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import sdk.data.model.network.TraceRouteResult
import sdk.data.model.test.TracerouteHop
import sdk.network.data.remote.network.TracerouteEngine

/**
 * Implementation of path discovery
 */
class TracerouteTask(
    private val host: String,
    private val pingsPerHop: Int,
    private val onHop: ((TracerouteHop) -> Unit)?,
    private val engine: TracerouteEngine,
    private val timeoutMs: Int
) {

    suspend operator fun invoke(scope: CoroutineScope): TraceRouteResult {

        val results = ArrayList<TracerouteHop>()
        var targetIp: String = host
        var resolvedAddress: InetAddress? = null
        // If the host cannot be resolved, pings target the host string itself over IPv4, and the
        // result reports no target IP.
        val isIpv6Address: Boolean = try {
            val ipAddress = InetAddress.getByName(host)
            resolvedAddress = ipAddress
            targetIp = ipAddress.hostAddress ?: host
            ipAddress is Inet6Address
        } catch (e: Exception) {
            false
        }
        for (hop in 1..30) {
            scope.ensureActive()

            val hopResults = ArrayList<Double>()
            var hopIp: String? = null
            // With pingsPerHop of zero or less no ping is sent, so every hop is empty and all 30
            // hops run.
            repeat(pingsPerHop) {
                scope.ensureActive()

                var result = engine.performSinglePing(
                    targetIp = targetIp,
                    hop = hop,
                    timeoutMs = timeoutMs,
                    isIpv6 = isIpv6Address
                )
                // The last ping that names an address wins: if A answers and later pings get
                // silence, hopIp is still A.
                result.getIpAddress()?.let { hopIp = it }

                if (result.getResponseTimeMs() >= 0) {
                    hopResults.add(result.getResponseTimeMs())
                } else {
                    // After a negative time, the address that answered at this hop, if any, is
                    // probed with hop 32, and a time it gives is recorded as this hop's.
                    result.getIpAddress()?.let { answeredIp ->
                        result = engine.performSinglePing(
                            targetIp = answeredIp,
                            hop = 32,
                            timeoutMs = timeoutMs,
                            isIpv6 = isIpv6Address
                        )
                        if (result.getResponseTimeMs() >= 0) hopResults.add(result.getResponseTimeMs())
                    }
                }
            }

            // A hop counts as reached when any ping named an address, even if none gave a usable
            // time.
            val traceRouteHopResult = TracerouteHop(
                hopNumber = hop,
                ipAddress = hopIp,
                roundTripTimes = hopResults,
                reached = hopIp != null
            )

            results.add(traceRouteHopResult)
            onHop?.invoke(traceRouteHopResult)

            val reachedIp = hopIp
            if (traceRouteHopResult.isSuccessful() && reachedIp != null && engine.isDestinationReached(targetIp, reachedIp)) {
                break
            }
        }

        return TraceRouteResult(host, if (resolvedAddress == null) null else targetIp, results)
    }
}
