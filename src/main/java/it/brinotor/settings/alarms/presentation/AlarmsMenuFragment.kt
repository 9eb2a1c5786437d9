/*
 * Shows the alarms menu as a Compose screen driven by AlarmsMenuViewModel. On each resume it sets
 * the view model's UI mode from the notification permission and the system notification switch,
 * then reloads alarm data from the repository into the menu state. The Compose content also gets
 * the fragment itself, which lets it call openChannelSettings.
 */
package it.brinotor.settings.alarms.presentation

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import it.brinotor.appmenu.api.AppMenuFragment
import it.brinotor.settings.alarms.presentation.model.AlarmsUIMode
import it.brinotor.settings.alarms.presentation.viewmodel.AlarmsMenuViewModel
import unnamed.AlarmsMenuContent

class AlarmsMenuFragment : AppMenuFragment() {
    val viewModel: AlarmsMenuViewModel by viewModels { AlarmsMenuViewModel.Factory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).apply {
        setContent { AlarmsMenuContent(viewModel, this@AlarmsMenuFragment) }
    }

    /**
     * Opens the system settings page for one notification channel of this app, identified by
     * channelId.
     */
    fun openChannelSettings(channelId: String) {
        val context = requireContext()
        val intent = Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS").apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, context.applicationInfo.packageName)
            putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        }
        context.startActivity(intent)
    }

    override fun onResume() {
        super.onResume()

        // Choose the UI from the notification permission state and the system notification setting
        viewModel.uiModeMutable.value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // The permission is missing on Android 13 or later. If the system says a rationale
            // should be shown, the screen offers the settings route instead of another request
            // dialog.
            if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) AlarmsUIMode.OpenSettings else AlarmsUIMode.RequestNotificationPermission
        } else if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            AlarmsUIMode.Alarms
        } else AlarmsUIMode.OpenSettings

        viewModel.menuStateMutable.value = viewModel.useCase.repository.loadAlarmsData()
    }
}
