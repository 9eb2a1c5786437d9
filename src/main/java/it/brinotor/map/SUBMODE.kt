/*
 * Two constants with no behaviour, so any check that does not match DOWNLOAD means PURGE.
 */
package it.brinotor.map

/**
 * What the area chosen in [MODE.SELECT_DOWNLOAD_AREA] is for: downloading charts or purging them.
 */
enum class SUBMODE {
    DOWNLOAD,
    PURGE
}
