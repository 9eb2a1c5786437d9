/*
 * Updates the route navigation console from a location fix. It acts only while a route is being
 * navigated, the panel is to be shown and a location is given. It then scales the speed by the
 * unit setting and builds RouteNavigationData with the bearing and the target waypoint index. The
 * result is pushed to the console.
 */
package it.brinotor.map

import android.content.Context
import android.location.Location
import it.brinotor.enm.RouteNavigationConsoleView
import it.brinotor.route.RouteManager
import it.brinotor.settings.SettingsData

fun updateNavigationConsole(
    context: Context?,
    location: Location?,
    showNavigationPanel: Boolean,
    navigationConsole: RouteNavigationConsoleView?
) {
    val settingsData: SettingsData? = SettingsData.getInstance()
    if (RouteManager.routeStatus.isNavigating() && showNavigationPanel) {
        // In this branch the settings and the console must both be non-null, or the !! throws.
        settingsData!!
        if (location != null) {
            val bearing = location.getBearing()
            val speed = location.getSpeed()
            // factor converting m/s into the configured unit
            val speedFactor: Double
            val distanceUnits: Int = settingsData.getDistanceUnits()
            // Unit setting 2 multiplies the speed by about 1.944, setting 3 by about 2.237, and
            // any other value by 3.6. For example, 5 m/s becomes 18 with the default factor, or
            // about 9.72 with setting 2.
            if (distanceUnits != 2) {
                if (distanceUnits != 3) {
                    speedFactor = 3.6
                } else {
                    speedFactor = 2.237408231974978
                }
            } else {
                speedFactor = 1.9435611405359934
            }
            val navigationData = RouteNavigationData.create(
                context,
                settingsData,
                bearing,
                (speed * speedFactor).toFloat(),
                RouteManager.routeStatus.navigationData.targetWPIndex
            )
            navigationConsole!!.setNavigationData(navigationData)
        }
    }
}
