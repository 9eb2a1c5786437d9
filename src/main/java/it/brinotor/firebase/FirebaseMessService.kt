/*
 * Firebase Cloud Messaging service that tracks the device's messaging token and turns incoming
 * notification payloads into local notifications. The token lives in an observable property, so
 * every assignment calls every registered OnFirebaseTokenListener, whether it comes from the
 * request at construction or from onNewToken. onMessageReceived posts a notification only when the
 * message carries a non-empty title and body and the app's notifications are enabled. Messages on
 * the MC_Channel channel get maximum priority, auto-cancel and a tap action that opens
 * SplashActivity with the payload data as extras.
 */
package it.brinotor.firebase

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import it.brinotor.BrinotorApplication
import it.brinotor.R
import it.brinotor.SplashActivity
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class FirebaseMessService() : FirebaseMessagingService() , TokenHandler {

    /**
     * Listeners receive a call only for assignments made after they are added; being a set, it
     * calls each distinct listener once per change.
     */
    val tokenListeners = mutableSetOf<OnFirebaseTokenListener>()
    /**
     * The token starts as an empty string, not null, and afterChange runs on every assignment,
     * even when the new token equals the old one.
     */
    private val firebaseTokenDelegate = object : ObservableProperty<String?>("") {
        override fun afterChange(property: KProperty<*>, oldValue: String?, newValue: String?) {
            notifyTokenListeners()
        }
    }

    var firebaseToken by firebaseTokenDelegate

    init {
        // Runs in the constructor, so each service instance asks for a token; the result arrives
        // later through the completion listener.
        requestFirebaseToken()
    }

    private fun requestFirebaseToken() {
        // A build without a Firebase project (no FirebaseApp set up) has no messaging token.
        if (FirebaseApp.getApps(BrinotorApplication.getContext()).isEmpty()) return
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            // A failed task leaves the token unchanged and notifies no one.
            if (it.isSuccessful) {
                firebaseToken = it.result
            }
        }
    }

    private fun notifyTokenListeners() {
        tokenListeners.forEach { it.onTokenChanged() }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val localNotification: RemoteMessage.Notification? = message.notification
        if (localNotification != null) {

            // A notification without a body or title is dropped silently, and data-only messages
            // skip this whole block.
            localNotification.body?.let { body ->
                localNotification.title?.let { title ->
                    val channelId = localNotification.channelId
                    val notificationsManager: PushNotificationsManager = BrinotorApplication.instance.pushNotificationsManager
                    val data = message.data
                    //message.getData() contains all key ,value provided in the payload
                    val extras = HashMap<String, String>()
                    // The payload map is copied into a new map before its entries become intent
                    // extras.
                    extras.putAll(data)
                    val context: Context = notificationsManager.context

                    val notificationManager = notificationsManager.notificationManager
                    // The method returns before anything is built if notifications are disabled
                    // for the app.
                    if (!notificationManager.areNotificationsEnabled()) return
                    if (title.isEmpty() || body.isEmpty()) return
                    // Takes the low 32 bits of the current millisecond time, which may be
                    // negative; the same value also serves as the PendingIntent request code.
                    val notificationId: Int = System.currentTimeMillis().toInt()
                    // A missing channel id falls back to Default_Channel.
                    val builder = NotificationCompat.Builder(context, channelId ?: "Default_Channel")
                    builder.setSmallIcon(R.drawable.ic_notification)
                    builder.setStyle(NotificationCompat.BigTextStyle().bigText(body))
                    builder.setContentTitle(title)
                    if (channelId != "MC_Channel") {
                        // Other channels get default priority and no content intent, so tapping
                        // them opens nothing and they are not auto-cancelled.
                        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    } else {
                        builder.setPriority(NotificationCompat.PRIORITY_MAX)
                        builder.setAutoCancel(true)
                        // Click Action
                        val intent = Intent(context, SplashActivity::class.java)
                        val bundle = Bundle()
                        for ((key, value) in extras) {
                            // Every payload entry becomes a string extra on the SplashActivity
                            // intent.
                            bundle.putString(key, value)
                        }
                        intent.putExtras(bundle)

                        // FLAG_IMMUTABLE stops the receiving side from changing the intent's
                        // extras.
                        val callIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE)
                        builder.setContentIntent(callIntent)
                    }
                    notificationManager.notify(notificationId, builder.build())
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        // Assigning through the delegate notifies every registered listener.
        firebaseToken = token
    }
}
