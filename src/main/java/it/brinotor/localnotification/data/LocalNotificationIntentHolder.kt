package it.brinotor.localnotification.data

import android.content.Intent
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.MutableStateFlow

// Holds the latest notification intent, observable both as a flow and as LiveData
object LocalNotificationIntentHolder {
    /**
     * Starts as null. Setting the same Intent instance again emits nothing.
     */
    val intentFlow = MutableStateFlow<Intent?>(null)
    val intentLiveData = intentFlow.asLiveData()
}
