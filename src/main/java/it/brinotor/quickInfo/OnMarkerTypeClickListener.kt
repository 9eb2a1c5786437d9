/*
 * Callback that MarkerTypeAdapter fires with the MarkerType of a tapped row.
 */
package it.brinotor.quickInfo

interface OnMarkerTypeClickListener {
    fun onMarkerTypeClick(markerType: MarkerType)
}
