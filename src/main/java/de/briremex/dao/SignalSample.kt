/*
 * An immutable signal reading that holds time, raw strength, level and an optional dBm, carried as
 * a BaseEvent.
 */
package de.briremex.dao

import de.briremex.data.BaseEvent

/**
 * Objects of this type are immutable.
 */
data class SignalSample constructor(
    @Transient override val key: String,
    val timeMillis: Long,
    val signalStrength: Int,
    val level: Int,
    val dbm: Int?,
) : BaseEvent(0) {
    /**
     * Uses BaseEvent's toString instead of the one generated for the data class.
     */
    override fun toString(): String = super.toString()
}
