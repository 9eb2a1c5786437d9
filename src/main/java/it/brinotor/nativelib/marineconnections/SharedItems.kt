/*
 * Serializable wrapper that holds the list of shared items.
 */
package it.brinotor.nativelib.marineconnections

import kotlinx.serialization.Serializable

@Serializable
data class SharedItems(
    val items: List<SharedItem>
)
