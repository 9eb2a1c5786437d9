/*
 * Refreshes a shared item for subscribed users, with optional dialogs. Each call launches a
 * coroutine on the main dispatcher, builds a progress dialog there, then moves to the IO
 * dispatcher to check the subscription and work with a ShareController. For subscribers the item
 * is updated only when it already has subscribers, and the callback then gets CONTINUE.
 * Non-subscribers see a purchase invitation when showDialogs is true, and the callback is not
 * called. Every UI step hops back to the main dispatcher.
 */
package it.brinotor.sharedata

import androidx.fragment.app.FragmentActivity
import it.brinotor.common.header.ShareAction
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.brinotor.BrinotorApplication
import it.brinotor.billing.ui.invitations.InvitationToPurchaseDialogFragment
import it.brinotor.dialog.createErrorDialog
import it.brinotor.firebase.analytics.Event
import it.brinotor.nativelib.marineconnections.ShareController
import it.brinotor.nativelib.marineconnections.ShareControllerSdk
import it.brinotor.singleAppMarineLakesHD.R
import java.util.Objects
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps no per-call state, because each refreshShare call creates and destroys its own share
 * controller.
 */
class ShareUpdateControllerImpl(
    private val mainDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher
) : ShareUpdateController {

    private val scope = CoroutineScope(mainDispatcher)

    override fun refreshShare(
        id: Long,
        activity: FragmentActivity,
        showDialogs: Boolean,
        callback: ((ShareAction) -> Unit)?
    ) {
        scope.launch {
            // Built before the IO switch so it is created on the main thread. It is shown only
            // when showDialogs is true and subscribers exist.
            val progressDialog = MaterialAlertDialogBuilder(activity, R.style.Posidonia_AlertDialog)
                .setTitle(activity.getString(R.string.gpx_preparing))
                .setView(R.layout.share_progress_dialog_layout)
                .setCancelable(false)
                .create()

            withContext(ioDispatcher) {
                val isPremium = BrinotorApplication.getInstance().getSubscriptionStatusUseCase().isSubscribed()
                if (isPremium) {
                    // A new controller is made for each call, rooted at the activity's cache
                    // directory.
                    val shareController: ShareController =
                        ShareControllerSdk(
                            Objects.requireNonNull(activity.cacheDir.absolutePath),
                            ioDispatcher
                        )
                    shareController.init()
                    // The finally block releases the controller even if fetching subscribers or
                    // updating throws. Such an exception also skips the callback.
                    try {
                        val subscribersList = shareController.getSubscribersList(id)
                        // With no subscribers nothing is sent, but the callback still gets
                        // CONTINUE, and it runs on the IO dispatcher.
                        if (subscribersList.isNotEmpty()) {
                            withContext(mainDispatcher) { if (showDialogs) progressDialog.show() }
                            val shareItemResponse = shareController.updateSharedItem(id)
                            withContext(mainDispatcher) { if (showDialogs) progressDialog.dismiss() }
                            // The error dialog appears only for a server error flagged in the
                            // response, and only when dialogs are allowed.
                            if (showDialogs && shareItemResponse.serverError) {
                                withContext(mainDispatcher) {
                                    activity.createErrorDialog()
                                }
                            }
                        }
                    } finally {
                        shareController.destroy()
                    }
                    // The callback only runs when sharing is available to the user
                    callback?.invoke(ShareAction.CONTINUE)
                } else {
                    // Without showDialogs, a non-subscriber gets no feedback at all.
                    if (showDialogs) {
                        withContext(mainDispatcher) {
                            InvitationToPurchaseDialogFragment.show(
                                activity.supportFragmentManager,
                                Event.PremiumFeature.SHARE_DATA
                            )
                        }
                    }
                }
            }
        }
    }
}
