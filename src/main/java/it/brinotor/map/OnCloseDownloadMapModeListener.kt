/*
 * Single-method callback interface for the closing of download map mode, with no arguments and no
 * return value.
 */
package it.brinotor.map

interface OnCloseDownloadMapModeListener {
    fun onCloseDownloadMapMode()
}
