/*
 * Forwards intents with the "call" action into a shared buffered channel unless ReceiverGuard
 * reports blocking; consumers read them from the companion's eventChannel.
 */
package io.bravovia.lib.receivers

import android.content.Intent
import io.bravovia.lib.core.ReceiverGuard
import io.bravovia.lib.core.receivers.BaseReceiver
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class AdReceiver : BaseReceiver() {

    /**
     * Handles intents carrying the "call" action.
     */
    override fun onReceive(intent: Intent) {
        if (intent.action == "call" && !ReceiverGuard.isBlocked()) {
            // send suspends when the buffer is full, so it runs in a coroutine rather than inside
            // onReceive.
            scope.launch {
                eventChannel.send(intent)
            }
        }
    }

    companion object {
        /**
         * Exposed as a static field so Java code can reach the channel directly.
         */
        @JvmField
        val eventChannel = Channel<Any>(Channel.BUFFERED)
    }
}
