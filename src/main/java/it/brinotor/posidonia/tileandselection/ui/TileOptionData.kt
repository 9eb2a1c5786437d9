package it.brinotor.posidonia.tileandselection.ui

import android.graphics.Bitmap

/**
 * Container class for data
 * to bundle tile mData together
 * every tile shall then receive mData
 *
 * @property mBmp
 * @property mName
 * @property isSelected
 * @property isVisible
 */
data class TileOptionData(val mBmp: Bitmap? = null, val mName: String = "", var isSelected: Boolean = false, var isVisible: Boolean = true)
