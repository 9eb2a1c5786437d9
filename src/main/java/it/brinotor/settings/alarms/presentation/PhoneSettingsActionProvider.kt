/*
 * Gives the alarms menu the phone-settings message resource and a button label chosen by the
 * caller. Its action opens this app's system notification settings page.
 */
package it.brinotor.settings.alarms.presentation

import android.content.Intent
import android.provider.Settings
import it.brinotor.settings.alarms.presentation.api.IAlarmMenuNotificationTextAndActionProvider
import it.brinotor.singleAppMarineLakesHD.R

class PhoneSettingsActionProvider(
    private val text: String,
    private val fragment: AlarmsMenuFragment
) : IAlarmMenuNotificationTextAndActionProvider {
    override val textResId: Int
        get() = R.string.phone_settings_label_text
    override val buttonText: String
        get() = text
    override val onAction: () -> Unit
        get() = {
            val context = fragment.requireContext()
            context.startActivity(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            )
        }
}
