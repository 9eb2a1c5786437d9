/*
 * Name and image for the quick info card; either may be absent.
 */
package it.brinotor.map.realTimeQuickInfo.presentation

import android.graphics.Bitmap

data class RealTimeQuickInfoUiState(val name: String?, val image: Bitmap?)
