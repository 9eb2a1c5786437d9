/*
 * Lists the two mask shapes as serializable objects so they can travel as a JSON string in Intent
 * extras and fragment arguments.
 */
package it.brinotor.ui.crop

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

@Serializable
sealed class CropViewMaskType {
    @Serializable
    object Circle : CropViewMaskType()

    @Serializable
    object Square : CropViewMaskType()

    /**
     * Returns null instead of throwing if encoding fails.
     */
    fun toJsonString(): String? = try {
        Json.encodeToString(CropViewMaskType.serializer(), this)
    } catch (e: SerializationException) {
        null
    }
}
