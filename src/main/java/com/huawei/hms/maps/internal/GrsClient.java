/*
 * Resolves a server URL for a GRS service name and key. It builds request info from the device
 * (Android release, model, ROM version), the app name, a service country and the host app's
 * version name, strips whitespace from each field, initializes the GRS SDK with the result and
 * then queries synchronously. One lazily created instance holds the Context from the first
 * getClient call. syncQueryGRS re-initializes the SDK before every query and returns an empty
 * string rather than null when nothing is found.
 */
package com.huawei.hms.maps.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsApi;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.maps.util.LogM;

import java.util.Locale;

public class GrsClient {

    private static final String logTag = "GrsClient";

    private static final String grsClassName = "com.huawei.hms.maps.utils.GrsClient";

    /**
     * Volatile is needed for the double-checked locking in getClient, so a thread that sees a
     * non-null reference also sees a fully constructed object.
     */
    private static volatile GrsClient instance;

    private Context context;

    private String appName = "hmsmap";

    private static final String defaultCountry = "CN";

    /**
     * Construction
     */
    private GrsClient(Context context) {
        this.context = context;
        LogM.i(logTag, "GrsClient init, appName is: " + appName);
    }

    /**
     * Only the context from the first call is stored; contexts passed later are ignored because
     * the instance already exists.
     */
    public static GrsClient getClient(Context context) {
        if (instance == null) {
            synchronized (GrsClient.class) {
                if (instance == null) {
                    instance = new GrsClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * Get a specified URL of supported server that corresponds to Key
     *
     * @param serviceName Service Name
     * @param key GRS server address key
     * @return Server address
     */
    public String syncQueryGRS(String serviceName, String key) {
        // Both arguments are checked before any SDK work; a null in either throws
        // IllegalArgumentException.
        if (serviceName == null || key == null) {
            throw new IllegalArgumentException("service, key must not be null");
        }

        // Locale.ROOT keeps the upper-casing independent of the device locale, so "de" always
        // becomes "DE".
        String issueCountry = CountryCode.getGrsCountryCode().toUpperCase(Locale.ROOT);
        // The country passed here becomes the service country in initGrsParams, not the issue
        // country.
        GrsBaseInfo grsBaseInfo = initGrsParams(issueCountry);

        // clean spaces
        GrsBaseInfo cleanBaseInfo = copyWithSanitizedFields(grsBaseInfo);

        // initial GRS SDK.
        GrsApi.grsSdkInit(context, cleanBaseInfo);

        // Synchronous queries
        String url = GrsApi.synGetGrsUrl(serviceName, key);

        // isEmpty covers both null and "", so callers always get a non-null string and must treat
        // "" as a failed lookup.
        if (TextUtils.isEmpty(url)) {
            LogM.e(logTag, "Query GRS returns a null or an empty.");
            return "";
        }
        LogM.d(logTag, "Query GRS success, url: " + url);
        return url;
    }

    /**
     * Copies the nine fields into a fresh object, passing each through stripWhitespace, so any
     * getter that returns null yields "" in the copy.
     */
    private GrsBaseInfo copyWithSanitizedFields(GrsBaseInfo src) {
        GrsBaseInfo dst = new GrsBaseInfo();
        dst.setAndroidVersion(stripWhitespace(src.getAndroidVersion()));
        dst.setAppName(stripWhitespace(src.getAppName()));
        dst.setDeviceModel(stripWhitespace(src.getDeviceModel()));
        dst.setIssueCountry(stripWhitespace(src.getIssueCountry()));
        dst.setRegCountry(stripWhitespace(src.getRegCountry()));
        dst.setRomVersion(stripWhitespace(src.getRomVersion()));
        dst.setSerCountry(stripWhitespace(src.getSerCountry()));
        dst.setUid(stripWhitespace(src.getUid()));
        dst.setVersionName(stripWhitespace(src.getVersionName()));
        return dst;
    }

    /**
     * Generates base information for GRS requests.
     *
     * @param issueCountry Unified Country Code
     * @return {@link GrsBaseInfo}
     */
    public GrsBaseInfo initGrsParams(String issueCountry) {
        GrsBaseInfo baseInfo = new GrsBaseInfo();

        baseInfo.setAndroidVersion(Build.VERSION.RELEASE);

        baseInfo.setDeviceModel(Build.MODEL);

        baseInfo.setRomVersion(HwBuildEx.EMUI_VERSION);

        baseInfo.setAppName(appName);

        // Falls back to "CN" only when the argument is null or empty; otherwise "FR" stays "FR".
        baseInfo.setSerCountry(TextUtils.isEmpty(issueCountry) ? defaultCountry : issueCountry);

        // Yields "" if the version name cannot be read, and stripWhitespace keeps it "".
        baseInfo.setVersionName(getVersionName(context));

        return baseInfo;
    }

    private String stripWhitespace(String str) {
        // The \s pattern removes every whitespace character, including interior ones: "a b\tc"
        // becomes "abc", and null becomes "".
        return (str != null) ? str.replaceAll("\\s", "") : "";
    }

    /**
     * Reads versionName of the package behind the given context and falls back to "" on each
     * failure path: no PackageManager, no PackageInfo, a null versionName or
     * NameNotFoundException.
     */
    private String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String currentVersion = "";
        if (packageManager == null) {
            LogM.e(logTag, "Failed to get instance of PackageManager.");
            return currentVersion;
        }

        try {
            // Flag 0 requests no optional package details; only the basic fields, including
            // versionName, are needed.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                String result = packageInfo.versionName;
                return (result != null) ? result : currentVersion;
            } else {
                LogM.e(logTag, "An error occurred while read Package-Info(versionName).");
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogM.e(logTag, "An error occurred while read Package-Info(versionName).");
        }

        return currentVersion;
    }
}
