/*
 * Serializable record of one shared item: uuid and modification date.
 */
package it.brinotor.nativelib.marineconnections

import kotlinx.serialization.Serializable

@Serializable
data class SharedItem(
    val uuid: String,
    val lastModDate: Long
)
