/*
 * One card's state: an optional title plus the property lines it lists.
 */
package it.brinotor.objectinfo.domain.model

data class ObjectInfoItemUiState(
    val name : String?,
    val properties : ArrayList<PropertyUiState>
)
