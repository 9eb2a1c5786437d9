package it.brinotor

import androidx.lifecycle.ViewModel

class TideCurrentViewModel : ViewModel() {
    /**
     * These live in a ViewModel, so they survive configuration changes.
     */
    var isDataLoaded: Boolean = false
    var currentData: TideCurrentData? = null

    class TideCurrentData(
        val day: Int,
        val month: Int,
        val stationName: String,
        val isSlackWater: Boolean,
        val isDaylight: Boolean)
}
