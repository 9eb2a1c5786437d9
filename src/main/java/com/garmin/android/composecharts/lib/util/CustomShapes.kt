package com.garmin.android.composecharts.lib.util

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * Defines a triangle shape for use in charts.
 *
 * This shape is created by dynamically generating a [Path] object based on the size of the canvas.
 */
internal val TriangleShape: Shape = object : Shape {
    // The centre is half the size, so the path fills the whole outline bounds.
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline = Outline.Generic(
        path = buildShapePath(size.width / 2f, size.height / 2f, ShapeType.TRIANGLE, size.width, size.height)
    )
}

/**
 * Defines a diamond shape for use in charts.
 *
 * This shape is created by dynamically generating a [Path] object based on the size of the canvas.
 */
internal val DiamondShape: Shape = object : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline = Outline.Generic(
        path = buildShapePath(size.width / 2f, size.height / 2f, ShapeType.DIAMOND, size.width, size.height)
    )
}

/**
 * Returns the path for the specified shape.
 *
 * @param x The x-coordinate of the center point.
 * @param y The y-coordinate of the center point.
 * @param shapeType The type of shape
 * @param width The width of the shape.
 * @param height The height of the shape.
 * @return The [Path] for the shape.
 */
private fun buildShapePath(x: Float, y: Float, shapeType: ShapeType, width: Float, height: Float): Path {
    // With a 100x80 size and centre (50,40), the triangle runs apex (50,0), then (100,80), then
    // (0,80). The diamond touches (50,0), (100,40), (50,80) and (0,40).
    return when (shapeType) {
        ShapeType.TRIANGLE -> Path().apply {
            moveTo(x, y - height / 2)
            lineTo(x + width / 2, y + height / 2)
            lineTo(x - width / 2, y + height / 2)
            // Drawing back to the apex closes the outline without calling close().
            lineTo(x, y - height / 2)
        }

        // Each vertex of the diamond sits at the midpoint of one edge of the bounding box.
        ShapeType.DIAMOND -> Path().apply {
            moveTo(x, y - height / 2)
            lineTo(x + width / 2, y)
            lineTo(x, y + height / 2)
            lineTo(x - width / 2, y)
            lineTo(x, y - height / 2)
        }

        else -> Path()
    }
}
