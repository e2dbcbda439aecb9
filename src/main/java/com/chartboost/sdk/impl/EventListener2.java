/*
 * Callback with two methods: one receives a pair of strings, the other a Payload.
 */
package com.chartboost.sdk.impl;

public interface EventListener2 {

    void onTrack(String trackedElement, String trackedValue);

    void onPayload(Payload payload);
}
