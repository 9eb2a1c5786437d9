/*
 * Keeps a foreground notification while the sonar is active. Watcher SONAR events either stop the
 * notification and release unneeded services, or send a Start for SonarRegistration through the
 * manager. isSonarActive is in the companion object, so code without an instance can run the same
 * check.
 */
package it.brinotor.background

import it.brinotor.BrinotorApplication
import it.brinotor.settings.SettingsData
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.watcher.Watcher
import uv.middleware.UVMiddleware

class SonarForegroundService : GpsForegroundService() {
    override fun isServiceNeeded(): Boolean {
        return isSonarActive()
    }

    override val isAlwaysOn
        get() = isSonarActive()

    override fun getNotificationText(): String {
        return resources.getString(R.string.background_sonar)
    }

    private val sonarListener = object : Watcher.WatcherInterface {
        override fun onDataChanged(which: Watcher.Modules, deviceNodeId: String) {
            if (Watcher.Modules.SONAR == which) {
                if (!isSonarActive()) {
                    stopPersistentNotification()
                    BrinotorApplication.getInstance().getBackgroundGpsManager().updateServices()
                } else {
                    // Going through the manager binds the service if no connection exists. If this
                    // instance is already connected and started, the Start changes nothing.
                    BrinotorApplication.getInstance().getBackgroundGpsManager().performAction(BackgroundGpsManager.ServiceType.SonarRegistration, BackgroundGpsManager.Action.Start)
                }

            }
        }

        override fun onStatusChanged(moduleId: Watcher.Modules, deviceNodeId: String) {
            // Nothing to do
        }
    }

    companion object {
        fun isSonarActive(): Boolean {
            // Active means a connected sonar plus either LSC writing enabled or the
            // SHARE_SONAR_LOGS_KEY preference. That preference counts as true when it has never
            // been set.
            return (UVMiddleware.isSonarConnected() && (SettingsData.getInstance().isLscWritingEnabled || NavSharedPreferencesHelper.getBoolean("SHARE_SONAR_LOGS_KEY", true)))
        }
    }

    override fun onCreate() {
        super.onCreate()
        Watcher.getInstance().addListener(sonarListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        Watcher.getInstance().removeListener(sonarListener)
    }
}
