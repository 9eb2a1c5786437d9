/*
 * Listens on the Watcher bus for sign-in module status messages about consents and reports each
 * outcome back to the ProfileFragmentAppMenu that created it. Every SSO_CONTROLLER message is
 * parsed from JSON into a Status. A successful get sets consentsGetResult to true, while a failed
 * get or either set outcome sets it to false; onConsentsResolved is then called and the menu's
 * stored listener is removed. Not-authorized statuses only close the progress dialog and
 * unregister, leaving consentsGetResult unchanged.
 */
package it.brinotor.profile

import com.google.gson.Gson
import it.brinotor.utils.GRMNLog
import it.brinotor.watcher.Watcher
import uv.models.Status

class ConsentsWatcher(private val appMenu: ProfileFragmentAppMenu) :
    Watcher.WatcherInterface {
    override fun onStatusChanged(module: Watcher.Modules, message: String) {
        if (module == Watcher.Modules.SSO_CONTROLLER) {
            GRMNLog.d("AppMenuFragment", "message:$message")
            val gson = Gson()
            // Gson yields null for an empty message, and in that case nothing is done.
            val statusToShow = gson.fromJson(message, Status::class.java) as Status? ?: return
            if (statusToShow.status == "consents_get_failed") {
                appMenu.consentsGetResult = false
                appMenu.onConsentsResolved()
                Watcher.getInstance().removeListener(appMenu.consentsWatcherListener)
            } else if (statusToShow.status == "consents_set_succeded") {
                appMenu.consentsGetResult = false
                appMenu.onConsentsResolved()
                Watcher.getInstance().removeListener(appMenu.consentsWatcherListener)
                GRMNLog.i("AppMenuFragment", "Consents set")
            } else if (statusToShow.status == "consents_get_succeded") {
                appMenu.consentsGetResult = true
                appMenu.onConsentsResolved()
                Watcher.getInstance().removeListener(appMenu.consentsWatcherListener)
            } else if (statusToShow.status == "consents_set_failed") {
                appMenu.consentsGetResult = false
                appMenu.onConsentsResolved()
                Watcher.getInstance().removeListener(appMenu.consentsWatcherListener)
                GRMNLog.i("AppMenuFragment", "Consents set")
            } else if (statusToShow.status == "consents_get_not_authorized" || statusToShow.status == "consents_set_not_authorized") {
                // The listener is read before the dismiss, because the progress dialog's dismiss
                // callback sets consentsWatcherListener to null.
                val listener = appMenu.consentsWatcherListener
                if (appMenu.mProgress.isShowing)
                    appMenu.mProgress.dismiss()
                Watcher.getInstance().removeListener(listener)
            }
        }
    }

    /**
     * Data changes are ignored; only status messages matter here.
     */
    override fun onDataChanged(module: Watcher.Modules, message: String) {}
}
