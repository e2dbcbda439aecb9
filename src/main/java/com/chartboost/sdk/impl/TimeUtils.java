package com.chartboost.sdk.impl;

/**
 * Utility functions related to time/clock.
 */
public abstract class TimeUtils {

    /**
     * Returns the number of milliseconds that have passed since January 1, 1970, midnight GMT.
     */
    public static final long nowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Converts milliseconds to seconds.
     */
    public static final long toSeconds(long millis) {
        // Integer division truncates toward zero: 1999 gives 1, and -1500 gives -1.
        return millis / 1000;
    }
}
