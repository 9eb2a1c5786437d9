/*
 * Compose entry points for the alarm settings pages, exposed to Java as the class AlarmsContent by
 * the file annotation. Each one collects view model flows as state, so a new value recomposes its
 * screen. The menu's mode picks one of three screens, and a granted notification permission moves
 * the menu on to the alarm list.
 */
@file:JvmName("AlarmsContent")

package unnamed

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import it.brinotor.settings.alarms.domain.model.AlarmStatus
import it.brinotor.settings.alarms.presentation.AisAlarmFragment
import it.brinotor.settings.alarms.presentation.AlarmsMenuFragment
import it.brinotor.settings.alarms.presentation.AutoGuidanceAlarmFragment
import it.brinotor.settings.alarms.presentation.NotificationPermissionActionProvider
import it.brinotor.settings.alarms.presentation.PhoneSettingsActionProvider
import it.brinotor.settings.alarms.presentation.mapper.toUiState
import it.brinotor.settings.alarms.presentation.model.AlarmUIState
import it.brinotor.settings.alarms.presentation.model.AlarmsUIMode
import it.brinotor.settings.alarms.presentation.ui.AlarmMenuNotificationPermissionScreen
import it.brinotor.settings.alarms.presentation.ui.AlarmsMenuScreen
import it.brinotor.settings.alarms.presentation.ui.AutoGuidanceAlarmScreen
import it.brinotor.settings.alarms.presentation.viewmodel.AlarmViewModel
import it.brinotor.settings.alarms.presentation.viewmodel.AlarmsMenuViewModel
import it.brinotor.singleAppMarineLakesHD.R

/** The status that an alarm widget state stands for. */
fun AlarmUIState.toAlarmStatus(): AlarmStatus = when {
    // isOn is tested first, so a state that is both on and snoozed reports ON. A state that is
    // neither gives OFF.
    isOn -> AlarmStatus.ON
    isSnooze -> AlarmStatus.SNOOZE
    else -> AlarmStatus.OFF
}

/**
 * The alarms menu: the notification permission request, the way to the phone's notification
 * settings, or the alarms, as the fragment's mode says.
 */
@Composable
fun AlarmsMenuContent(viewModel: AlarmsMenuViewModel, fragment: AlarmsMenuFragment) {
    val mode by viewModel.uiMode.collectAsState()
    val data by viewModel.menuState.collectAsState()
    // Only a grant changes the mode. A denial leaves the permission screen showing.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) viewModel.uiModeMutable.value = AlarmsUIMode.Alarms
    }
    when (mode) {
        AlarmsUIMode.RequestNotificationPermission -> AlarmMenuNotificationPermissionScreen(
            Modifier, NotificationPermissionActionProvider(stringResource(R.string.alarm_allow_notifications), launcher)
        )
        AlarmsUIMode.OpenSettings -> AlarmMenuNotificationPermissionScreen(
            Modifier, PhoneSettingsActionProvider(stringResource(R.string.alarm_open_phone_settings), fragment)
        )
        // The menu state is mapped through the use case on every recomposition, using the latest
        // data.
        AlarmsUIMode.Alarms -> AlarmsMenuScreen(
            Modifier,
            viewModel.useCase.toMenuUiState(data),
            { fragment.openFragment(fragment.requireActivity(), AutoGuidanceAlarmFragment::class.java, null) },
            { fragment.openFragment(fragment.requireActivity(), AisAlarmFragment::class.java, null) },
        )
    }
}

/** The auto-guidance alarm: a change is stored, then shown. */
@Composable
fun AutoGuidanceContent(viewModel: AlarmViewModel) {
    val status by viewModel.status.collectAsState()
    // The callback saves first and only then puts the new status into the flow, so the screen
    // shows it after saveStatus returns.
    AutoGuidanceAlarmScreen(Modifier, status.toUiState()) { newStatus ->
        viewModel.useCase.saveStatus(newStatus)
        viewModel.statusMutable.value = newStatus
    }
}
