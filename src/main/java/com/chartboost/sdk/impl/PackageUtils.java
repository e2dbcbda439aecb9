/*
 * Static helpers for reading package details through PackageManager, copying Config and Record
 * fields into ConfigModel and SessionModel, and turning a JSONArray into a Java List. The two JSON
 * converters walk indices 0 to length minus one, read each entry with JSONArray.get, and pass any
 * failure back through sneakyThrow. Callers therefore see the original exception type, even a
 * checked one, without it being wrapped.
 */
package com.chartboost.sdk.impl;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public abstract class PackageUtils {
    /**
     * Returns a PackageInfo by calling getPackageInfo on the PackageManager.
     * Uses getPackageInfo(packageName, throwAgainstAPI) for versions of Android
     * older than 13 and getPackageInfo(packageName, PackageInfoFlags.of(throwAgainstAPI))
     * for newer versions to deal with depecrated function parameters.
     * 
     * @param packageManager the package manager
     * @param packageName name of the package to retrieve
     * @param throwAgainstAPI bitmask for package info flags
     * @throws NameNotFoundException
     */
    public static final PackageInfo getPackageInfo(PackageManager packageManager, String packageName, int throwAgainstAPI) throws PackageManager.NameNotFoundException {
        if (Build.VERSION.SDK_INT >= 33) {
            PackageManager.PackageInfoFlags pkgInfoFlags = PackageManager.PackageInfoFlags.of(throwAgainstAPI);
            return packageManager.getPackageInfo(packageName, pkgInfoFlags);
        } else {
            return packageManager.getPackageInfo(packageName, throwAgainstAPI);
        }
    }

    /**
     * Copies id, type name, name and value from the Config into a new ConfigModel, so getType must
     * return a non-null value.
     */
    public static final ConfigModel toConfigModel(Config config) {
        return new ConfigModel(config.getId(), config.getType().getName(), config.getName(), config.getValue());
    }

    public static final SessionModel toSessionModel(Record record) {
        return new SessionModel(record.getId(), record.getName(), record.getValue());
    }

    public static final String getVersionName(PackageManager packageManager, String packageName) {
        try {
            // Looks up the package with flags 128. A null versionName becomes an empty string, so
            // this method never returns null.
            String versionName = AppInfo.getPackageInfo(packageManager, packageName, 128).versionName;
            return versionName == null ? "" : versionName;
        } catch (Exception e) {
            Logger.log("Exception raised getting package manager object", e);
        }
        return "";
    }

    public static final List toList(JSONArray jSONArray) {
        try {
            Iterable indices = kotlin.ranges.RangesKt.until(0, jSONArray.length());
            ArrayList list = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(indices, 10));
            Iterator iterator = indices.iterator();
            while (iterator.hasNext()) {
                // Entries keep array order. The cast holds because Kotlin's int ranges iterate
                // with an IntIterator.
                list.add(jSONArray.get(((kotlin.collections.IntIterator) iterator).nextInt()));
            }
            return list;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final List toNonNullList(JSONArray jSONArray) {
        try {
            Iterable indices = kotlin.ranges.RangesKt.until(0, jSONArray.length());
            ArrayList list = new ArrayList<>();
            Iterator iterator = indices.iterator();
            while (iterator.hasNext()) {
                Object element = jSONArray.get(((kotlin.collections.IntIterator) iterator).nextInt());
                // Only non-null entries are added, so the result can be shorter than the array.
                if (element != null) {
                    list.add(element);
                }
            }
            return list;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure leaves this cast unchecked at runtime, so the original throwable is
        // thrown unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
