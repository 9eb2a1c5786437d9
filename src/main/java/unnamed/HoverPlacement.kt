/*
 * Places two children that were measured beforehand: the content bubble at the top, then the
 * triangle directly under it, its tip centred on the hovered point.
 */
package unnamed

import androidx.compose.ui.layout.Placeable
import kotlin.jvm.internal.Ref

/**
 * Placement of a chart's hover: the content bubble at its (clamped) x offset on top, then the small
 * triangle below it, at the hovered point.
 */
class HoverPlacement(
    private val measuredHoverContent: Placeable,
    private val measuredHoverContentOffsetX: Ref.IntRef,
    private val measuredTriangle: Placeable,
    private val smallTriangleTipOffset: Int,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) = with(scope) {
        // The x offset is read from the shared IntRef when placement runs, so a value written
        // after construction is the one used.
        measuredHoverContent.place(measuredHoverContentOffsetX.element, 0)
        // Example: tip offset 50 and triangle width 12 give x 44, which centres the triangle on
        // the tip; y equals the bubble's height.
        measuredTriangle.place(smallTriangleTipOffset - measuredTriangle.width / 2, measuredHoverContent.height)
    }
}
