/*
 * Click handler that sets the GPS link action to course-up mode through LocationButtonManager,
 * ignoring the clicked view.
 */
package it.brinotor.mapoptions

import android.view.View

import it.brinotor.gps.LocationButtonManager

internal object GpsCourseUpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        LocationButtonManager.setGpsLinkAction(
            LocationButtonManager.PossibleAction.ACTION_COURSEUP
        )
    }
}
