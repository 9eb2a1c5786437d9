/*
 * Builds an alert dialog from plain arguments: the two dismiss flags become DialogProperties,
 * onDismiss is wrapped into a stored dismiss-request handler, and the texts and callbacks go into
 * a SimpleAlertDialogContent lambda. AlertDialogKt.d receives the handler, properties and lambda
 * together. SimpleAlertDialogContent then hands everything to SimpleAlertDialogBody, with both
 * semantic descriptions set to null.
 */
package com.garmin.android.apps.ui

import androidx.compose.material3.AlertDialogKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy
import unnamed.ActionClickHandler
import unnamed.SimpleAlertDialogUpdate

object Dialog {

    fun SimpleAlertDialog(
        dismissOnBackPress: Boolean,
        title: String,
        message: String,
        dismissOnClickOutside: Boolean,
        onConfirm: () -> Unit,
        buttonText: String,
        onDismiss: () -> Unit,
        composer: Composer,
        changed: Int
    ) {
        var backPress = dismissOnBackPress
        var clickOutside = dismissOnClickOutside
        val restartComposer = composer.r(1046102345)
        // Either branch falls through to the y() call below, so the update lambda is registered
        // whether or not the dialog was rebuilt on this pass.
        if (((changed or 0xd86c06) and 0x12492493) == 306783378 && restartComposer.u()) {
            restartComposer.B()
        } else {
            val properties = DialogProperties(
                dismissOnBackPress = backPress,
                dismissOnClickOutside = clickOutside,
                securePolicy = SecureFlagPolicy.Inherit,
                usePlatformDefaultWidth = true
            )
            restartComposer.V(-1835215961)
            // ActionClickHandler(onDismiss, 4) is built only when g() returns
            // Composer.Companion.a; no argument is compared, so otherwise the value g() returned
            // is passed on unchanged.
            var onDismissRequest = restartComposer.g()
            if (onDismissRequest === Composer.Companion.a) {
                onDismissRequest = ActionClickHandler(onDismiss, 4)
                restartComposer.M(onDismissRequest)
            }
            restartComposer.L()
            // Both descriptions are null here, so SimpleAlertDialogBody builds its label lambdas
            // from null.
            val content = ComposableLambdaKt.c(
                888434383,
                SimpleAlertDialogContent(
                    title = title,
                    messageTitleDescription = null,
                    message = message,
                    messageDescription = null,
                    buttonText = buttonText,
                    onDismiss = onDismiss,
                    onConfirm = onConfirm
                ),
                restartComposer
            )
            AlertDialogKt.d(
                onDismissRequest as () -> Unit,
                Modifier.Companion.a,
                properties,
                content,
                restartComposer,
                3120,
                0
            )
        }
        // If a restart scope is returned, SimpleAlertDialogUpdate captures every argument,
        // including both flags and the original changed, so the call can run again with them.
        restartComposer.y()?.a(
            SimpleAlertDialogUpdate(
                this,
                backPress,
                title,
                message,
                clickOutside,
                onConfirm,
                buttonText,
                onDismiss,
                changed
            )
        )
    }
}
