/*
 * Runs a latency test over a list of hosts. The hosts are resolved, every resolved address is
 * pinged, and the first host is traced when tracing is enabled. The DNS results, ping results and
 * traces are returned together.
 */
package app.hosts

import sdk.data.model.test.MultiLatencyTestResult

class MultiLatencyTestTask(
    private val hosts: List<String>,
    private val dependencies: LatencyTester,
    private val tracerouteEnabled: Boolean
) {

    suspend fun invoke(): MultiLatencyTestResult {

        val resolved = HostResolver.resolve(hosts)
        val hostPingResults = dependencies.pingClient.pingAllResolved(resolved.getHostIPs())

        // Null means tracing was off or the list was empty; an empty list means the traceroute
        // threw.
        val traceroutes = if (tracerouteEnabled && hosts.isNotEmpty()) {
            try {
                dependencies.tracerouteEngine
                    .executeTraceroute(hosts.first())
                    .let { listOf(it) }
            } catch (e: Exception) {
                e.message
                emptyList()
            }
        } else {
            null
        }

        return MultiLatencyTestResult(
            resolved.getDnsResults(),
            hostPingResults,
            traceroutes
        )
    }
}
