/*
 * Pairs a setting value with a flag that marks whether it was changed; serializing it needs a
 * serializer for V.
 */
package it.brinotor.settings.boat

import kotlinx.serialization.Serializable

@Serializable
data class BoatValue<V>(
    val value: V,
    val isChanged: Boolean,
)
