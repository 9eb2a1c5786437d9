/*
 * Asks the fragment for the point on each call, so a later change of its url is followed. Every
 * index gives the same point.
 */
package unnamed

import android.graphics.PointF
import it.brinotor.quickInfo.ObjectInfoFragment

/**
 * Where an object-info header action acts, read at tap time (index: 0 go-to, 1 marker, 2 share):
 * the item's point with the engine's offset for its url, or its screen point.
 */
class DynamicCenterProvider(private val fragment: ObjectInfoFragment, private val index: Int) : () -> PointF {
    override fun invoke(): PointF = fragment.getNavItemPoint(fragment.url)
}
