/*
 * Fills the screen with a centred column. While loading it shows a spinner; once loading ends it
 * shows the error's optional title and message above a retry button.
 */
package it.brinotor.billing.ui.utils

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import it.brinotor.billing.utils.ErrorMessage
import it.brinotor.posidonia.compose.buttons.PrimaryButton
import it.brinotor.singleAppMarineLakesHD.R

/** A spinner while the catalogue loads; otherwise the error message and a retry button. */
@Composable
fun LoadingScreenContent(isLoading: Boolean, message: ErrorMessage?, onRetry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (isLoading) {
            CircularProgressIndicator()
        } else {
            // titleId may be null, so the title line appears only when both the message and its
            // title are present.
            message?.titleId?.let { Text(text = stringResource(it)) }
            message?.let { Text(text = stringResource(it.messageId)) }
            // The retry button appears whenever loading is over, even with a null message, so a
            // new attempt can always be started from here.
            PrimaryButton(text = stringResource(R.string.store_retry), onClick = onRetry)
        }
    }
}
