/*
 * Holds an expired auction's id, its impression ids and optional error details, and turns them
 * into a string map for event reporting.
 */
package com.chartboost.sdk.impl

import com.chartboost.sdk.Mediation

data class ExpirationEventPayload(
    val auctionId  : String,
    val impressionIds   : List<String>,
    val errorString           : String? = null,
    val errorCode             : String? = null,
    val errorConstant: String? = null,
    val errorCauseDescription : String? = null,
    override val mediation: Mediation?
) : AbstractEventPayload(), ErrorPayload {

    /**
     * A null error code or constant becomes an empty string. The entries from
     * ErrorFormatter.payloadMap are added last, so they replace any matching keys above.
     */
    override fun toMap(): Map<String, String> =
        mapOf(
            "CB_ERROR"          to ErrorFormatter.format(errorString, errorCauseDescription),
            "CB_ERROR_CODE"     to (errorCode ?: ""),
            "CB_ERROR_CONSTANT" to (errorConstant ?: ""),
        ) + ErrorFormatter.payloadMap(this)
}
