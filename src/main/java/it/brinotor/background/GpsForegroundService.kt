/*
 * Base class for the location foreground services. Each subclass supplies whether it is needed and
 * its notification text. The manager binds through LocalBinder and calls
 * startPersistentNotification or stopPersistentNotification. While the app is in background those
 * calls only record the last request in pendingAction. onForeground replays that request, which
 * the service receives by registering in BrinotorApplication.backgroundListeners during onCreate.
 * isForegroundStarted makes a repeated start a no-op unless an update is asked for.
 */
package it.brinotor.background

import android.annotation.SuppressLint
import android.app.ForegroundServiceStartNotAllowedException
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import it.brinotor.BrinotorApplication
import it.brinotor.application.ApplicationBackgroundStateListener
import it.brinotor.permissions.hasPermissions
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.utils.GRMNLog

abstract class GpsForegroundService : Service(), ApplicationBackgroundStateListener {
    private val tag: String = GpsForegroundService::class.simpleName ?: "GpsForegroundService"

    private val binder = LocalBinder()
    /**
     * Set only after startForeground succeeds and cleared by every stop made in foreground.
     */
    private var isForegroundStarted = false

    /**
     * Holds the last start, update or stop requested while the app was in background; a later
     * request overwrites an earlier one. It is applied when the app returns to foreground.
     */
    private var pendingAction: BackgroundGpsManager.Action? = null

    abstract fun isServiceNeeded(): Boolean
    abstract val isAlwaysOn: Boolean
    abstract fun getNotificationText(): String

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onCreate() {
        super.onCreate()
        // The registration must be removed in onDestroy; otherwise the application's listener list
        // keeps a reference to a destroyed service.
        BrinotorApplication.backgroundListeners.add(this)
    }

    override fun onDestroy() {
        BrinotorApplication.backgroundListeners.remove(this)
        super.onDestroy()
    }

    override fun onBackground() {}

    override fun onForeground() {
        // The pending action is cleared before it is applied. If the app is back in background by
        // then, the call records it again rather than losing it.
        when (pendingAction.also { pendingAction = null }) {
            BackgroundGpsManager.Action.Start -> startPersistentNotification(false)
            BackgroundGpsManager.Action.UpdateNotification -> startPersistentNotification(true)
            BackgroundGpsManager.Action.Stop -> stopPersistentNotification()
            null -> {}
        }
    }

    /**
     * START_NOT_STICKY means the system does not recreate the service after killing it; it comes
     * back only through a new bind.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) = START_NOT_STICKY

    inner class LocalBinder : Binder() {
        /**
         * Gives the binding side the running service instance directly, so it works only for
         * clients in the same process.
         */
        val service: GpsForegroundService get() = this@GpsForegroundService
    }

    @SuppressLint("NewApi")
    fun startPersistentNotification(justUpdate: Boolean) {
        /**
         * Starting a foreground service from the background throws on API 31+, so here the request
         * is only recorded until the app returns to foreground.
         */
        if (BrinotorApplication.getInstance().getBackgroundGpsManager().inBackground) {
            GRMNLog.debug(tag, "startPersistentGpsNotification() is in background")
            pendingAction = if (justUpdate) {
                BackgroundGpsManager.Action.UpdateNotification
            } else {
                BackgroundGpsManager.Action.Start
            }
            return
        }

        GRMNLog.debug(tag, "startPersistentGpsNotification()")
        // Either fine or coarse location permission is enough.
        val hasPermission = (hasPermissions("android.permission.ACCESS_FINE_LOCATION") || hasPermissions("android.permission.ACCESS_COARSE_LOCATION"))

        // All three must hold. For example, with the notification already started, a Start
        // (justUpdate false) does nothing, while an UpdateNotification rebuilds the notification
        // with fresh text.
        if (isServiceNeeded() && (!isForegroundStarted || justUpdate) && hasPermission) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    // Only above TIRAMISU is the location service type passed to startForeground.
                    // Versions from S to TIRAMISU use the two-argument form inside the same try.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        // The id comes from the subclass's class, so each service type keeps its
                        // own notification, and an update replaces it under the same id.
                        startForeground(
                            this::class.java.hashCode(),
                            buildNotification(),
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
                        )
                        GRMNLog.debug(tag, "Launching FGS with type location for ${this::class.java.name}")
                    } else {
                        startForeground(this::class.java.hashCode(), buildNotification())
                        GRMNLog.debug(tag, "Launching FGS for ${this::class.java.name}")
                    }
                } catch (e: ForegroundServiceStartNotAllowedException) {
                    GRMNLog.error(tag, "Exception -> Trying to start foreground service from background state: ${this::class.java.name}")
                    // Returning here leaves isForegroundStarted false, so a later start tries
                    // again.
                    return
                }
            } else {
                startForeground(this::class.java.hashCode(), buildNotification())
            }
            isForegroundStarted = true
        }
    }

    @SuppressLint("NewApi")
    fun stopPersistentNotification() {
        if (BrinotorApplication.getInstance().getBackgroundGpsManager().inBackground) {
            GRMNLog.debug(tag, "stopPersistentGpsNotification() is in background")
            pendingAction = BackgroundGpsManager.Action.Stop
            return
        }
        GRMNLog.debug(tag, "stopPersistentGpsNotification()")
        if (isForegroundStarted) {
            // STOP_FOREGROUND_REMOVE also removes the notification from the shade.
            stopForeground(STOP_FOREGROUND_REMOVE)
        }
        isForegroundStarted = false
    }

    private fun buildNotification(): Notification {
        // Tapping the notification opens the app's launch activity. FLAG_IMMUTABLE keeps the
        // wrapped intent unchangeable.
        val pendingIntent = PendingIntent.getActivity(
            this@GpsForegroundService,
            0,
            packageManager.getLaunchIntentForPackage(packageName),
            PendingIntent.FLAG_IMMUTABLE
        )
        // The platform builder is used from S on so that FOREGROUND_SERVICE_IMMEDIATE can show the
        // notification without the default display delay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return Notification.Builder(this, "BACKGROUND_ACTIVITIES").apply {
                setSmallIcon(R.drawable.ic_stat_name)
                setShowWhen(false)
                setStyle(Notification.BigTextStyle())
                setContentTitle("Boating")
                setContentText(getNotificationText())
                setContentIntent(pendingIntent)
                setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
            }.build()
        } else {
            return NotificationCompat.Builder(this, "BACKGROUND_ACTIVITIES")
                .setSmallIcon(R.drawable.ic_stat_name)
                .setShowWhen(false)
                .setStyle(NotificationCompat.BigTextStyle())
                .setContentTitle("Boating")
                .setContentText(getNotificationText())
                .setContentIntent(pendingIntent)
                .build()
        }
    }
}
