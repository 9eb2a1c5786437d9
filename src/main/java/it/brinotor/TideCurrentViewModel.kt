package it.brinotor

import androidx.lifecycle.ViewModel

class TideCurrentViewModel : ViewModel() {
    /**
     * These live in a ViewModel, so they survive configuration changes.
     */
    var isDataLoaded: Boolean = false
    @JvmField var currentData: TideCurrentData? = null

    /**
     * x, y, url, isTide and expanded are the place and state of the open tide/current panel, so that the map screen
     * can show it again when it is rebuilt.
     */
    class TideCurrentData(
        val day: Int,
        val month: Int,
        val stationName: String,
        val isSlackWater: Boolean,
        val isDaylight: Boolean,
        @JvmField val x: Int = 0,
        @JvmField val y: Int = 0,
        @JvmField val url: String? = null,
        @JvmField val isTide: Boolean = true,
        @JvmField val expanded: Boolean = false)
}
