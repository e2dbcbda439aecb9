/*
 * Holds one measurement record, converts it to ContentValues for database writes, and compares
 * records by all four fields.
 */
package sdk.network.data.local.db

import android.content.ContentValues

import androidx.annotation.Keep

import sdk.data.enums.MeasurementType

/**
 * Data model representing a measurement record in the database.
 */
@Keep
open class Measurement(
    open val id: Long? = null,
    open val timestamp: Long,
    open val type: MeasurementType,
    open val data: String
) {

    /**
     * The id is left out, so the values carry no key column; the type is stored by its enum name.
     */
    fun toContentValues(): ContentValues {
        return ContentValues().apply {
            put("timestamp", timestamp)
            put("measurement_type", type.name)
            put("measurement_value", data)
        }
    }

    override fun toString(): String {
        return "Measurement(id=$id, timestamp=$timestamp, type=$type, data='$data')"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Measurement) return false
        
        return id == other.id &&
               timestamp == other.timestamp &&
               type == other.type &&
               data == other.data
    }

    override fun hashCode(): Int {
        // A null id hashes as 0, then each further field is folded in with factor 31, matching the
        // fields equals compares.
        var result = id?.hashCode() ?: 0
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + data.hashCode()
        return result
    }
}
