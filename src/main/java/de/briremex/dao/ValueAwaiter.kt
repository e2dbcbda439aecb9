package de.briremex.dao

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

object ValueAwaiter {
    /**
     * A successful result is returned with no cancellation check.
     */
    suspend fun <T> awaitValue(result: Result<T>): Result<T> {
        // A failed result rethrows if the calling coroutine was cancelled meanwhile
        if (result.exceptionOrNull() != null) {
            // The scope's job is a child of the caller's, so ensureActive throws
            // CancellationException once the caller is cancelled.
            coroutineScope {
                ensureActive()
            }
        }

        return result
    }
}
