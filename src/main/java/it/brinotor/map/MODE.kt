/*
 * These are constants only; switching between modes happens outside this enum.
 */
package it.brinotor.map

/**
 * The main map view's modes: the plain map, choosing a chart download area, and a download or
 * install in progress.
 */
enum class MODE {
    NORMAL_MODE,
    SELECT_DOWNLOAD_AREA,
    DOWNLOAD_INSTALL
}
