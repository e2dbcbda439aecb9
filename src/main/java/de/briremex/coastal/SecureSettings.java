/*
 * Holds a values map, a name and a SecretKey in final fields, each assigned once by the
 * constructor.
 */
package de.briremex.coastal;

import java.util.Map;

import javax.crypto.SecretKey;

public final class SecureSettings {

    public final Map values;

    public final String name;

    public final SecretKey key;

    public SecureSettings(Map values, String name, SecretKey key) {
        this.values = values;
        this.name = name;
        this.key = key;
    }
}
