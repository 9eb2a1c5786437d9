/*
 * Immutable quick-info data for an AIS target.
 */
package it.brinotor.quickInfo.model

/**
 * Keeps x/y beside the interface's xMM/yMM, and shipType beside its text form shipTypeStr;
 * data-class equality compares every field.
 */
data class AISUiState(
    val iconId: Int,
    val name: String,
    val x: Int,
    val y: Int,
    val isLost: Boolean,
    val shipType: Int,
    val shipTypeStr: String,
    val mmsi: Int,
    val isDistress: Boolean,
    override val xMM: Int,
    override val yMM: Int,
    override val type : QuickInfoUiType,
    val openedFromAnotherQuickInfo: Boolean
) : IQuickInfoUiState{
    override val isOpenedFromAnotherQuickInfo: Boolean get() = openedFromAnotherQuickInfo
}
