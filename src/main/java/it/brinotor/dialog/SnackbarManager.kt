/*
 * Passes snackbar events from senders to one collector through a buffered channel exposed as a
 * Flow.
 */
package it.brinotor.dialog

import androidx.compose.material3.SnackbarVisuals

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class SnackbarManager {
    /**
     * Sends suspend only once the buffer is full, and receiveAsFlow hands each event to just one
     * collector.
     */
    private val eventChannel = Channel<SnackbarVisuals>(Channel.BUFFERED)
    val events: Flow<SnackbarVisuals> = eventChannel.receiveAsFlow()

    suspend fun sendEvent(snackbarVisuals: SnackbarVisuals) {
        coroutineScope {
            eventChannel.send(snackbarVisuals)
        }
    }
}
