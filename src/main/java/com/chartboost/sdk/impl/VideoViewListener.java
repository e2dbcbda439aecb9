/*
 * Adds callbacks for player state changes and volume changes to the player event listener.
 */
package com.chartboost.sdk.impl;

public interface VideoViewListener extends PlayerEventListener {
    void onPlayerEvent(PlayerState videoState);

    void onVolumeChanged(float range, float steam);
}
