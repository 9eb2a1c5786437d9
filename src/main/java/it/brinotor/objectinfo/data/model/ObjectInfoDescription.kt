/*
 * Wraps the list of TableElement entries that make up an object description.
 */
package it.brinotor.objectinfo.data.model

import androidx.annotation.Keep

@Keep
data class ObjectInfoDescription(
    val tableElements: List<TableElement>
)
