/*
 * Wraps a SharedPreferences editor so every key and value passes through the cipher under the
 * given namespace before it reaches the delegate. Primitive values become text with String.valueOf
 * and are stored as encrypted strings, so readers must decrypt and parse them back. Changes are
 * written only through commit. Each method returns the delegate, so a call chained onto the result
 * acts on the delegate directly.
 */
package de.briremex.prefs;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import de.briremex.core.security.text.PrefsCipher;
import kotlin.NotImplementedError;
import kotlin.collections.CollectionsKt;

public final class CryptoPrefsEditor implements SharedPreferences.Editor {
    public final SharedPreferences.Editor delegate;
    public final PrefsCipher cipher;
    public final String namespace;

    public CryptoPrefsEditor(SharedPreferences.Editor delegate, PrefsCipher cipher, String namespace) {
        this.delegate = delegate;
        this.cipher = cipher;
        this.namespace = namespace;
    }

    // Not implemented; only commit() is supported.
    @Override
    public void apply() {
        throw new NotImplementedError();
    }

    @Override
    public SharedPreferences.Editor clear() {
        // clear works on the delegate's whole store, encrypted entries included.
        return delegate.clear();
    }

    @Override
    public boolean commit() {
        return delegate.commit();
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        // String.valueOf on a primitive never returns null, so the value is always encrypted; for
        // example putInt("n", 42) stores the encrypted "42" under the encrypted "n".
        String plain = String.valueOf(value);
        return delegate.putString(cipher.encrypt(namespace, key), plain == null ? null : cipher.encrypt(namespace, plain));
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value) {
        String plain = String.valueOf(value);
        return delegate.putString(cipher.encrypt(namespace, key), plain == null ? null : cipher.encrypt(namespace, plain));
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value) {
        String plain = String.valueOf(value);
        return delegate.putString(cipher.encrypt(namespace, key), plain == null ? null : cipher.encrypt(namespace, plain));
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value) {
        String plain = String.valueOf(value);
        return delegate.putString(cipher.encrypt(namespace, key), plain == null ? null : cipher.encrypt(namespace, plain));
    }

    @Override
    public SharedPreferences.Editor putString(String key, String value) {
        // A null value is passed on as null rather than encrypted, which SharedPreferences treats
        // like removing the key.
        return delegate.putString(cipher.encrypt(namespace, key), value == null ? null : cipher.encrypt(namespace, value));
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
        Set<String> encryptedValues;
        String encryptedKey = cipher.encrypt(namespace, key);
        if (values == null) {
            encryptedValues = null;
        } else {
            // Each set entry is encrypted on its own, and the list starts sized to the set.
            ArrayList<String> entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(values, 10));
            Iterator<String> iterator = values.iterator();
            while (iterator.hasNext()) {
                String entry = iterator.next();
                entries.add(cipher.encrypt(namespace, entry));
            }
            encryptedValues = CollectionsKt.toSet(entries);
        }
        return delegate.putStringSet(encryptedKey, encryptedValues);
    }

    @Override
    public SharedPreferences.Editor remove(String key) {
        // The key is encrypted as in the put methods, so removal finds the entry only if the
        // cipher gives the same text for the same namespace and key.
        return delegate.remove(cipher.encrypt(namespace, key));
    }
}
