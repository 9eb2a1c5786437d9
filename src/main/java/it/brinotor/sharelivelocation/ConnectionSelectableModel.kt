/*
 * Pairs a marine connection with its selection state and image timestamp.
 */
package it.brinotor.sharelivelocation

import uv.models.MarineConnectionModel

data class ConnectionSelectableModel(
    val marineConnectionModel: MarineConnectionModel,
    val isSelected: Boolean,
    val modelImageLastModified: Long
)
