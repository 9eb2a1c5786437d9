/*
 * Creates one Palette when the object is first accessed and shares it.
 */
package com.garmin.android.apps.colors

internal object GdsColors {
    val palette = Palette()
}
