package com.garmin.android.apps.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.garmin.android.apps.ui.theme.Gds

/**
 * Wraps StackedAlertDialogBody in the same rounded surface and colour as SimpleAlertDialogContent.
 */
internal class StackedAlertDialogContent : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val body = StackedAlertDialogBody()
        Surface(shape = RoundedCornerShape(8.dp), color = Gds.colors.surface.surface) { body() }
    }
}
