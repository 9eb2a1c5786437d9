/*
 * Fixed provider for previews: a no-permission message resource, a literal English button label
 * and an action that does nothing.
 */
package it.brinotor.settings.alarms.presentation.ui

import it.brinotor.settings.alarms.presentation.api.IAlarmMenuNotificationTextAndActionProvider
import it.brinotor.singleAppMarineLakesHD.R

class AlarmMenuNotificationPermissionPreviewProvider :
    IAlarmMenuNotificationTextAndActionProvider {
    override val textResId: Int
        get() = R.string.no_notification_permission_text
    /**
     * This label is a literal, so it is not localized the way textResId is.
     */
    override val buttonText: String
        get() = "Enable notifications"
    override val onAction: () -> Unit
        get() = { }
}
