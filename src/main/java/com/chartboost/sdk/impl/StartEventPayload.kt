package com.chartboost.sdk.impl

import com.chartboost.sdk.Mediation

/**
 * Represents the parameters used to trigger a Start Event.
 *
 * @property errorString the error string describing the error associated with this event.
 * @property errorCode the error code associated with this event.
 */
internal data class StartEventPayload(
    val auctionId: String? = null,
    val errorString: String? = null,
    val errorCode: String? = null,
    val errorConstant: String? = null,
    val errorCauseDescription: String? = null,
    override val mediation: Mediation,
) : AbstractEventPayload(), ErrorPayload {
    override fun toMap(): Map<String, String> {
        // A null code or constant becomes an empty string, so these three keys are always present.
        val base: Map<String, String> = mapOf(
            "CB_ERROR" to formatError(errorString, errorCauseDescription),
            "CB_ERROR_CODE" to (errorCode ?: ""),
            "CB_ERROR_CONSTANT" to (errorConstant ?: ""),
        )
        // On a duplicate key, the entry from errorPayloadMap replaces the base entry, since the
        // right-hand map wins.
        return base + errorPayloadMap(this)
    }
}
