/*
 * Indexes 1 to 4 share overlay(), which checks premium status and either applies that overlay or
 * falls back to no overlay, naming the feature for the purchase invitation. Index 0 applies the
 * default overlay without a check, 5 goes back through the back dispatcher, and any other index
 * does nothing.
 */
package unnamed

import it.brinotor.firebase.analytics.Event
import it.brinotor.mapoptions.MapOptionBasePage.OverlayType
import it.brinotor.mapoptions.MapOptionMainPageFragment

/**
 * Tile and title-bar actions of the map options main page, chosen by index: 0 no overlay,
 * 1 satellite imagery, 2 sonar chart shading, 3 relief shading, 4 mosaic shading (overlays are
 * premium: free users get "no overlay" and the invitation to purchase), 5 closes the page.
 */
class PageAction(private val fragment: MapOptionMainPageFragment, private val index: Int) : () -> Unit {

    override fun invoke() {
        when (index) {
            0 -> fragment.applyOverlay(0, OverlayType.Default.index)
            1 -> overlay(OverlayType.SI, Event.PremiumFeature.MO_SATELLITE)
            2 -> overlay(OverlayType.SCS, Event.PremiumFeature.MO_SCS)
            3 -> overlay(OverlayType.RLS, Event.PremiumFeature.MO_RELIEF_SHADING)
            4 -> overlay(OverlayType.SSM, Event.PremiumFeature.MO_SONAR_IMAGERY)
            5 -> fragment.activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    private fun overlay(type: OverlayType, feature: Event.PremiumFeature) {
        if (fragment.isPremium) {
            // 1 is passed as applyOverlay's first argument for a chosen overlay, while the
            // no-overlay case passes 0.
            fragment.applyOverlay(1, type.index)
        } else {
            fragment.selectNoOverlay(feature)
        }
    }
}
