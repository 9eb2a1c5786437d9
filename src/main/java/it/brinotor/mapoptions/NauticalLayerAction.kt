/*
 * Menu action that selects the NAV map type. If no chart is active and no trial is running, it
 * calls selectNavMap with a premium-feature event. Otherwise it applies the type, updates the
 * footer and resyncs the overlay check.
 */
package it.brinotor.mapoptions

import it.brinotor.firebase.analytics.Event
import it.brinotor.map.MapType
import it.brinotor.navinapp.InAppProductsManager

class NauticalLayerAction(private val isTrialActive: Boolean, private val fragment: MapOptionMainPageFragment) : (()->Unit) {
    override fun invoke() {
        if (!InAppProductsManager.isAtLeastOneChartActive() && !isTrialActive) {
            fragment.selectNavMap(true, Event.PremiumFeature.MO_SONAR_IMAGERY)
        } else {
            val mapType = MapType.NAV
            fragment.setMapType(mapType)
            fragment.updateMapTypeFooter(mapType)
            fragment.syncOverlayCheck()
        }
    }
}
