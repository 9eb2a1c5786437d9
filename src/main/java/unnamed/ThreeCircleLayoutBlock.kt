package unnamed

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

/**
 * Placement of the three-circle chart: the middle circle centred at the top, the left and right
 * circles at the two edges, lowered by half a circle plus the connecting line, so that the lines
 * from the middle circle reach them.
 */
class ThreeCircleLayoutBlock(
    private val middleCircle: Placeable,
    private val line: Int,
    private val rightCircle: Placeable,
    private val constraints: Constraints,
    private val sideLength: Int,
    private val leftCircle: Placeable,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) = with(scope) {
        val sideY = sideLength / 2 + line
        middleCircle.place((constraints.maxWidth - sideLength) / 2, 0)
        leftCircle.place(0, sideY)
        rightCircle.place(constraints.maxWidth - sideLength, sideY)
    }
}
