/*
 * Holds the click-through and image URLs of an info icon, built from JSON by parse, and compares,
 * hashes and prints instances by the values of both fields.
 */
package com.chartboost.sdk.impl

import org.json.JSONException
import org.json.JSONObject

internal class InfoIconModel(
    val clickthroughUrl: String,
    val imageUrl: String
) {
    companion object {
        // A missing click-through URL falls back to the public opt-out page
        @Throws(JSONException::class)
        fun parse(json: JSONObject): InfoIconModel {
            return InfoIconModel(
                json.optString("clickthrough_url", "https://docs.chartboost.com/opt-out"),
                json.getString("image_url")
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InfoIconModel) return false

        if (clickthroughUrl != other.clickthroughUrl) return false
        if (imageUrl != other.imageUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines both field hashes as 31 * clickthroughUrl hash + imageUrl hash, over the same
        // two fields equals compares, so equal models always hash alike.
        var result = clickthroughUrl.hashCode()
        result = 31 * result + imageUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "InfoIconModel(clickthroughUrl=$clickthroughUrl, imageUrl=$imageUrl)"
    }
}
