/*
 * Subscribes a new MobilePhoneStateListener to cell info, data connection and service state
 * events, then stores it in MobileCollector.activeListeners.
 */
package app.telephony

import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import sdk.network.repository.collectors.mobile.MobileCollector

fun listenPhoneStateLambda(telephonyManager: TelephonyManager) {
    // The flags are joined with a bitwise or, so one listen call covers all three event kinds.
    val flags = (PhoneStateListener.LISTEN_CELL_INFO
            or PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
            or PhoneStateListener.LISTEN_SERVICE_STATE)
    val listener = MobilePhoneStateListener()
    telephonyManager.listen(listener, flags)
    MobileCollector.activeListeners = listener
}
