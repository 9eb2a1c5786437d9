/*
 * Holds the single quick-info panel state shown for a map item, plus a collapsed flag, as flows
 * that pages observe. Each show or update method builds a fresh state object, stores it, then sets
 * the collapsed flag. For clicked items, the item is marked as opened from another quick info
 * exactly when the caller passes isCollapsed as false. The state starts as null, meaning nothing
 * is shown, and getUiState, currentUiState and uiState all read the same value.
 */
package it.brinotor.quickInfo.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import it.brinotor.quickInfo.model.ACCUiState
import it.brinotor.quickInfo.model.AISUiState
import it.brinotor.quickInfo.model.IQuickInfoUiState
import it.brinotor.quickInfo.model.LiveLocationUiState
import it.brinotor.quickInfo.model.MarkerUiState
import it.brinotor.quickInfo.model.ObjectInfoUiState
import it.brinotor.quickInfo.model.QuickInfoUiState
import it.brinotor.quickInfo.model.QuickInfoUiType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class QuickInfoViewModel: ViewModel() {
    /**
     * Null until the first show or update call, so readers must handle an empty panel.
     */
    private val _uiState: MutableStateFlow<IQuickInfoUiState?> = MutableStateFlow(null)

    private val _isCollapsed = MutableStateFlow(false)

    /**
     * Exposes the collapsed flag to LiveData observers; collection follows the LiveData's active
     * observers.
     */
    val isCollapsedLiveData: LiveData<Boolean> = _isCollapsed.asLiveData()

    /** The current state as a flow, for pages that follow it. */
    val uiState: StateFlow<IQuickInfoUiState?>
        /**
         * Without the JvmName, this getter would compile to getUiState() and clash on the JVM with
         * the method of the same name below.
         */
        @JvmName("getUiStateFlow") get() = _uiState

    fun getUiState() : IQuickInfoUiState? {
        return _uiState.value
    }

    fun currentUiState(): IQuickInfoUiState? = _uiState.value

    /**
     * A null publicMessage is stored as an empty string, and the type is always QUICK_INFO.
     */
    fun showQuickInfo(xPosition: Int, yPosition: Int, publicMessage: String?, isDownloading: Boolean, areEndDateAvailable: Boolean) {
        _uiState.value = QuickInfoUiState(
            xPosition,
            yPosition,
            publicMessage ?: "",
            isDownloading,
            areEndDateAvailable,
            QuickInfoUiType.QUICK_INFO)

        // Unlike the update methods, this always marks the panel collapsed, whatever the previous
        // state was.
        _isCollapsed.value = true
    }

    /**
     * With isAcc true, the ACC state wraps the whole object and repeats its map coordinates.
     * Otherwise every field is copied into a new object, with type forced to OBJECT_INFO. For
     * example, isCollapsed false gives openedFromAnotherQuickInfo true.
     */
    fun updateObjectInfo(objectInfoUiState: ObjectInfoUiState, isCollapsed: Boolean, isAcc: Boolean) {
        val newUiState = if(isAcc) {
            ACCUiState(objectInfoUiState,
                        QuickInfoUiType.ACC,
                        !isCollapsed,
                        objectInfoUiState.xMM,
                        objectInfoUiState.yMM)
        } else {
            // A new instance, not the argument itself, is stored, so the stored state carries the
            // caller's collapse choice rather than whatever flags the argument had.
            ObjectInfoUiState(
                xMM = objectInfoUiState.xMM,
                yMM = objectInfoUiState.yMM,
                isCurrentLocation = objectInfoUiState.isCurrentLocation,

                detailedInfo = objectInfoUiState.detailedInfo,
                url = objectInfoUiState.url,

                lat = objectInfoUiState.lat,
                lon = objectInfoUiState.lon,

                boatToX = objectInfoUiState.boatToX,
                boatToY = objectInfoUiState.boatToY,

                x = objectInfoUiState.x,
                y = objectInfoUiState.y,
                scale = objectInfoUiState.scale,
                qiIndex = objectInfoUiState.qiIndex,

                subType = objectInfoUiState.subType,
                category = objectInfoUiState.category,
                categoryId = objectInfoUiState.categoryId,

                imagePath = objectInfoUiState.imagePath,
                iconId = objectInfoUiState.iconId,

                isGoToAllowed = objectInfoUiState.isGoToAllowed,
                hasMoreDetails = objectInfoUiState.hasMoreDetails,
                ratingInfo = objectInfoUiState.ratingInfo,

                type = QuickInfoUiType.OBJECT_INFO,
                openedFromAnotherQuickInfo = !isCollapsed,
                name = objectInfoUiState.name,
                iconFileName = objectInfoUiState.iconFileName,

                vhfInfo = objectInfoUiState.vhfInfo,
                dbId = objectInfoUiState.dbId,
                position = objectInfoUiState.position
            )
        }

        // The state is written before the flag, so once the collapsed value changes, getUiState
        // already returns the new item.
        _uiState.value = newUiState
        _isCollapsed.value = isCollapsed
    }

    fun updateAisState(clickedObjUiState: AISUiState, isCollapsed: Boolean) {
        // Unlike the object-info path, type is copied from the argument instead of being forced,
        // and only openedFromAnotherQuickInfo is recomputed.
        _uiState.value = AISUiState(
            iconId = clickedObjUiState.iconId,
            name = clickedObjUiState.name,
            x = clickedObjUiState.x,
            y = clickedObjUiState.y,
            isLost = clickedObjUiState.isLost,
            shipType = clickedObjUiState.shipType,
            shipTypeStr = clickedObjUiState.shipTypeStr,
            mmsi = clickedObjUiState.mmsi,
            isDistress = clickedObjUiState.isDistress,

            xMM = clickedObjUiState.xMM,
            yMM = clickedObjUiState.yMM,
            type = clickedObjUiState.type,
            openedFromAnotherQuickInfo = !isCollapsed
        )

        _isCollapsed.value = isCollapsed
    }

    fun updateLiveLocation(clickedObjUiState: LiveLocationUiState, isCollapsed: Boolean) {
        // Same rebuild pattern: all fields are copied, and openedFromAnotherQuickInfo is the
        // inverse of isCollapsed.
        _uiState.value = LiveLocationUiState(
            name = clickedObjUiState.name,
            x = clickedObjUiState.x,
            y = clickedObjUiState.y,
            image = clickedObjUiState.image,
            liveLocationId = clickedObjUiState.liveLocationId,
            guid = clickedObjUiState.guid,
            xMM = clickedObjUiState.xMM,
            yMM = clickedObjUiState.yMM,
            type = clickedObjUiState.type,
            openedFromAnotherQuickInfo = !isCollapsed)

        _isCollapsed.value = isCollapsed
    }

    fun updateMarker(clickedObjUiState: MarkerUiState, isCollapsed: Boolean) {
        // Same rebuild pattern for markers: the type comes from the argument and
        // openedFromAnotherQuickInfo is recomputed from isCollapsed.
        _uiState.value = MarkerUiState(
            dbId = clickedObjUiState.dbId,
            xMM = clickedObjUiState.xMM,
            yMM = clickedObjUiState.yMM,
            uuid = clickedObjUiState.uuid,
            name = clickedObjUiState.name,
            type = clickedObjUiState.type,
            isCurrentLocation = clickedObjUiState.isCurrentLocation,
            openedFromAnotherQuickInfo = !isCollapsed)

        _isCollapsed.value = isCollapsed
    }
}
