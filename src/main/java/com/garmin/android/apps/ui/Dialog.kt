package com.garmin.android.apps.ui

import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy

object Dialog {

    /**
     * Shows an alert with SimpleAlertDialogContent as its body and a row of two buttons.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun SimpleAlertDialog(
        dismissOnBackPress: Boolean,
        title: String,
        message: String,
        dismissOnClickOutside: Boolean,
        onConfirm: () -> Unit,
        buttonText: String,
        onDismiss: () -> Unit,
    ) {
        val properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            securePolicy = SecureFlagPolicy.Inherit,
            usePlatformDefaultWidth = true
        )
        // The dismiss handler is wrapped and stored on first composition only. Later passes
        // reuse that same instance.
        val onDismissRequest = remember { { onDismiss() } }
        // Both description fields are passed as null, so the body's semantics get no description.
        val content = SimpleAlertDialogContent(
            title = title,
            messageTitleDescription = null,
            message = message,
            messageDescription = null,
            buttonText = buttonText,
            onDismiss = onDismiss,
            onConfirm = onConfirm
        )
        BasicAlertDialog(onDismissRequest, Modifier, properties) { content() }
    }
}
