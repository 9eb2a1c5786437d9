/*
 * SwipeableItemBackground draws the same background for both values.
 */
package com.garmin.android.apps.ui

/** How the items of a list are drawn: as cards or as rows. */
enum class ListType {
    CARD,
    ROW,
}
