/*
 * Gives the alarms menu the no-permission message resource and a button label chosen by the
 * caller. Its action asks for POST_NOTIFICATIONS through the given launcher, whose Boolean result
 * reports whether the permission was granted.
 */
package it.brinotor.settings.alarms.presentation

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import it.brinotor.settings.alarms.presentation.api.IAlarmMenuNotificationTextAndActionProvider
import it.brinotor.singleAppMarineLakesHD.R

class NotificationPermissionActionProvider(
    private val text: String,
    private val launcher: ManagedActivityResultLauncher<String, Boolean>
) : IAlarmMenuNotificationTextAndActionProvider {
    override val textResId: Int
        get() = R.string.no_notification_permission_text
    override val buttonText: String
        get() = text
    override val onAction: () -> Unit
        get() = { launcher.launch(Manifest.permission.POST_NOTIFICATIONS) }
}
