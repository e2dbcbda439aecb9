/*
 * Holds one int resource id, assigned in the static initializer.
 */
package de.briremex;

public abstract class ResourceIds {

    public static final int resourceId;

    static {
        resourceId = 2131886081;
    }
}
