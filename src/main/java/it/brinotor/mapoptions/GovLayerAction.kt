/*
 * Menu action that selects the GOV map type. If no chart is active and no trial is running, it
 * calls selectNavMap with true and a premium-feature event. Otherwise it applies the type, updates
 * the footer and checks the "no overlay" option.
 */
package it.brinotor.mapoptions

import it.brinotor.firebase.analytics.Event
import it.brinotor.map.MapType
import it.brinotor.navinapp.InAppProductsManager
import it.brinotor.resources.R

class GovLayerAction(private val isTrialActive: Boolean, private val fragment: MapOptionMainPageFragment) : (()-> Unit) {
    override fun invoke() {
        // GOV
        if (!InAppProductsManager.isAtLeastOneChartActive() && !isTrialActive) {
            fragment.selectNavMap(true, Event.PremiumFeature.MO_SONAR_IMAGERY)
        } else {
            val mapType = MapType.GOV
            fragment.setMapType(mapType)
            fragment.updateMapTypeFooter(mapType)
            fragment.mOverlayGroup.setCheckedByName(fragment.requireActivity().getString(R.string.no_overlay))
        }
    }
}
