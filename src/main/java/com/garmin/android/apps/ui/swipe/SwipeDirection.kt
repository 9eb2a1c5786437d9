/*
 * Sealed swipe directions; the cases are classes, so match them with is, not ==.
 */
package com.garmin.android.apps.ui.swipe

internal sealed class SwipeDirection {
    class StartToEnd : SwipeDirection()
    class EndToStart : SwipeDirection()
}
