/*
 * Shared read-only contract for quick-info states: position, type and origin flag.
 */
package it.brinotor.quickInfo.model

interface IQuickInfoUiState {
    val xMM : Int
    val yMM : Int
    val type : QuickInfoUiType
    val isOpenedFromAnotherQuickInfo : Boolean
}
