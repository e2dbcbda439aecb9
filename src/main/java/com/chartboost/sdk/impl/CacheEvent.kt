/*
 * Sealed cache event type whose only case records an evicted URL and its reason.
 */
package com.chartboost.sdk.impl

import java.net.URL

internal sealed class CacheEvent {
    data class Evicted(val reason: EvictionReason, val url: URL) : CacheEvent()
}
