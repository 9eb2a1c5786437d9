/*
 * Shows the AIS alarm status in Compose and writes each choice back through a use case bound to
 * the AIS alarm and the alarms repository. The view model's status flow drives the screen. A
 * change is saved first and then pushed into the mutable status, so the screen recomposes with the
 * new state. The companion helpers need no fragment instance: one logs a slider value, and the
 * other writes a slider value into the AIS settings model and labels the slider.
 */
package it.brinotor.settings.alarms.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import it.brinotor.BrinotorApplication
import it.brinotor.appmenu.api.AppMenuFragment
import it.brinotor.mapoptions.ui.MapOptionsSeekBar
import it.brinotor.nativelib.AISSettings
import it.brinotor.settings.alarms.data.repository.AlarmsRepositoryImpl
import it.brinotor.settings.alarms.domain.model.AIS
import it.brinotor.settings.alarms.domain.use_case.AlarmUseCaseImpl
import it.brinotor.settings.alarms.presentation.mapper.toUiState
import it.brinotor.settings.alarms.presentation.ui.AisAlarmScreen
import it.brinotor.settings.alarms.presentation.viewmodel.AlarmViewModel
import it.brinotor.settings.alarms.presentation.viewmodel.AlarmViewModelFactory
import unnamed.toAlarmStatus

/**
 * The AIS alarm: on, snooze or off.
 */
class AisAlarmFragment : AppMenuFragment() {
    private val viewModel: AlarmViewModel by viewModels {
        AlarmViewModelFactory(AlarmUseCaseImpl(AIS, AlarmsRepositoryImpl()))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                val status by viewModel.status.collectAsState()
                // One handler serves all three screen callbacks, because each only hands over the
                // chosen UI state to be converted into an AlarmStatus.
                val onChange = { state: it.brinotor.settings.alarms.presentation.model.AlarmUIState ->
                    val newStatus = state.toAlarmStatus()
                    viewModel.useCase.saveStatus(newStatus)
                    viewModel.statusMutable.value = newStatus
                }
                AisAlarmScreen(Modifier, status.toUiState(), onChange, onChange, onChange)
            }
        }

    /** The AIS alarm's two sliders. */
    enum class SeekBarType { SAFE_RANGE, TIME_TO_INTERSECT }

    companion object {
        /** Logs the slider value under the alarm setting's event. */
        fun saveAlarmSetting(value: Int, event: String) {
            BrinotorApplication.getEventLogger().logEventWithBundle(event, Bundle().apply { putInt("value", value) })
        }

        /** Stores the slider's value in the AIS settings and shows it on the slider. */
        fun setGoodCustomValue(type: SeekBarType, seekBar: MapOptionsSeekBar, progress: Int) {
            // One field is changed on the fetched model, and the whole model is then stored back.
            val model = AISSettings.getAISSettingsModel()
            when (type) {
                SeekBarType.SAFE_RANGE -> model.safeRange = progress
                SeekBarType.TIME_TO_INTERSECT -> model.timeToIntersect = progress
            }
            AISSettings.setAISSettingsModel(model)
            seekBar.setCustomValueToShow(
                when (type) {
                    // For the safe range, progress is used as an index into safeRanges, so it must
                    // lie within that list's bounds; the time slider shows the raw number instead.
                    SeekBarType.SAFE_RANGE -> model.safeRanges[progress]
                    SeekBarType.TIME_TO_INTERSECT -> progress.toString()
                }
            )
        }
    }
}
