package com.garmin.android.marine.shared.ui.accountability.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garmin.android.marine.shared.ui.accountability.model.AgeGateUiModel
import com.garmin.android.marine.shared.ui.api.SharedUiProvider

/**
 * The age gate as a shared screen: shows [model] and reports the user's actions through it.
 */
class AgeGateUiProvider(private val model: AgeGateUiModel) : SharedUiProvider {
    @Composable
    override fun Content(modifier: Modifier) = AgeGateUiWidget(model, modifier)
}
