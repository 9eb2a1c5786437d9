package it.brinotor.quickInfo.model

data class QuickInfoUiState(
    override val xMM     : Int,
    override val yMM     : Int,
    val info             : String,
    val isDownloadActive : Boolean,
    val isShareLiveLocation : Boolean,
    override val type    : QuickInfoUiType,
    // Always true for this state; kept in the constructor so it shows in toString and hashCode
    val openedFromAnotherQuickInfo : Boolean = true
) : IQuickInfoUiState {
    /**
     * Returns the constructor value, so a caller passing false replaces the default of true.
     */
    override val isOpenedFromAnotherQuickInfo: Boolean
        get() = openedFromAnotherQuickInfo

}
