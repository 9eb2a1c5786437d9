/*
 * Maps chart night mode and overlay choices onto keys in NavSharedPreferencesHelper, so callers
 * pass enum values instead of key strings; each overlay's getter and setter use the same key.
 */
package it.brinotor.sharedpreferences

import it.brinotor.mapoptions.MapOptionBasePage.ChartNightMode
import it.brinotor.mapoptions.MapOptionBasePage.OverlayType

object AppPrefs {

    fun setChartNightMode(nightMode: ChartNightMode) {
        // The mode is stored as its index, so reading it back needs a lookup from index to mode.
        NavSharedPreferencesHelper.putInt(nightMode.index, "CHART_NIGHT_MODE")
    }

    fun isOverlaySelected(type: OverlayType): Boolean {
        // Only four overlay types have keys; any other type always reads as unselected.
        return when (type) {
            OverlayType.SCS -> NavSharedPreferencesHelper.getBoolean("SCS_SELECTED", false)
            // RLS is kept under RF_SELECTED in both this getter and the setter below.
            OverlayType.RLS -> NavSharedPreferencesHelper.getBoolean("RF_SELECTED", false)
            OverlayType.SSM -> NavSharedPreferencesHelper.getBoolean("SSM_SELECTED", false)
            OverlayType.SI -> NavSharedPreferencesHelper.getBoolean("SI_SELECTED", false)
            else -> false
        }
    }

    fun setOverlaySelected(type: OverlayType, selected: Boolean) {

        // Types without a key are ignored, so setting them has no effect.
        when (type) {
            OverlayType.SCS -> NavSharedPreferencesHelper.putBoolean("SCS_SELECTED", selected)
            OverlayType.RLS -> NavSharedPreferencesHelper.putBoolean("RF_SELECTED", selected)
            OverlayType.SSM -> NavSharedPreferencesHelper.putBoolean("SSM_SELECTED", selected)
            OverlayType.SI -> NavSharedPreferencesHelper.putBoolean("SI_SELECTED", selected)
            else -> {}
        }
    }
}
