/*
 * Immutable quick-info data for a shared live location, identified by both liveLocationId and
 * guid.
 */
package it.brinotor.quickInfo.model

data class LiveLocationUiState(
    val name: String,
    val x: Int,
    val y: Int,
    val image: String,
    val liveLocationId: Int,
    val guid: String,
    override val xMM: Int,
    override val yMM: Int,
    override val type : QuickInfoUiType,
    val openedFromAnotherQuickInfo : Boolean
) : IQuickInfoUiState {
    /**
     * Getter forwards to the constructor flag, so copy(openedFromAnotherQuickInfo = ...) changes
     * it.
     */
    override val isOpenedFromAnotherQuickInfo: Boolean get() = openedFromAnotherQuickInfo
}
