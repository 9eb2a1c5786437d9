/*
 * Maps each upsell mode to a premium feature and opens the purchase invitation for it through the
 * activity's fragment manager.
 */
package it.brinotor.ui.dialogs

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import it.brinotor.billing.ui.invitations.InvitationToPurchaseDialogFragment
import it.brinotor.firebase.analytics.Event
import it.brinotor.utils.MercatorPoint

/**
 * Opens the invitation to purchase for a locked feature, from the upsell balloons
 * (EnjoyNavPlusPopup). Each contents mode names the premium feature it invites to.
 */
object EnjoyDialogFragment {

    /**
     * Only the feature is passed on, so two modes with the same feature would show the same
     * invitation.
     */
    enum class ContentsShowMode(val premiumFeature: Event.PremiumFeature) {
        eMapOption(Event.PremiumFeature.MO_SEABED_AREAS),
        eSCSAndRF(Event.PremiumFeature.MO_SCS),
        eDownload(Event.PremiumFeature.CHART_DOWNLOAD),
        eMapOptionUGCAndSettingsUGC(Event.PremiumFeature.MAP_UPDATE)
    }

    /** point is where the user is (or the map centre); the invitation does not depend on it. */
    @JvmStatic
    fun ShowEnjoyDialog(activity: Activity?, mode: ContentsShowMode, point: MercatorPoint?) {
        // A null activity, or one that is not a FragmentActivity, returns without showing
        // anything.
        val host = activity as? FragmentActivity ?: return
        InvitationToPurchaseDialogFragment.show(host.supportFragmentManager, mode.premiumFeature)
    }
}
