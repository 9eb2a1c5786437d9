/*
 * Integer padding sizes from 0 up to 100, a small BOTTOM_ANIMATION value, and SIDEBAR_RATIO, a
 * fraction below one.
 */
package it.brinotor.appcommons

class MapInteraction {
    companion object{
        const val SAFE_CENTER_MAP_PADDING = 100
        const val NO_PADDING: Int = 0
        const val MID_PADDING: Int = 24
        const val LARGE_PADDING: Int = 64
        const val BOTTOM_ANIMATION: Int = 4
        const val SIDEBAR_RATIO: Float = 0.78f
    }
}
