/*
 * Immutable quick-info data for a marker, with isCurrentLocation flagging when it stands for the
 * current position.
 */
package it.brinotor.quickInfo.model

data class MarkerUiState(
    val dbId: Int,
    override val xMM: Int,
    override val yMM: Int,
    val uuid: String,
    val name: String,
    override val type: QuickInfoUiType,
    val openedFromAnotherQuickInfo: Boolean,
    val isCurrentLocation: Boolean
) : IQuickInfoUiState {
    override val isOpenedFromAnotherQuickInfo: Boolean get() = openedFromAnotherQuickInfo
}
