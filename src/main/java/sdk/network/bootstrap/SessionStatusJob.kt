/*
 * Checks the session only when Collector.provider already exists, and otherwise does nothing.
 */
package sdk.network.bootstrap

internal suspend fun SessionStatusJob() {
    Collector.provider?.checkSession()
}
