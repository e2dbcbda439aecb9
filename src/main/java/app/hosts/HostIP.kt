/*
 * Pairs a host's address with an IP address string; lists of these are what gets pinged.
 */
package app.hosts

data class HostIP(
    val address: String,
    val ipAddress: String
)
