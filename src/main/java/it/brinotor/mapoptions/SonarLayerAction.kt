/*
 * Menu action that selects the SONAR map type. If no chart is active and no trial is running, it
 * calls selectNavMap with a premium-feature event. Otherwise it applies the type, runs the
 * fragment's sonar zoom check, updates the footer and resyncs the overlay check.
 */
package it.brinotor.mapoptions

import it.brinotor.firebase.analytics.Event
import it.brinotor.map.MapType
import it.brinotor.navinapp.InAppProductsManager

class SonarLayerAction(
    private val isTrialActive: Boolean,
    private val fragment: MapOptionMainPageFragment
) : (()-> Unit) {
    override fun invoke() {
        // SONAR
        if (!InAppProductsManager.isAtLeastOneChartActive() && !isTrialActive) {
            fragment.selectNavMap(true, Event.PremiumFeature.MO_SONAR_IMAGERY)
        } else {
            val mapType = MapType.SONAR
            fragment.setMapType(mapType)
            fragment.checkForSonarZoom()
            fragment.updateMapTypeFooter(mapType)
            fragment.syncOverlayCheck()
        }
    }
}
