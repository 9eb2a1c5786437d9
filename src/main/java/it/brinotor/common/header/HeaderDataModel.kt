/*
 * Holds the header text for one item: its name, type label, creation date, metadata maps, update
 * flag and optional warning.
 */
package it.brinotor.common.header

data class HeaderDataModel(
    val name: String,
    val type: String,
    val creationDate: String,
    val metadata1: Map<String, String>,
    val metadata2: Map<String, String> = emptyMap(),
    val timeZone: String = "",
    val needToUpdate: Boolean = false,
    val warningMessage: String? = null,
)
