/*
 * Holds one pending dynamic link and one dialog for the UI to pick up, and runs the pending link
 * once an activity is available.
 */
package it.brinotor.marineconnection

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import it.brinotor.BrinotorApplication

class MarineConnectionDynamicLinkController {
    var pendingLink: MCDynamicLink? = null
    var dialog: AlertDialog? = null

    /**
     * Only actions run; null or Unknown is left unchanged. After an action runs the link becomes
     * Unknown, so a second call does nothing until a new link is set.
     */
    fun handlePendingLink(activity: AppCompatActivity) {
        val currentLink = pendingLink
        if (currentLink is MCDynamicLink.MCDynamicLinkAction) {
            currentLink.doAction(activity)
            pendingLink = MCDynamicLink.Unknown
        }
    }

    companion object {
        /**
         * JvmStatic exposes this as a static method to Java; it logs a Dlink_received event whose
         * mean parameter is the given string.
         */
        @JvmStatic
        fun logDynamicLinkReceived(mean: String) {
            BrinotorApplication.getEventLogger().logEvent(
                "Dlink_received", bundleOf("mean" to mean)
            )
        }
    }
}
