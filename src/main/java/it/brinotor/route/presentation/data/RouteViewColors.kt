/*
 * Holds the route palette as android ARGB ints from Color.argb, all opaque apart from
 * transparentColor. Each route kind has a fill colour and a darker BorderColor partner, which
 * Mapping converts to Compose colours.
 */
package it.brinotor.route.presentation.data

import android.graphics.Color

object RouteViewColors {
    val navigableColor =  Color.argb(255, 238,37,237)
    val navigableBorderColor = Color.argb(255, 140, 34, 148)
    val warningColor = Color.argb(255, 255,149,0)
    val warningBorderColor = Color.argb(255, 153,89,0)
    val hazardousColor = Color.argb(255, 255,0,0)
    val hazardousBorderColor = Color.argb(255, 153,0,0)
    val notNavigableColor =  Color.argb(255, 209,209,214)
    val notNavigableBorderColor = Color.argb(255, 155,155,165)
    val basicColor = Color.argb(255, 255,255,255)
    val basicBorderColor = Color.argb(255, 0,0,0)
    /**
     * Alpha 0 makes this fully transparent; it is the starting value for every colour slot.
     */
    val transparentColor = Color.argb(0, 0,0,0)
    val lightGreyColor = Color.argb(255, 151, 151, 151)
    val darkGreyColor = Color.argb(255, 99, 99, 99)
    val charcoalColor = Color.argb(255, 77, 79, 84)
    /** A leg of no known kind. */
    val legDefaultColor = lightGreyColor
}
