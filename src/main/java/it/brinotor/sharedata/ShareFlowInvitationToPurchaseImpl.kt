/*
 * Shows the premium-feature purchase invitation for data sharing on the given activity's fragment
 * manager. ShareFlowFragment calls it when it receives NoSubscription.
 */
package it.brinotor.sharedata

import androidx.fragment.app.FragmentActivity
import it.brinotor.billing.ui.invitations.InvitationToPurchaseDialogFragment
import it.brinotor.firebase.analytics.Event

class ShareFlowInvitationToPurchaseImpl : ShareFlowInvitationToPurchase {

    fun showInvitationToPurchase(activity: FragmentActivity) {
        with(activity.supportFragmentManager) {
            InvitationToPurchaseDialogFragment.show(this, Event.PremiumFeature.SHARE_DATA)
        }
    }
}
