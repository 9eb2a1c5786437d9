/*
 * Keeps a foreground notification alive while AIS targets are shown from connected devices. It
 * reacts to AIS data changes from Watcher by starting the notification or stopping it and asking
 * the manager to release services that are no longer needed.
 */
package it.brinotor.background

import it.brinotor.BrinotorApplication
import it.brinotor.nativelib.AISSettings
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.watcher.Watcher
import uv.middleware.UVMiddleware

class AISForegroundService : GpsForegroundService() {
    override fun isServiceNeeded(): Boolean {
        // Elvis binds tighter than &&, so a missing settings model counts as false and the service
        // is then not needed even with devices connected.
        return UVMiddleware.AreAisDevicesConnected() && AISSettings.getAISSettingsModel()?.displayAisTargets ?: false
    }

    override val isAlwaysOn
        get() = false

    override fun getNotificationText(): String {
        return resources.getString(R.string.background_ais)
    }

    private val aisListener = object : Watcher.WatcherInterface {
        // Only AIS events matter. If the service is still needed,
        // startPersistentNotification(false) does nothing once the notification is already in
        // foreground.
        override fun onDataChanged(which: Watcher.Modules, deviceNodeId: String) {
            if (Watcher.Modules.AIS == which) {
                if (!isServiceNeeded()) {
                    stopPersistentNotification()
                    BrinotorApplication.getInstance().getBackgroundGpsManager().updateServices()
                } else {
                    startPersistentNotification(false)
                }
            }
        }

        override fun onStatusChanged(moduleId: Watcher.Modules, deviceNodeId: String) { /*unused*/
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The listener is added after super.onCreate has registered the service for background and
        // foreground callbacks, and it is removed in onDestroy.
        Watcher.getInstance().addListener(aisListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        Watcher.getInstance().removeListener(aisListener)
    }
}
