/*
 * One attribute made of a key, a value and a tag; @Keep keeps code shrinking from removing or
 * renaming it.
 */
package it.brinotor.objectinfo.data.model

import androidx.annotation.Keep

@Keep
data class AttributeDetails(
    val key: String,
    val value: String,
    val tag: String
)
