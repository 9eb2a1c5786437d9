/*
 * Keeps one Connection per ServiceType in a map. execute binds the service class with
 * BIND_AUTO_CREATE on the first Start. The Connection queues actions until onServiceConnected
 * delivers the service, then forwards them to its notification methods. Stop passes the action on,
 * drops the map entry and unbinds. Both public entry points are synchronized on the manager, so
 * map changes never overlap.
 */
package it.brinotor.background

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import it.brinotor.BrinotorApplication
import it.brinotor.utils.GRMNLog

/**
 * Starts, refreshes and stops the foreground services that keep location features running while
 * the app is in background. Each service type is bound once; actions asked before the binding
 * completes are applied when it does.
 */
class BackgroundGpsManager {

    /**
     * The class here is the target of the Intent used for binding.
     */
    enum class ServiceType(val serviceClass: Class<out GpsForegroundService>) {
        TrackRecording(TrackForegroundService::class.java),
        RouteNavigation(RouteForegroundService::class.java),
        ShareLiveLocation(ShareLiveLocationForegroundService::class.java),
        SonarRegistration(SonarForegroundService::class.java)
    }

    enum class Action { Start, Stop, UpdateNotification }

    private val tag = "BackgroundGpsManager"
    /**
     * An entry exists from the first Start until Stop, whether or not the binding has completed
     * yet.
     */
    private val connections = HashMap<ServiceType, Connection>()

    /** The application's own background state. */
    val inBackground: Boolean
        get() = BrinotorApplication.instance?.inBackground ?: false

    private class Connection : ServiceConnection {
        var service: GpsForegroundService? = null
        val pending = ArrayList<Action>()

        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // A binder of another type leaves service null and the queue untouched.
            val bound = (binder as? GpsForegroundService.LocalBinder)?.service ?: return
            service = bound
            // Queued actions run in request order; for example, Start followed by
            // UpdateNotification starts and then refreshes the notification.
            pending.forEach { apply(bound, it) }
            pending.clear()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // With service null again, later actions are queued until the next connection.
            service = null
        }

        fun run(action: Action) {
            val bound = service
            if (bound == null) pending.add(action) else apply(bound, action)
        }

        private fun apply(bound: GpsForegroundService, action: Action) {
            when (action) {
                Action.Start -> bound.startPersistentNotification(false)
                Action.UpdateNotification -> bound.startPersistentNotification(true)
                Action.Stop -> bound.stopPersistentNotification()
            }
        }
    }

    @Synchronized
    fun execute(type: ServiceType, action: Action) {
        val context: Context = BrinotorApplication.getContext()
        var connection = connections[type]
        GRMNLog.debug(tag, "$action $type")
        when (action) {
            Action.Start, Action.UpdateNotification -> {
                if (connection == null) {
                    // A refresh of a service that is not running has nothing to refresh.
                    if (action == Action.UpdateNotification) return
                    connection = Connection()
                    connections[type] = connection
                    // Binding happens before the first run, so the Start is queued until
                    // onServiceConnected.
                    context.bindService(Intent(context, type.serviceClass), connection, Context.BIND_AUTO_CREATE)
                }
                connection.run(action)
            }
            Action.Stop -> {
                if (connection == null) return
                // The Stop is handed to the service before unbinding, while the connection is
                // still registered.
                connection.run(action)
                connections.remove(type)
                context.unbindService(connection)
            }
        }
    }

    /**
     * These four functions all delegate to execute with no extra behaviour.
     */
    fun handle(type: ServiceType, action: Action) = execute(type, action)
    fun handleAction(type: ServiceType, action: Action) = execute(type, action)
    fun performAction(type: ServiceType, action: Action) = execute(type, action)
    fun updateService(type: ServiceType, action: Action) = execute(type, action)

    /** Stops every bound service that its feature no longer needs. */
    @Synchronized
    fun updateServices() {
        // The loop walks a copy because execute(Stop) removes entries from connections.
        // @Synchronized is reentrant, so the nested call does not block.
        for ((type, connection) in HashMap(connections)) {
            // Connections still waiting for their binding have no service and are skipped.
            val bound = connection.service ?: continue
            if (!bound.isServiceNeeded()) execute(type, Action.Stop)
        }
    }
}
