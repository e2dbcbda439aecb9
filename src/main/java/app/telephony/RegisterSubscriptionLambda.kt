/*
 * Creates a SimSubscriptionListener, stores it in MobileCollector and registers it with the
 * subscription manager for subscription changes.
 */
package app.telephony

import android.os.Build
import android.telephony.SubscriptionManager
import sdk.network.repository.collectors.mobile.MobileCollector

fun registerSubscriptionLambda() {
    MobileCollector.subscriptionListener = SimSubscriptionListener()
    // From API 30 on, the overload with an executor is used, so callbacks run on
    // MobileCollector.mainExecutor; older versions use the overload without one.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        MobileCollector.subscriptionManager.addOnSubscriptionsChangedListener(
            MobileCollector.mainExecutor,
            MobileCollector.subscriptionListener
        )
    } else {
        MobileCollector.subscriptionManager.addOnSubscriptionsChangedListener(MobileCollector.subscriptionListener)
    }
}
