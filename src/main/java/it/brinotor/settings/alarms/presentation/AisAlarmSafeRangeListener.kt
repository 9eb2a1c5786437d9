/*
 * Drives the AIS safe-range seek bar. While the bar is dragged, progress indexes the AISSettings
 * model's safeRanges to choose the shown label. On release, the model's safeRangeFeet is saved and
 * the displayed value is set.
 */
package it.brinotor.settings.alarms.presentation

import android.widget.SeekBar

import it.brinotor.mapoptions.SimpleMapOptionSeekBarListener
import it.brinotor.mapoptions.ui.MapOptionsSeekBar
import it.brinotor.nativelib.AISSettings

class AisAlarmSafeRangeListener(private val mapOptionsSeekBar: MapOptionsSeekBar, fragment: AisAlarmFragment): SimpleMapOptionSeekBarListener() {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int) {
        val safeRange = AISSettings.getAISSettingsModel().safeRanges[progress]
        mapOptionsSeekBar.setCustomValueToShow(safeRange)
    }

    override fun onTrackingStopped(seekBar: SeekBar?, progress: Int) {
        // Saves the model's safeRangeFeet rather than progress, so the stored value is whatever
        // the model holds at release.
        AisAlarmFragment.saveAlarmSetting(AISSettings.getAISSettingsModel().safeRangeFeet, "ais_safe_range")
        AisAlarmFragment.setGoodCustomValue(AisAlarmFragment.SeekBarType.SAFE_RANGE, mapOptionsSeekBar, progress)
    }

}
