/*
 * Keeps one shared composable lambda, keyed by a fixed number and created untracked, whose body
 * ignores its composer and flags and draws nothing.
 */
package com.garmin.android.marine.shared.ui.accountability.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

internal object ComposableSingletons {
    object `AgeGateUiProviderKt` {
        val emptyContent: ComposableLambda = composableLambdaInstance(
            823866093,
            false,
            { _: Composer, _: Int -> }
        )
    }
}
