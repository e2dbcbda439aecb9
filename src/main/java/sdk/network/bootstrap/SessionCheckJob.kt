/*
 * Runs one session check, creating a provider if none exists, then clears Collector.provider so
 * the next run builds a fresh one.
 */
package sdk.network.bootstrap

import android.content.Context
import app.wiring.createHiveClient

internal suspend fun SessionCheckJob(context: Context) {
    try {
        if (Collector.provider == null) {
            Collector.provider = createHiveClient(context)
        }
        Collector.provider?.checkSession()

        Collector.provider = null
    } catch (e: Exception) {
        // Any exception is swallowed.
        e.toString()
    }
}
