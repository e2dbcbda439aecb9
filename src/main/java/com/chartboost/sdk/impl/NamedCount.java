/*
 * Pairs a string with an Integer by passing both to BaseValue.
 */
package com.chartboost.sdk.impl;

public final class NamedCount extends BaseValue {
    public NamedCount(String str, Integer num) {
        super(str, num);
    }
}
