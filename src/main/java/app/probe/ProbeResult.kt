/*
 * Holds one probe's answering address, which is null when nothing answered, and its time;
 * TracerouteTask treats a negative time as no reply.
 */
package app.probe

data class ProbeResult(
    private val ipAddress: String?,
    private val responseTimeMs: Double
) {

    fun getIpAddress(): String? = ipAddress

    fun getResponseTimeMs(): Double = responseTimeMs
}
