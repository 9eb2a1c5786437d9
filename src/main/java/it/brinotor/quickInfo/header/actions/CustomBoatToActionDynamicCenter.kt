/*
 * A BoatToAction whose point is recomputed on every tap. performAction asks the callback for the
 * current center and stores it in point before the base action runs, so the base action never uses
 * the constructor's point, which may be null.
 */
package it.brinotor.quickInfo.header.actions

import android.graphics.PointF
import com.evvetro.core.internal.CoreActivity
import it.brinotor.quickInfo.header.views.ActionView

class CustomBoatToActionDynamicCenter(
    activity: CoreActivity,
    where: Action.Where_Status,
    point: PointF?,
    whereFrom: String,
    private val centerCallback: () -> PointF
) : BoatToAction(
    activity,
    where,
    point,
    whereFrom
) {
    override fun performAction(v: ActionView) {
        val center = centerCallback.invoke()
        point = center
        super.performAction(v)
    }
}
