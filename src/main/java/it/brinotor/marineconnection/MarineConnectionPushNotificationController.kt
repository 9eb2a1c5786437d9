/*
 * Turns a connection id carried by a launch intent into either an open profile or a not-found
 * dialog. handlePendingGuid moves the id from the intent into pendingGuid, then fetches the
 * connections behind a blocking progress dialog. On the UI thread it hands the result to
 * PublicProfileResultHandler, which may leave a dialog in the dialog field. That dialog is shown
 * once and then dropped.
 */
package it.brinotor.marineconnection

import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.brinotor.BrinotorApplication
import it.brinotor.singleAppMarineLakesHD.R

/**
 * Holds a connection id received by a push notification until PublicProfileResultHandler resolves it,
 * and the dialog that handler leaves to be shown when the id resolves to no profile.
 */
class MarineConnectionPushNotificationController {
    var pendingGuid: String? = null
    var dialog: AlertDialog? = null

    /**
     * A tapped connections message opens the app with its payload as extras (FirebaseMessService): its connection
     * id becomes pending, once. A pending id is resolved after the connections are fetched, behind a progress
     * dialog: the person's profile opens, or the not-found dialog shows.
     */
    fun handlePendingGuid(activity: AppCompatActivity) {
        // The extra is removed so that a later call with the same intent does not take the id
        // again.
        activity.intent.getStringExtra(PAYLOAD_CONNECTION_ID)?.let {
            activity.intent.removeExtra(PAYLOAD_CONNECTION_ID)
            pendingGuid = it
        }
        if (pendingGuid == null) return
        val progressDialog = MaterialAlertDialogBuilder(activity, R.style.Posidonia_AlertDialog)
            .setView(ProgressBar(activity)).setCancelable(false).show()
        BrinotorApplication.getInstance().shareDynamicLinkController.fetchConnections { result ->
            activity.runOnUiThread {
                PublicProfileResultHandler(progressDialog, result, this, activity).run()
                dialog?.show()
                dialog = null
            }
        }
    }

    companion object {
        /** The push payload's key for the connection's id. */
        const val PAYLOAD_CONNECTION_ID = "connectionId"
    }
}
