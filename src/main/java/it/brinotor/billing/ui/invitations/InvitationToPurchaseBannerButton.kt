/*
 * Draws a full-width coloured bar that invites the user to subscribe. A tap anywhere on the bar
 * runs onClick, and the close button at its end runs onDismiss.
 */
package it.brinotor.billing.ui.invitations

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import it.brinotor.posidonia.compose.buttons.closeButton
import it.brinotor.singleAppMarineLakesHD.R

/** The banner's face: the invitation text opens the store, the close button dismisses it. */
@Composable
fun InvitationToPurchaseBannerButton(onClick: () -> Unit, onDismiss: () -> Unit) {
    // clickable comes before padding, so the 16 dp start padding is part of the tappable area too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.common_blue))
            .clickable(onClick = onClick)
            .padding(start = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text all the width the close button leaves, which pushes the button
        // to the end of the row.
        Text(text = stringResource(R.string.subscribe_now), color = Color.White, modifier = Modifier.weight(1f))
        closeButton(onClick = onDismiss, modifier = Modifier)
    }
}
