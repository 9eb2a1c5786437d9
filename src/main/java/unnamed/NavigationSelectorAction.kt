/*
 * Maps the mode to one of three GPS click listener objects, with any mode other than 1 or 2
 * meaning north up, and fires it with a null view. The link mode buttons are then refreshed so
 * their look matches.
 */
package unnamed

import it.brinotor.mapoptions.MapOptionMainPageFragment
import it.brinotor.mapoptions.GpsCompassClickListener
import it.brinotor.mapoptions.GpsCourseUpClickListener
import it.brinotor.mapoptions.GpsLinkedClickListener

/**
 * Orientation selector of the map options main page: 0 north up (map linked to the position),
 * 1 head up (compass), 2 course up; the buttons then show the new mode. The id (11) names the
 * selector.
 */
class NavigationSelectorAction(private val fragment: MapOptionMainPageFragment, private val id: Int) : (Int) -> Unit {

    override fun invoke(mode: Int) {
        val button = when (mode) {
            1 -> GpsCompassClickListener
            2 -> GpsCourseUpClickListener
            else -> GpsLinkedClickListener
        }
        button.onClick(null)
        // Runs after the click, so the buttons read the mode that was just set.
        fragment.updateLinkModeButtons()
    }
}
