package sdk.network.data.manager

import androidx.annotation.Keep

import sdk.data.enums.MeasurementType

/**
 * Data class representing a test execution record.
 */
@Keep
data class TestExecutionRecord(
    val timestampMillis: Long = 0L,
    val testType: MeasurementType = MeasurementType.UNKNOWN,
    val result: TestExecutionResult?
)
