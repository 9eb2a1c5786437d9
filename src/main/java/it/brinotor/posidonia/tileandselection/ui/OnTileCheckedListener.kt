/*
 * Callback a tile reports to when a click marks it selected.
 */
package it.brinotor.posidonia.tileandselection.ui

interface OnTileCheckedListener {
    fun onTileChecked(tileOption: TileOptionData, status: Boolean)
}
