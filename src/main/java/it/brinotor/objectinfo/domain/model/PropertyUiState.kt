/*
 * A single name and value line; an empty name makes the card show its title instead.
 */
package it.brinotor.objectinfo.domain.model

data class PropertyUiState(
    val name: String,
    val value: String
)
