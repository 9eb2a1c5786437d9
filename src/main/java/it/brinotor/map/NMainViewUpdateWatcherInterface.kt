/*
 * Watches TILES data messages for map updates and posts the update offer once. Each message is
 * parsed into MapUpdate and converted to an UpdateCheckResult; only an Updates result with no
 * invitation showing goes further. The offer also needs online mode, updates allowed in settings,
 * a suitable route state and 30 days since the stored last_update_date. When all hold, the
 * listener removes itself and posts an UpdateAvailableRunnable (argument 13) to the main thread.
 * Status changes are ignored.
 */
package it.brinotor.map

import android.view.View
import com.google.gson.Gson
import it.brinotor.BrinotorApplication
import it.brinotor.appcommons.Constants
import it.brinotor.application.MainActivityCallbacks
import it.brinotor.route.RouteManager
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper
import it.brinotor.updatemaps.model.MapUpdate
import it.brinotor.updatemaps.model.UpdateCheckResult
import it.brinotor.updatemaps.model.toUpdateCheckResult
import it.brinotor.watcher.Watcher
import unnamed.UpdateAvailableRunnable
import java.math.BigInteger

internal class NMainViewUpdateWatcherInterface(val mainView: NMainView) : Watcher.WatcherInterface {
    override fun onDataChanged(module: Watcher.Modules, jsonStatus: String) {
        if (Watcher.Modules.TILES == module) {
            val mapUpdate: MapUpdate =
                Gson().fromJson(jsonStatus, MapUpdate::class.java)
            val mapsUpdateInvitationContainer: View? =
                mainView.getMapsUpdateInvitationContainer()
            // Continues only when no invitation is showing and the payload converts to Updates.
            // updateBytes is then taken from that result's bytes.
            if ((mapsUpdateInvitationContainer == null || mapsUpdateInvitationContainer
                        .getVisibility() != View.VISIBLE) && mapUpdate.toUpdateCheckResult() is UpdateCheckResult.Updates
            ) {
                val updateCheckResult: UpdateCheckResult = mapUpdate.toUpdateCheckResult()
                val updateBytes: BigInteger?
                updateBytes = when (updateCheckResult) {
                    UpdateCheckResult.Invalid -> {
                        null
                    }

                    UpdateCheckResult.NoUpdates -> {
                        BigInteger.ZERO
                    }

                    is UpdateCheckResult.Updates -> {
                        updateCheckResult.bytes
                    }
                }
                // The route clause passes when no route is enabled, or when one is enabled but is
                // neither being edited nor navigated. For the 30-day check, 2592000000 ms equals
                // 30 × 24 × 3600 × 1000. When no date is stored, the default is the current time,
                // so the difference is about 0 and no offer is made.
                if (updateBytes != null && Constants.isActiveOnline() && BrinotorApplication.getSettings()
                        .isUpdateAllowed() && (!RouteManager.routeStatus.isEnabled() || !RouteManager.routeStatus.isEditing() && !RouteManager.routeStatus.isNavigating())
                ) {
                    // offer the update at most once every 30 days
                    if (System.currentTimeMillis() - NavSharedPreferencesHelper.getLong(
                            "last_update_date",
                            System.currentTimeMillis()
                        ) >= 2592000000L
                    ) {
                        // The listener is removed before posting, so later TILES messages cannot
                        // trigger the offer again. Nothing in this class writes last_update_date.
                        Watcher.getInstance()
                            .removeListener(mainView.mUpdateWatcherInterface)
                        val callbacks: MainActivityCallbacks? =
                            mainView.mainActivityViewModel
                                .mainActivityCallbacks
                        // Without activity callbacks the runnable is not posted, but the listener
                        // stays removed either way.
                        if (callbacks != null) {
                            callbacks.runOnMain(
                                UpdateAvailableRunnable(
                                    mainView,
                                    13,
                                    updateBytes
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onStatusChanged(module: Watcher.Modules, jsonStatus: String) {
    }
}
