/*
 * Enables or disables the map options page's sonar density bar when a chart selector broadcast
 * arrives. The page registers it for handle_chartselector while its view exists.
 */
package it.brinotor.mapoptions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import it.brinotor.map.MapType
import it.brinotor.nativelib.MapSettings
import it.brinotor.settings.SettingsData
import it.brinotor.singleAppMarineLakesHD.R

import uv.middleware.UVMiddleware

/**
 * sonarEnabled is the multi-depth flag the page passes in at registration.
 */
class SonarChartSelectorReceiver(val fragment: MapOptionMainPageFragment, private val sonarEnabled: Boolean) :
    BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // With the mode extra, the sonar chart button enables the bar according to sonarEnabled.
        // Any other mode, including a missing value read as 0, needs LSC data with LSC drawing on.
        // Without the extra, the bar changes only when LSC data exists, and then follows whether
        // the sonar map is selected. sonarDensityBar must be bound, or !! throws.
        if (intent.hasExtra("CHARTSELECTOR_MODE_KEY")) {
            if (intent.getExtras()!!.getInt("CHARTSELECTOR_MODE_KEY", 0) == R.id.sonarChartBtn) {
                fragment.sonarDensityBar!!.setEnabled(sonarEnabled)
            } else {
                val lsc = UVMiddleware.sonarHasLSCData()
                val lscolor = lsc && SettingsData.getInstance().isLscDrawingEnabled
                fragment.sonarDensityBar!!.setEnabled(lscolor)
            }
        } else {
            if (UVMiddleware.sonarHasLSCData()) {
                fragment.sonarDensityBar!!.setEnabled((MapSettings.getCurrentSetting().getSelectedMapMode() == MapType.SONAR))
            }
        }
    }
}
