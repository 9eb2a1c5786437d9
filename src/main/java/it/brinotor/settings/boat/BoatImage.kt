/*
 * Holds a nullable boat image path plus a Long value.
 */
package it.brinotor.settings.boat

import kotlinx.serialization.Serializable

/**
 * Decoding input that omits lastModified yields 0L.
 */
@Serializable
data class BoatImage(
    val path: String?,
    val lastModified: Long = 0L
)
