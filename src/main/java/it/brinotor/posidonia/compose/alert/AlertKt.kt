/*
 * Shows a two-button Material alert dialog with the given title, message and button labels on the
 * app's secondary background colour. The dialog stays on screen for as long as the caller keeps
 * composing it.
 */
package it.brinotor.posidonia.compose.alert

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun showAlertDialog(
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit = {},
    title: String,
    message: String,
    confirmText: String,
    dismissText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit) {
    // onDismissRequest defaults to doing nothing, so back presses and outside taps leave the
    // dialog open unless the caller passes a handler.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text(confirmText)
            }
        },
        modifier = modifier,
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(dismissText)
            }
        },
        title = {
            Text(title)
        },
        text = {
            Text(message)
        },
        backgroundColor = colorResource(id = R.color.common_secondary_background)
    )
}
