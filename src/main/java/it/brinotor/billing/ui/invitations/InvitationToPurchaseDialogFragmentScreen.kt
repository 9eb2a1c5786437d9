/*
 * Lays out the body of the invitation dialog inside the app theme. A close button at the top end
 * runs onDismiss, and below it the subscribe content runs onContinueClick when clicked.
 */
package it.brinotor.billing.ui.invitations

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import it.brinotor.posidonia.compose.PosidoniaTheme
import it.brinotor.posidonia.compose.buttons.closeButton
import it.brinotor.singleAppMarineLakesHD.R

/** Content of the invitation-to-purchase dialog: a close button and the subscribe bar. */
@Composable
fun InvitationToPurchaseDialogFragmentScreen(onDismiss: () -> Unit, onContinueClick: () -> Unit) {
    PosidoniaTheme(false) {
        Column(Modifier.background(colorResource(R.color.common_secondary_background))) {
            // align(Alignment.End) is available because the button is a direct child of the
            // Column. The padding comes after align, so the 8 dp surround the button inside its
            // corner.
            closeButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End).padding(8.dp))
            SubscribeNowContent(onClick = onContinueClick)
        }
    }
}
