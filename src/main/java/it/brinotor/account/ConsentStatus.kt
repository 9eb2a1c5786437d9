/*
 * Pairs one consent type with its checked and mandatory flags.
 */
package it.brinotor.account

data class ConsentStatus(val type: ConsentUiState, val isChecked: Boolean, val isMandatory: Boolean)
