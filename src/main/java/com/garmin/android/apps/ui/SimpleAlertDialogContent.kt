package com.garmin.android.apps.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.garmin.android.apps.ui.theme.Gds

/**
 * messageTitleDescription is handed to the body as titleDescription. The other fields pass through
 * unchanged.
 */
internal class SimpleAlertDialogContent(
    private val title: String,
    private val messageTitleDescription: String?,
    private val message: String?,
    private val messageDescription: String?,
    private val buttonText: String,
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Corner radius 8 and the theme's surface colour are the same values
        // StackedAlertDialogContent uses.
        val body = SimpleAlertDialogBody(
            title = title,
            titleDescription = messageTitleDescription,
            message = message,
            messageDescription = messageDescription,
            buttonText = buttonText,
            onDismiss = onDismiss,
            onConfirm = onConfirm
        )
        Surface(shape = RoundedCornerShape(8.dp), color = Gds.colors.surface.surface) { body() }
    }
}
