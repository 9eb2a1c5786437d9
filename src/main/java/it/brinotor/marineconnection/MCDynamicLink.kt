/*
 * Models incoming marine-connection dynamic links as a closed hierarchy: actions carry a doAction
 * that runs against an activity, and Unknown marks a link with nothing to do. TrackSession shows a
 * blocking progress dialog and asks the live-track controller for the session's position. It then
 * moves the map or prepares a dialog, depending on subscription status and the error code.
 * RequestCreate either opens the connections menu at startup or prepares an info dialog, and
 * RequestAccepted does nothing. Dialogs built after a result are stored in the dynamic-link
 * controller's dialog field, not shown here.
 */
package it.brinotor.marineconnection

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.brinotor.MainActivity
import it.brinotor.BrinotorApplication
import it.brinotor.appmenu.api.AppMenu
import it.brinotor.billing.ui.invitations.InvitationToPurchaseDialogFragment
import it.brinotor.firebase.analytics.Event
import it.brinotor.route.RouteManager
import it.brinotor.common.BackgroundForegroundStatusListener
import it.brinotor.nativelib.marineconnections.Position
import it.brinotor.nativelib.marineconnections.PositionFromSessionListener
import it.brinotor.settings.marineconnection.MarineConnectionFragment
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.ui.dialogs.SimpleAlertDialog
import uv.middleware.UVMiddleware

sealed class MCDynamicLink() {
    sealed class MCDynamicLinkAction(): MCDynamicLink() {
        /**
         * Runs the link's effect; handlePendingLink calls it and then resets the pending link to
         * Unknown.
         */
        abstract fun doAction(activity: AppCompatActivity)

        data class TrackSession(val sessionId: String) : MCDynamicLinkAction() {
            // Declared in the body, so it is not part of the data class's equals, hashCode or
            // copy. It holds the progress dialog while a request is outstanding, and whichever
            // path closes the dialog first sets it to null.
            private var dialog: SimpleAlertDialog? = null
            override fun doAction(activity: AppCompatActivity) {
                // Throws ClassCastException if the activity is not a MainActivity.
                val mainActivity = activity as MainActivity
                dialog = SimpleAlertDialog(mainActivity)
                // Cancel closes the dialog and asks the controller to drop the pending lookup;
                // setting dialog to null turns any later dismiss in the callbacks into a no-op.
                dialog!!.setNegative(mainActivity.getString(R.string.cancel)) {
                    dialog?.dismiss()
                    dialog = null
                    BrinotorApplication.getInstance().getLiveTrackSessionController().cancelPositionFromSession()
                }
                dialog!!.setShowProgressBar(true)
                // Not cancelable, so Back or an outside tap cannot close it; only the Cancel
                // button or a callback does.
                dialog!!.setCancelable(false)
                dialog!!.show()
                val controller = BrinotorApplication.getInstance().getLiveTrackSessionController()
                controller.getPositionFromSession(sessionId, object :
                    PositionFromSessionListener {
                    override fun onPositionFromSessionSuccess(id: String, position: Position) {
                        dialog?.dismiss()
                        dialog = null
                        // Subscribers get the map centred on the position; everyone else gets the
                        // no-subscription dialog instead.
                        if (BrinotorApplication.getInstance().getSubscriptionStatusUseCase().isSubscribed()) {
                            // The map moves only when the activity is active, search is hidden and
                            // no route is being navigated; otherwise the position is not used.
                            if (mainActivity.isActive() && !mainActivity.isSearchVisible() &&
                                !RouteManager.routeStatus.isNavigating()
                            ) { // non cambio mappa se sto navigando
                                UVMiddleware.setMapPosAndZoom(
                                    position.xMM,
                                    position.yMM,
                                    6.0
                                )
                            }
                        } else {
                            // The dialog is only stored on the dynamic-link controller; nothing
                            // here calls show on it.
                            val subscriptionDialog = createNoSubscriptionDialog(this@TrackSession,activity as MainActivity)
                            BrinotorApplication.getInstance().getMarineConnectionDynamicLinkController().dialog = subscriptionDialog
                        }
                    }

                    override fun onPositionFromSessionError(id: String, errorCode: Int) {
                        val premium = BrinotorApplication.getInstance().getSubscriptionStatusUseCase().isSubscribed()
                        dialog?.dismiss()
                        dialog = null
                        // Code 1 gets a sharing-ended dialog, code 2 gets the subscription dialog
                        // only for non-subscribers, and any other code just closes the progress
                        // dialog.
                        if (errorCode == 1) {
                            BrinotorApplication.getInstance().getMarineConnectionDynamicLinkController()
                            val shareDialog = MaterialAlertDialogBuilder((activity as MainActivity), R.style.Posidonia_AlertDialog)
                                .setTitle(activity.getString(R.string.live_location_sharing_ended))
                                .setMessage(activity.getString(R.string.session_has_ended))
                                .setPositiveButton(R.string.ok, null)
                                .create()
                            BrinotorApplication.getInstance().getMarineConnectionDynamicLinkController().dialog = shareDialog
                        } else if (errorCode == 2) {
                            if (!premium) {
                                val subscriptionDialog = createNoSubscriptionDialog(this@TrackSession,activity as MainActivity)
                                BrinotorApplication.getInstance().getMarineConnectionDynamicLinkController().dialog = subscriptionDialog
                            }
                        }
                    }
                })
            }

            companion object {
                /**
                 * Subscribe opens the purchase invitation for data sharing. Because the dialog
                 * is not cancelable, one of the two buttons must be pressed.
                 */
                fun createNoSubscriptionDialog(
                    session: TrackSession,
                    activity: MainActivity
                ): AlertDialog {
                    return MaterialAlertDialogBuilder(
                        activity,
                        R.style.Posidonia_AlertDialog
                    )
                        .setTitle(R.string.share_live_location_no_subscription_dialog_title)
                        .setMessage(R.string.share_live_location_no_subscription_dialog_body)
                        .setPositiveButton(R.string.nps_action_subscribe) { _, _ ->
                            InvitationToPurchaseDialogFragment.show(activity.supportFragmentManager, Event.PremiumFeature.SHARE_DATA)
                        }
                        .setNegativeButton(R.string.not_now, null)
                        .setCancelable(false).create()
                }
            }
        }

        object RequestCreate : MCDynamicLinkAction() {
            override fun doAction(activity: AppCompatActivity) {
                // At startup the connections screen opens directly, with close_button set in its
                // arguments; otherwise an info dialog is built and stored on the controller.
                if (BrinotorApplication.getInstance().getBackgroundForegroundStatusListener().appStatus == BackgroundForegroundStatusListener.AppStatus.StartUp) {
                    val args = Bundle()
                    args.putBoolean("close_button", true)
                    AppMenu.show(activity,MarineConnectionFragment::class.java, args)
                } else {
                    val dialog = MaterialAlertDialogBuilder(activity, R.style.Posidonia_AlertDialog)
                        .setTitle(R.string.you_receive_connection_request)
                        .setMessage(R.string.to_manage_it_go_to_menu_connections)
                        .setPositiveButton(R.string.ok, null)
                        .create()
                    BrinotorApplication.getInstance().getMarineConnectionDynamicLinkController().dialog = dialog
                }
            }
        }
        /**
         * Running it has no effect, but handlePendingLink still resets the pending link to Unknown
         * afterwards.
         */
        object RequestAccepted : MCDynamicLinkAction() {
            override fun doAction(activity: AppCompatActivity) {
            }
        }
    }

    /**
     * Has no doAction, so handlePendingLink ignores it; it also replaces a link once that link has
     * run.
     */
    object Unknown : MCDynamicLink()
}
