/*
 * Finishes the asynchronous consent load that ToggleFragment starts when no consents are cached.
 * It waits for an SSO controller status on the Watcher and unregisters itself after the first
 * consent status it recognises. On a successful read, it copies the matching consent into the
 * fragment's switch. The switch listener is detached while the value is set, so the update does
 * not start a consent change. The listener is then reattached and the loading state cleared.
 */
package it.brinotor.account

import com.google.gson.Gson
import it.brinotor.nativelib.auth.SSOAuthController
import it.brinotor.utils.GRMNLog
import it.brinotor.watcher.Watcher
import uv.models.Status

class RetrieveConsentsListener(private val toggleFragment: ToggleFragment) : Watcher.WatcherInterface {
    override fun onDataChanged(updateModule: Watcher.Modules, message: String) {}

    override fun onStatusChanged(updateModule: Watcher.Modules, message: String) {
        if (updateModule == Watcher.Modules.SSO_CONTROLLER) {
            GRMNLog.d("PrivacySettingsMenuFragment", "message:" + message)
            // A null parse result ends handling and keeps the listener registered for the next
            // status.
            val mess = Gson().fromJson(message, Status::class.java) ?: return
            // Failure statuses and set results only unregister this listener, leaving the switch
            // and spinner as they are.
            if (mess.status.equals("consents_get_failed", ignoreCase = true) || mess.status.equals("consents_get_not_authorized", ignoreCase = true) || mess.status.equals("consents_set_failed", ignoreCase = true) || mess.status.equals("consents_set_not_authorized", ignoreCase = true) || mess.status.equals("consents_set_succeded", ignoreCase = true) ) {
                Watcher.getInstance().removeListener(this)
            } else if (mess.status.equals("consents_get_succeded", ignoreCase = true)) {
                Watcher.getInstance().removeListener(this)

                ConsentsManager.getInstance()

                val consents = SSOAuthController.GetConsents()

                toggleFragment.toggleSwitch?.setOnCheckedChangeListener(null)

                // toggleType picks which consent field applies, and a null field shows as off. Any
                // other type leaves the switch unchanged, but the listener is still reattached and
                // loading cleared.
                if (toggleFragment.toggleType != null && toggleFragment.toggleType == ToggleFragment.TYPES.MARKETING) {
                    toggleFragment.toggleSwitch?.isChecked = consents.marketingConsent ?: false
                } else if (toggleFragment.toggleType != null && toggleFragment.toggleType == ToggleFragment.TYPES.TRACKING) {
                    toggleFragment.toggleSwitch?.isChecked = consents.udsConsent ?: false
                } else if (toggleFragment.toggleType != null && toggleFragment.toggleType == ToggleFragment.TYPES.MARINE_LIVE_TRACK) {
                    toggleFragment.toggleSwitch?.isChecked = consents.marineLiveTrackConsent ?: false
                }else if (toggleFragment.toggleType != null && toggleFragment.toggleType == ToggleFragment.TYPES.ANALYTICS) {
                    toggleFragment.toggleSwitch?.isChecked = consents.shareDataConsent ?: false
                }
                toggleFragment.toggleSwitch?.setOnCheckedChangeListener(toggleFragment.checkChangeListener)
                toggleFragment.setLoading(false)
            }
        }
    }
}
