/*
 * Models the video player's lifecycle as a closed set of states. Loading through Stopped each
 * carry the media URL and the live ExoPlayer, while Idle, Released and Error hold no player.
 */
package com.chartboost.sdk.impl

import androidx.media3.exoplayer.ExoPlayer
import java.net.URL

internal sealed class PlayerState {
    /**
     * Defaults to null; only the URL-bearing states override it with a real player.
     */
    open val player: ExoPlayer? = null
    data object Idle : PlayerState()

    data object Released : PlayerState()

    data class Loading constructor(val url: URL, override val player: ExoPlayer) : PlayerState()

    data class Ready constructor(val url: URL, override val player: ExoPlayer) : PlayerState()

    data class Playing constructor(val url: URL, override val player: ExoPlayer) : PlayerState()

    data class Paused constructor(val url: URL, override val player: ExoPlayer) : PlayerState()

    data class Stopped constructor(val url: URL, override val player: ExoPlayer) : PlayerState()

    /**
     * Keeps the failure cause, but no URL or player.
     */
    data class Error constructor(val error : Throwable) : PlayerState()
}
