/*
 * Holds an auction's show event, its impression IDs and optional error details, and turns those
 * details into a string map for error reporting.
 */
package com.chartboost.sdk.impl

import com.chartboost.sdk.Mediation

/**
 * Event payload for show events, with optional error details.
 */
internal data class ShowEventPayload
constructor(
    val auctionId: String,
    val impressionIds: List<String>,
    val errorString: String? = null,
    val errorCode: String? = null,
    val errorCauseDescription: String? = null,
    val errorConstant: String? = null,
    override val mediation: Mediation?,
) : AbstractEventPayload(), ErrorPayload {
    // Recomputed on each read; a null code or constant becomes an empty string, and payloadFields
    // entries win on any clashing key.
    override val errorMap: Map<String, String>
        get() = mapOf(
            "CB_ERROR" to ErrorFormatter.formatErrorString(errorString, errorCauseDescription),
            "CB_ERROR_CODE" to (errorCode ?: ""),
            "CB_ERROR_CONSTANT" to (errorConstant ?: ""),
        ) + ErrorFormatter.payloadFields(this)
}
