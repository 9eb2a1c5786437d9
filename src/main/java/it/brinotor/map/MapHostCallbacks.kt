/*
 * A plain contract with no default bodies, so a host implements every call; two calls give the
 * view an answer and two only ask the host to act.
 */
package it.brinotor.map

/**
 * What the main map view asks of the screen that hosts it (held by MainActivityViewModel.callbacks):
 * taps on the map, the side panels, and the chart download mode.
 */
interface MapHostCallbacks {
    /** A tap or long press on the map; true when the host has consumed it. */
    fun onMapTouched(balloonTouched: Boolean, highlightTouched: Boolean): Boolean
    fun isPanelOpen(): Boolean
    fun closePanels()
    fun setDownloadModeActive(active: Boolean)
}
