/*
 * A ShareLocationAction built with an empty fourth argument. Its location is refreshed from the
 * callback on every tap before the base action runs. The float center is truncated toward zero, so
 * a center of (12.9, -3.7) becomes Point(12, -3).
 */
package it.brinotor.quickInfo.header.actions

import android.app.Activity
import android.graphics.Point
import android.graphics.PointF
import it.brinotor.quickInfo.header.views.ActionView

class CustomShareActionDynamicCenter(
    activity: Activity,
    nickname: String,
    location: Point,
    private val centerCallback: () -> PointF
) : ShareLocationAction(
    activity,
    nickname,
    location,
    ""
) {
    override fun performAction(v: ActionView) {
        val center = centerCallback.invoke()
        location = Point(center.x.toInt(), center.y.toInt())
        super.performAction(v)
    }
}
