/*
 * Callback for update completion and for changes in Play Core InstallStatus codes.
 */
package it.brinotor

import com.google.android.play.core.install.model.InstallStatus

interface AppUpdateListener {
    fun onUpdateCompleted()
    fun onInstallStatusChanged(@InstallStatus status: Int)
}
