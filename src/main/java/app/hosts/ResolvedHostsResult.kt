/*
 * Holds host resolution output and exposes both lists typed as List, though the same ArrayList
 * instances are returned rather than copies.
 */
package app.hosts

data class ResolvedHostsResult(
    private val hostIPs: ArrayList<HostIP>,
    private val dnsResults: ArrayList<String>
) {

    fun getHostIPs(): List<HostIP> {
        return hostIPs
    }

    fun getDnsResults(): List<String> {
        return dnsResults
    }
}
