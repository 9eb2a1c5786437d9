/*
 * A foreground service that is needed only while RouteManager reports active route navigation, and
 * shows the route background text.
 */
package it.brinotor.background

import it.brinotor.route.RouteManager
import it.brinotor.singleAppMarineLakesHD.R

class RouteForegroundService : GpsForegroundService() {
    override fun isServiceNeeded(): Boolean {
        return RouteManager.routeStatus.isNavigating()
    }

    override val isAlwaysOn
        get() = false

    override fun getNotificationText(): String {
        return resources.getString(R.string.background_route)
    }
}
