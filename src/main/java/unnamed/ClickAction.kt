/*
 * applyChartNightMode carries out the whole change, and ClickAction only routes the auto button to
 * it.
 */
package unnamed

import android.content.res.Configuration
import android.view.View
import it.brinotor.mapoptions.MapOptionBasePage.ChartNightMode
import it.brinotor.mapoptions.MapOptionMainPageFragment
import it.brinotor.nativelib.MapSettings
import it.brinotor.sharedpreferences.AppPrefs
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.widgets.SegmentControllerButton
import uv.middleware.UVMiddleware

/**
 * Chart night mode buttons of the map options main page (mode 0 auto, 1 on, 2 off in
 * ChartNightMode order): the choice is stored, the engine gets day or night colours (auto follows
 * the system's dark theme), the row shows the choice and the map mode is logged.
 */
fun applyChartNightMode(fragment: MapOptionMainPageFragment, row: View?, mode: ChartNightMode) {
    AppPrefs.setChartNightMode(mode)
    // The system's night flag is read at this moment, so Auto follows a later theme change only
    // when this function runs again.
    val systemNight = (fragment.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    // For example, Auto with the system in dark theme gives Nigth, and Auto in light theme gives
    // Day.
    val display = when (mode) {
        ChartNightMode.On -> UVMiddleware.DisplayMode.Nigth
        ChartNightMode.Off -> UVMiddleware.DisplayMode.Day
        ChartNightMode.Auto -> if (systemNight) UVMiddleware.DisplayMode.Nigth else UVMiddleware.DisplayMode.Day
    }
    // The engine receives the enum's ordinal, so reordering DisplayMode changes what it gets.
    MapSettings.SetDisplayMode(display.ordinal)
    // Exactly one of the three buttons ends up checked. With no row the buttons are skipped, but
    // the mode is still applied.
    row?.findViewById<SegmentControllerButton>(R.id.nightmode_auto)?.isChecked = mode == ChartNightMode.Auto
    row?.findViewById<SegmentControllerButton>(R.id.nightmode_on)?.isChecked = mode == ChartNightMode.On
    row?.findViewById<SegmentControllerButton>(R.id.nightmode_off)?.isChecked = mode == ChartNightMode.Off
    UVMiddleware.RefreshMap(true)
    fragment.logMapUiMode(display)
}

/** The night mode "auto" button (index 1 of the row's actions). */
class ClickAction(private val row: View, private val index: Int, private val fragment: MapOptionMainPageFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any index other than 1 leaves the click without effect.
        if (index == 1) applyChartNightMode(fragment, row, ChartNightMode.Auto)
    }
}
