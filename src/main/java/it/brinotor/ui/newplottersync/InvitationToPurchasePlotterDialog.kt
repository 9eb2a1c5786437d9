/*
 * Composable body of the purchase invitation, drawn top to bottom in one centred, padded column.
 */
package it.brinotor.ui.newplottersync

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import it.brinotor.billing.BillingActivity
import it.brinotor.billing.EntryPoint
import it.brinotor.billing.ui.invitations.SubscribeNowContent
import it.brinotor.plotter.PlotterInfo
import it.brinotor.resources.R

/**
 * Invites to subscribe for the plotters listed in items: one line each, the subscribe button that
 * opens the store (its result goes to the fragment's launcher), and "not now", which calls
 * listener. isShown is the host view's visibility: nothing is drawn while it is hidden.
 */
@Composable
fun InvitationToPurchasePlotterDialog(isShown: Boolean, items: ArrayList<Parcelable>, context: Context, listener: () -> Unit) {
    // Returns before emitting anything, so a hidden host leaves no composed content.
    if (!isShown) return
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = stringResource(R.string.plotter_invitation_title))
        // PlotterInfo items show brand, then model, separated by a space; any other Parcelable
        // shows its toString().
        items.forEach { item ->
            Text(text = if (item is PlotterInfo) "${item.brand} ${item.model}" else item.toString())
        }
        // context must be an Activity: it is cast before the billing screen starts with the
        // INVITATION_TO_PURCHASE_PLOTTER entry point.
        SubscribeNowContent(onClick = {
            BillingActivity.start(context as Activity, EntryPoint.INVITATION_TO_PURCHASE_PLOTTER, null,
                InvitationToPurchasePlotterFragment.activityLauncher)
        })
        // listener is passed straight through, so "not now" hides nothing by itself and the caller
        // decides what happens.
        TextButton(onClick = listener) { Text(text = stringResource(R.string.not_now)) }
    }
}
