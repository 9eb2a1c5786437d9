/*
 * A named, tagged table entry that groups its AttributeDetails items in a list.
 */
package it.brinotor.objectinfo.data.model

import androidx.annotation.Keep

@Keep
data class TableElement(
    val tag: String,
    val name: String,
    val attributeDetails: List<AttributeDetails>
)
