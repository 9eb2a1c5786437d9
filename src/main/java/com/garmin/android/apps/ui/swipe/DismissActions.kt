/*
 * Enum of the actions a dismissing swipe can take.
 */
package com.garmin.android.apps.ui.swipe

/** What a swipe that dismisses an item does with it. */
enum class DismissActions {
    /**
     * The only constant defined.
     */
    DELETE,
}
