/*
 * Finds the app id and throws when none can be found. checkAppId calls getAppId, which uses the
 * config value under "client/app_id" if it is non-empty and otherwise reads the manifest
 * meta-data; each missing case there yields an empty string, so one check covers all failures.
 */
package com.huawei.hms.maps.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.maps.model.RuntimeRemoteException;
import com.huawei.hms.maps.util.LogM;

import appconfig.AppConfigReader;

public final class AppInfoUtil {
    public static void checkAppId(Context context) {
        // Neither path can return null, because String.valueOf never does, so an equality test
        // alone is enough.
        if ("".equals(getAppId(context))) {
            LogM.e("ConfigCheckUtil", "AppId is null. Please check if agconnect-services.json file is is added in app project.");
            throw new RuntimeRemoteException("AppId is null. Please check if agconnect-services.json file is is added in app project.");
        }
    }

    private static String getAppId(Context context) {
        String str = AppConfigReader.fromContext(context).getString("client/app_id");
        return !TextUtils.isEmpty(str) ? str : getAppIdFromMetaData(context);
    }

    private static String getAppIdFromMetaData(Context context) {
        try {
            // 128 = PackageManager.GET_META_DATA
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(), 128).metaData;
            if (metaData == null) {
                return "";
            }
            Object obj = metaData.get("com.huawei.hms.client.appid");
            if (obj == null) {
                return "";
            }
            String valueOf = String.valueOf(obj);
            // A value such as "appid=12345" becomes "12345", since substring(6) drops exactly the
            // six-character prefix; a value without the prefix is returned unchanged.
            return valueOf.startsWith("appid=") ? valueOf.substring(6) : valueOf;
        } catch (PackageManager.NameNotFoundException unused) {
            return "";
        }
    }
}
