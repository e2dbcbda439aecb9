/*
 * Wraps an Android Context and a Settings2 so callers can read the API level, the device name and
 * an enabled flag, each by delegating to DeviceUtils or PrivacyUtils.
 */
package com.chartboost.sdk.impl;

import android.content.Context;

public final class DeviceInfo {


    public final Context context;

    public final Settings2 settings;

    public DeviceInfo(Context context, Settings2 settings) {
        this.context = context;
        this.settings = settings;
    }

    public final int getApiLevel() {
        return DeviceUtils.getApiLevel(this.context).intValue();
    }

    public final String getDeviceName() {
        return DeviceUtils.getDeviceName(this.context);
    }

    public final boolean isEnabled() {
        return PrivacyUtils.isEnabled(context, settings);
    }
}
