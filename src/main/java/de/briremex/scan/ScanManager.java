/*
 * Holds the settings and collaborators for a scan over Wi-Fi and Bluetooth: the context, the
 * interval, the found and lost callbacks, and the requested scan types. The constructor wires a
 * WifiScanResultsProvider and a ScanReceiver back to this instance. It then builds the
 * IntentFilter from filterTypes, adding the Bluetooth found action only when
 * BluetoothScanFlag.instance is listed and the Wi-Fi scan-results action only when
 * WifiScanFlag.instance is listed. With neither flag, the filter has no actions.
 */
package de.briremex.scan;

import android.content.Context;
import android.content.IntentFilter;

import de.briremex.fetch.ScanGroup;
import de.briremex.fetch.handlers.FoundCallback;
import de.briremex.fetch.handlers.LostCallback;
import de.briremex.model.scantype.BluetoothScanFlag;
import de.briremex.model.scantype.WifiScanFlag;

import java.util.List;

public final class ScanManager {
    public static volatile ScanGroup listener;
    public final Context context;
    public final long intervalMillis;
    public final List filterTypes;
    public final ClockMillis state;
    public final WifiScanResultsProvider scanner;
    public final ScanReceiver receiver;
    public final IntentFilter intentFilter;
    public final kotlin.jvm.functions.l_2 onFound;
    public final kotlin.jvm.functions.l_2 onLost;
    /**
     * Static, so it is shared across instances. ScanReceiver reads it and drops broadcasts that
     * arrive while the wall clock is still earlier than this value.
     */
    public static volatile long lastScanTime;
    public final boolean paused = false;

    public ScanManager(Context context, long intervalMillis, FoundCallback onFound, LostCallback onLost, List filterTypes) {
        this.context = context;
        this.intervalMillis = intervalMillis;
        this.onFound = onFound;
        this.onLost = onLost;
        this.filterTypes = filterTypes;
        this.state = ClockMillis.instance;
        // Both helpers receive this before the intent filter is built. They must not rely on
        // intentFilter during their own construction.
        this.scanner = new WifiScanResultsProvider(this);
        this.receiver = new ScanReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        if (filterTypes.contains(BluetoothScanFlag.instance)) {
            intentFilter.addAction("android.bluetooth.device.action.FOUND");
        }
        if (filterTypes.contains(WifiScanFlag.instance)) {
            intentFilter.addAction("android.net.wifi.SCAN_RESULTS");
        }
        this.intentFilter = intentFilter;
    }
}
