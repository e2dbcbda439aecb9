/*
 * Turns each incoming broadcast into a coroutine-style job. After the checks, the action, context,
 * intent, owning ScanManager and arrival time are handed to a ScanBroadcastHandler launched
 * through ScopeHolder on the primary service.
 */
package de.briremex.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.briremex.core.ScopeHolder;
import de.briremex.locator.ServiceLocator;

public final class ScanReceiver extends BroadcastReceiver {
    public final ScanManager owner;

    public ScanReceiver(ScanManager scanManager) {
        super();
        this.owner = scanManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ScanManager scanManager = this.owner;
        String action = intent != null ? intent.getAction() : null;
        // A null intent yields a null action, so a missing context or a missing intent both stop
        // here.
        if (context == null || action == null) {
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        long lastScanTime = ScanManager.lastScanTime;
        // The wall clock is compared with ScanManager.lastScanTime. For example, with lastScanTime
        // 5000 and now 4000 the broadcast is dropped, while now 5000 passes.
        if (currentTimeMillis < lastScanTime) {
            return;
        }

        ScopeHolder.launch(ServiceLocator.getPrimaryService(), null, new ScanBroadcastHandler(scanManager, currentTimeMillis, action, context, intent, null), 3);
    }
}
