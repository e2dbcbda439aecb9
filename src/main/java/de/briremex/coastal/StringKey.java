/*
 * Holds the key and value joined into one string, key first.
 */
package de.briremex.coastal;

public final class StringKey {

    public final String combined;

    public StringKey(String key, String value) {
        this.combined = key + value;
    }
}
