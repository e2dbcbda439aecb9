/*
 * Keeps one CachedPreferences per preferences name for the life of the process. Each one wraps the
 * platform SharedPreferences file of that name and a value derived by
 * PackageXorCipher.xorWithPackage from the context and name. getPreferences first reads the map
 * under cacheLock. On a miss it locks again and re-reads, and creates and stores a wrapper only if
 * no other thread did so in between.
 */
package de.briremex.scan;

import android.content.Context;
import android.content.SharedPreferences;

import de.briremex.contour.PackageXorCipher;
import de.briremex.prefs.CachedPreferences;

import java.util.LinkedHashMap;

public abstract class PreferencesCache {
    public static final LinkedHashMap preferencesCache = new LinkedHashMap();
    public static final Object cacheLock = new Object();

    public static SharedPreferences getPreferences(Context context, String name) {
        LinkedHashMap linkedHashMap = preferencesCache;
        SharedPreferences sharedPreferences;
        synchronized (cacheLock) {
            sharedPreferences = (SharedPreferences) linkedHashMap.get(name);
        }
        if (sharedPreferences == null) {
            synchronized (cacheLock) {
                SharedPreferences sharedPreferences2 = (SharedPreferences) linkedHashMap.get(name);
                if (sharedPreferences2 == null) {
                    String encryptedName = PackageXorCipher.xorWithPackage(context, name);
                    // Mode 0 is MODE_PRIVATE. The first caller's context is captured in the
                    // wrapper, and later callers with the same name get that same wrapper whatever
                    // context they pass.
                    CachedPreferences cachedPreferences = new CachedPreferences(context.getSharedPreferences(name, 0), encryptedName, context);
                    linkedHashMap.put(name, cachedPreferences);
                    sharedPreferences2 = cachedPreferences;
                }
                sharedPreferences = sharedPreferences2;
            }
        }
        return sharedPreferences;
    }
}
