/*
 * Quick-info state for a map object, bundling position, category, icon, rating and VHF details;
 * ACCUiState nests it as navItem.
 */
package it.brinotor.quickInfo.model

import galberio.ugc.RatingInfo
import uv.models.VHFInfo

/**
 * boatToX and boatToY are nullable vars, so setting them changes equals and hashCode of an
 * existing instance; detailedInfo's elements are untyped and need casting.
 */
data class ObjectInfoUiState(
    override val xMM: Int,
    override val yMM: Int,
    val isCurrentLocation: Boolean,
    val detailedInfo: java.util.ArrayList<*>,
    val url: String,
    val lat: Double,
    val lon: Double,
    var boatToX: Int?,
    var boatToY: Int?,
    val x: Int,
    val y: Int,
    val scale: String,
    val qiIndex: Int,
    val subType: Int,
    val category: String,
    val categoryId: Int,
    val imagePath: String,
    val iconId: Int,
    val isGoToAllowed: Boolean,
    val hasMoreDetails: Boolean,
    val ratingInfo: RatingInfo?,
    override val type: QuickInfoUiType,
    val openedFromAnotherQuickInfo: Boolean,
    val name: String,
    val iconFileName: String,
    val vhfInfo: VHFInfo?,
    val dbId:Int,
    val position: Int
) : IQuickInfoUiState {
    override val isOpenedFromAnotherQuickInfo: Boolean get() = openedFromAnotherQuickInfo
}
