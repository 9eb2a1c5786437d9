/*
 * Screen state holding the ordered item list that ObjectInfoContent renders as cards.
 */
package it.brinotor.objectinfo.domain.model

data class ObjectDetailsUiState(
    val objectInfoItems: ArrayList<ObjectInfoItemUiState>
)
