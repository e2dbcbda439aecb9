/*
 * On each change notification, reads the global mobile_data setting and writes it into the
 * mobile_data field of MobileCollector.simCard.
 */
package app.telephony

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.provider.Settings
import sdk.network.repository.collectors.mobile.MobileCollector

class MobileDataObserver(private val context: Context, handler: Handler) :
    ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        // A missing setting defaults to 0, and only exactly 1 counts as enabled.
        val enabled = Settings.Global.getInt(context.contentResolver, "mobile_data", 0) == 1
        // copy keeps every other simCard field and replaces the whole stored value.
        MobileCollector.simCard = MobileCollector.simCard.copy(mobile_data = enabled)
    }
}
