package it.brinotor.posidonia.tileandselection.ui

/**
 * Container class to get all mData together
 * for every grid tile mData and action are set
 *
 * @property mTileData
 * @property mAction
 */
data class TileDataAndAction(
    var mTileData: TileOptionData = TileOptionData(),
    var mAction: () -> Unit = {}
)
