/*
 * Quick-info state that wraps an ObjectInfoUiState as navItem; its own xMM, yMM and type are
 * independent of navItem's.
 */
package it.brinotor.quickInfo.model

data class ACCUiState(
    val navItem: ObjectInfoUiState,
    override val type : QuickInfoUiType,
    val openedFromAnotherQuickInfo : Boolean,
    override val xMM : Int,
    override val yMM : Int
) : IQuickInfoUiState {
    override val isOpenedFromAnotherQuickInfo: Boolean get() = openedFromAnotherQuickInfo
}
