/*
 * Single shared slot for the latest incoming intent; null means nothing is pending.
 */
package it.brinotor.acceptdestination.data

import android.content.Intent

import androidx.lifecycle.asLiveData

import kotlinx.coroutines.flow.MutableStateFlow

object AcceptDestinationIntentHolder {
    val intentFlow: MutableStateFlow<Intent?> = MutableStateFlow(null)
    val intentLiveData = intentFlow.asLiveData()
}
