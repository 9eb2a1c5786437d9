package com.garmin.android.composecharts.lib

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import com.garmin.android.composecharts.lib.util.CustomShape

/**
 * This class is used for creating charts UI data representations.
 */
public sealed class PointRepresentation {

  /**
   * Represent a chart data model point belonging to a group.
   */
  public data class GroupPoint(
    val group: Int,
    val sequentialOrder: Float,
    val x: Float,
    val y: Float,
  ) : PointRepresentation()

  /**
   * Represent a simple data point model for chart processing
   */
  public sealed class SimplePoint : PointRepresentation() {
    /**
     * Represent a color-coded chart data model point.
     */
    public data class ColorChartPoint(
      val chartPoint: ChartPoint,
      val color: Color,
    ) : SimplePoint()

    /**
     * Represent a custom chart data model point including a color and a bar width percentage.
     */
    @Deprecated("Use ColorChartPoint or RangeBarConfig instead")
    public data class CustomChartPoint(
      val chartPoint: ChartPoint,
      val color: Color,
      val barWidthPercentage: Float? = null,
    ) : SimplePoint()

    /**
     * Represent a chart data model point.
     */
    public data class ChartPoint(val x: Float, val y: Float) : SimplePoint()

    /**
     * Represent a data point that contains the data point and some custom drawing parameters.
     */
    public data class CustomShapeChartPoint(
      val chartPoint: ChartPoint,
      val customShape: CustomShape?,
      val painterResourceConfig: PainterResourceConfig?,
    ) : SimplePoint()

    /**
     * Represent a data point that contains the data point and some custom drawing parameters using a Painter and color.
     */
    public data class CustomShapePainterChartPoint(
      val chartPoint: ChartPoint,
      val customShape: CustomShape,
      val painter: Painter,
      val color: Color,
      val iconSize: Dp,
    ) : SimplePoint()
  }

  /**
   * Represents a range data point.
   */
  public sealed class RangePoint : PointRepresentation() {
    /**
     * Represent a range data point for a range chart.
     */
    public data class RangeChartPoint(val x: Float, val y1: Float, val y2: Float) : RangePoint()

    /**
     * Represent a custom range data point for a range chart.
     */
    public data class CustomRangeChartPoint(
      val rangeChartPoint: RangeChartPoint,
      val color: Color,
    ) : RangePoint()
  }

  /**
   * Represents a pair data point representation.
   */
  public data class PairChartPoint(
    val firstPoint: SimplePoint.ColorChartPoint,
    val firstColor: Color,
    val secondPoint: SimplePoint.ColorChartPoint,
    val secondColor: Color,
  ) : PointRepresentation()
}
