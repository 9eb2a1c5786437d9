package com.garmin.android.apps.ui

import androidx.compose.runtime.Composable

/**
 * Content of a list card that fails with a [NullPointerException]
 * when it is composed.
 */
internal object ListCardEmptyContent {
    @Composable
    operator fun invoke() {
        // Throws on every call, before any UI is emitted.
        throw NullPointerException()
    }
}
