/*
 * Helpers for Wi-Fi scanning. getWifiManager fetches the Wi-Fi system service from the application
 * context and gives null when the service is missing, of another type, or when the lookup throws.
 * toTimestampMillis converts a ScanResult's timestamp to milliseconds and adds an offset from
 * ScanConstants.
 */
package de.briremex.scan;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import de.briremex.entity.ScanConstants;

import java.util.concurrent.TimeUnit;

import kotlin.u_2;
import kotlin.v_2;

public abstract class WifiUtils {
    public static final WifiManager getWifiManager(Context context) {
        Object result;
        try {
            u_2.a_2 companion = u_2.Companion;
            Object systemService = context.getApplicationContext().getSystemService("wifi");
            result = u_2.b(systemService instanceof WifiManager ? (WifiManager) systemService : null);
        } catch (Throwable e) {
            u_2.a_2 companion2 = u_2.Companion;
            result = u_2.b(v_2.a(e));
        }
        return (WifiManager) (u_2.g(result) ? null : result);
    }

    public static final Long toTimestampMillis(ScanResult scanResult) {
        // ScanResult.timestamp is given in microseconds
        long timestamp = scanResult.timestamp;
        // ScanConstants supplies this offset, and it is added to every converted timestamp.
        long timeOffsetMillis = ((Number) ScanConstants.timeOffsetMillis.getValue()).longValue();
        // The conversion truncates. For example, 1234567 microseconds gives 1234 milliseconds, and
        // an offset of 1000 makes the result 2234.
        return TimeUnit.MICROSECONDS.toMillis(timestamp) + timeOffsetMillis;
    }
}
