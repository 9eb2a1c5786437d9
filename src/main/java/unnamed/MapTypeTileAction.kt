/*
 * Any index other than 1 or 2 means the nautical chart. The lock check comes first and returns
 * early, so a locked user never reaches setMapType. After the type is set, the sonar chart runs a
 * zoom check, the government chart resets the overlay to the default, and multi-depth mode forces
 * a map refresh.
 */
package unnamed

import it.brinotor.firebase.analytics.Event
import it.brinotor.map.MapType
import it.brinotor.mapoptions.MapOptionBasePage.OverlayType
import it.brinotor.mapoptions.MapOptionMainPageFragment
import uv.middleware.UVMiddleware

/**
 * Map type tiles of the map options main page: 0 nautical chart, 1 sonar chart, 2 government
 * chart. While premium maps are locked the nautical chart stays and the invitation to purchase is
 * shown. The government chart draws no overlay; with multi-depth shading the map is redrawn.
 */
class MapTypeTileAction(
    private val isMultiDepth: Boolean,
    private val fragment: MapOptionMainPageFragment,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        val type = when (index) {
            1 -> MapType.SONAR
            2 -> MapType.GOV
            else -> MapType.NAV
        }
        if (fragment.isPremiumMapLocked()) {
            // The first argument says whether a non-nautical tile was tapped: sonar or government
            // gives true, nautical gives false.
            fragment.selectNavMap(type != MapType.NAV, Event.PremiumFeature.MO_SONAR_IMAGERY)
            return
        }
        fragment.setMapType(type)
        when (type) {
            MapType.SONAR -> fragment.checkForSonarZoom()
            MapType.GOV -> fragment.applyOverlay(0, OverlayType.Default.index)
            else -> {}
        }
        if (isMultiDepth) {
            UVMiddleware.RefreshMap(true)
        }
    }
}
