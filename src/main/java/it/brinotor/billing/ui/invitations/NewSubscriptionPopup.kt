/*
 * A subscribe footer and a dialog that hosts it. NewSubscriptionContent draws a divider above one
 * padded button on the secondary background, and SubscriptionPopupDialog places that footer in a
 * dialog that back press and outside taps cannot close.
 */
package it.brinotor.billing.ui.invitations

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import it.brinotor.posidonia.compose.buttons.PrimaryButton
import it.brinotor.posidonia.compose.divider.Divider
import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun NewSubscriptionContent(onClick: () -> Unit) {
    // fillMaxWidth comes before background, so the colour covers the full width behind the centred
    // button.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.common_secondary_background)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The divider separates the footer from whatever is drawn above it.
        Divider()

        // The 16dp padding sits outside the button and keeps it off the divider and the edges.
        PrimaryButton(
            modifier = Modifier.padding(16.dp),
            text = stringResource(R.string.subscribe_now),
            onClick = onClick,
        )
    }
}

@Composable
fun SubscriptionPopupDialog(
    modifier: Modifier = Modifier,
    onSubscribe: () -> Unit,
    onSignIn: () -> Unit
) {
    Dialog(
        onDismissRequest = { onSubscribe() },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        NewSubscriptionContent(onClick = onSignIn)
    }
}
