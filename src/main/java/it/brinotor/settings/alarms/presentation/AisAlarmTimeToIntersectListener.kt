/*
 * When the time-to-intersect seek bar is released, stores the raw progress under
 * ais_time_to_intersect, then has AisAlarmFragment refresh the bar's displayed value.
 */
package it.brinotor.settings.alarms.presentation

import android.widget.SeekBar

import it.brinotor.mapoptions.SimpleMapOptionSeekBarListener
import it.brinotor.mapoptions.ui.MapOptionsSeekBar

class AisAlarmTimeToIntersectListener(private val mapOptionsSeekBar: MapOptionsSeekBar, fragment: AisAlarmFragment): SimpleMapOptionSeekBarListener() {

    override fun onTrackingStopped(seekBar: SeekBar?, progress: Int) {
        AisAlarmFragment.saveAlarmSetting(progress, "ais_time_to_intersect")
        AisAlarmFragment.setGoodCustomValue(AisAlarmFragment.SeekBarType.TIME_TO_INTERSECT, mapOptionsSeekBar, progress)
    }

}
