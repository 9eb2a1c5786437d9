/*
 * A MarkerAction whose point is refreshed on every tap. performAction stores the callback's
 * current center in point before delegating, so the base action uses that center instead of the
 * point given at construction.
 */
package it.brinotor.quickInfo.header.actions

import android.graphics.PointF
import com.evvetro.core.internal.CoreActivity
import it.brinotor.quickInfo.header.views.ActionView

class CustomMarkerActionDynamicCenter(
    activity: CoreActivity,
    where: Action.Where_Status,
    point: PointF,
    isOpenedFromMarker: Boolean,
    private val centerCallback: () -> PointF
) : MarkerAction(
    activity,
    where,
    point,
    isOpenedFromMarker
) {
    override fun performAction(v: ActionView) {
        point = centerCallback.invoke()
        super.performAction(v)
    }
}
