/*
 * Holds one constant, so a when over this type needs a single branch.
 */
package com.garmin.android.apps.ui

/** Looks of an icon button. */
enum class IconButtonStyle {
    ELEVATED,
}
