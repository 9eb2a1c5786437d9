/*
 * Contract supplying a message resource, button label and button action.
 */
package it.brinotor.settings.alarms.presentation.api

interface IAlarmMenuNotificationTextAndActionProvider {
    val textResId: Int
    val buttonText: String
    val onAction: () -> Unit
}
