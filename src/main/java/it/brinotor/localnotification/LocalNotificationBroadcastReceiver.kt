/*
 * Handles the snooze action of local notifications. For an intent with extras whose action names
 * an AIS or warning snooze, it builds the action for the sender and runs it.
 */
package it.brinotor.localnotification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import it.brinotor.localnotification.data.LocalNotificationActionFactory

class LocalNotificationBroadcastReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        // The action strings checked here are the ones the notification manager sets on its snooze
        // intents.
        if (context != null && intent != null && intent.extras != null &&
                action != null && (action.contains("ACTION_SNOOZE_AIS") || action.contains("ACTION_SNOOZE_WARNING"))) {
            // A missing sender becomes an empty string.
            val sender = intent.extras?.getString("sender") ?: ""
            LocalNotificationActionFactory.create(sender, Integer.MIN_VALUE, "")?.execute()
        }
    }
}
