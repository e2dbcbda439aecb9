/*
 * Outcome of one test run: success, a named reason for skipping, or a failure kind.
 */
package sdk.network.data.manager

import androidx.annotation.Keep

@Keep
enum class TestExecutionResult {
    SUCCESS,
    SKIPPED_INTERVAL,
    SKIPPED_QUOTA,
    SKIPPED_SCREEN_OFF,
    SKIPPED_NO_WIFI_OR_MOBILE,
    SKIPPED_LOCATION_CONSTRAINTS,
    SKIPPED_NO_CONFIG,
    SKIPPED_NOT_ENABLED,
    FAILED_CONNECTIVITY,
    FAILED_EXECUTION
}
