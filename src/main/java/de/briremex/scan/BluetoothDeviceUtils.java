/*
 * Reads a Bluetooth device's type, name and address, and the device extra of a broadcast Intent.
 * Each method catches any Throwable from its work, wraps it with v_2.a, and returns null in place
 * of a value whenever u_2.g flags the wrapped result. Type and name are read only after
 * permissionCheck answers true. The address and the Intent extra are read without that check.
 */
package de.briremex.scan;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;

import kotlin.u_2;
import kotlin.v_2;

public abstract class BluetoothDeviceUtils {
    public static final kotlin.m_2 lazyPermission = kotlin.n_2.b(BluetoothAdapterProvider.instance);
    /**
     * This check is invoked before each type or name read. A false answer gives null without
     * touching the device.
     */
    public static final BluetoothEnabledCheck permissionCheck = BluetoothEnabledCheck.instance;

    public static final Integer getDeviceType(BluetoothDevice device) {
        Object outerResult;
        try {
            u_2.a_2 companion = u_2.Companion;
            Object result;
            try {
                // The inner catch covers both permissionCheck and getType. The outer layer applies
                // the same mapping again, so a failure at either level ends as a null return.
                result = u_2.b(((Boolean) permissionCheck.invoke()).booleanValue() ? Integer.valueOf(device.getType()) : null);
            } catch (Throwable e) {
                u_2.a_2 companion2 = u_2.Companion;
                result = u_2.b(v_2.a(e));
            }
            outerResult = u_2.b((Integer) (u_2.g(result) ? null : result));
        } catch (Throwable e) {
            u_2.a_2 companion3 = u_2.Companion;
            outerResult = u_2.b(v_2.a(e));
        }
        return (Integer) (u_2.g(outerResult) ? null : outerResult);
    }

    public static final String getDeviceName(BluetoothDevice device) {
        Object result;
        try {
            u_2.a_2 companion = u_2.Companion;
            String name;
            // A false permission answer and a null device name take the same path and both return
            // null.
            if (!(Boolean) permissionCheck.invoke() || (name = device.getName()) == null) {
                name = null;
            }
            result = u_2.b(name);
        } catch (Throwable e) {
            u_2.a_2 companion2 = u_2.Companion;
            result = u_2.b(v_2.a(e));
        }
        return (String) (u_2.g(result) ? null : result);
    }

    public static final BluetoothDevice getDeviceFromIntent(Intent intent) {
        Object result;
        try {
            u_2.a_2 companion = u_2.Companion;
            // From API 33 the typed getParcelableExtra overload is used, and older levels use the
            // untyped one. A null intent or an extra of another type throws inside the try and so
            // reaches the catch.
            result = u_2.b((BluetoothDevice) (Build.VERSION.SDK_INT >= 33 ? intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE", BluetoothDevice.class) : intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE")));
        } catch (Throwable e) {
            u_2.a_2 companion2 = u_2.Companion;
            result = u_2.b(v_2.a(e));
        }
        return (BluetoothDevice) (u_2.g(result) ? null : result);
    }

    public static final String getDeviceAddress(BluetoothDevice device) {
        Object result;
        try {
            u_2.a_2 companion = u_2.Companion;
            // A null device throws NullPointerException here, and the catch below handles it.
            String address = device.getAddress();
            result = u_2.b(address == null ? null : address);
        } catch (Throwable e) {
            u_2.a_2 companion2 = u_2.Companion;
            result = u_2.b(v_2.a(e));
        }
        return (String) (u_2.g(result) ? null : result);
    }
}
