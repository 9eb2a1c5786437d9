/*
 * Holds shared Compose lambdas that show the error title and the general error message as text,
 * referenced by ComposeAlertDialog as its title and text slots.
 */
package it.brinotor.dialog

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import it.brinotor.singleAppMarineLakesHD.R

// Composable lambdas shared by the dialogs in DialogsKt.
object `ComposableSingletons$DialogsKt` {
    val dialogTitle: @Composable () -> Unit = { Text(stringResource(R.string.error)) }
    val dialogText: @Composable () -> Unit = { Text(stringResource(R.string.general_error_message)) }
    val dialogContent: @Composable () -> Unit = { Text(stringResource(R.string.general_error_message)) }
}
