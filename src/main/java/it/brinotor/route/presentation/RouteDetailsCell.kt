/*
 * Draws one clickable row of a route-details list with Jetpack Compose: a leg strip split into an
 * incoming and an outgoing half, a waypoint circle or warning icon over it, and up to three lines
 * of text. RouteDetailsCell reads everything from the RouteDetailsStateHolder it is given. Its
 * cosmeticData drives LegIndicator and WayPointOrWarningIcon, and its textData drives
 * RouteDetailsTexts. ConstraintLayout places the two leg halves in the icon's column and stacks
 * them to share the cell height, so the line runs unbroken through the icon. An optional divider
 * marks the bottom edge from the icon onward.
 */
package it.brinotor.route.presentation

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import it.brinotor.posidonia.compose.divider.Divider
import it.brinotor.route.presentation.data.LegData
import it.brinotor.route.presentation.data.RouteDetailsStateHolder
import it.brinotor.route.presentation.data.WayPointOrWarning
import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun LegIndicator(modifier: Modifier, data: LegData) {
    // The outer box is filled with borderColor at the full data.width. The inner box is centered
    // and narrower, so the border shows only at the left and right and runs the full height.
    Box(
        modifier = modifier
            .background(data.borderColor, shape = RectangleShape)
            .width(data.width.dp)
            .fillMaxHeight(),
        contentAlignment = Alignment.Center
    ) {
        // Thickness is taken off both sides. For example, width 10 and thickness 2 give a 6dp
        // inner fill with a 2dp border on each side.
        val thickness = data.thickness
        Box(
            modifier = Modifier
                .background(data.backgroundColor, shape = RectangleShape)
                .width((data.width - thickness - thickness).dp)
                .fillMaxHeight()
        )
    }
}

@Composable
internal fun RouteDetailsCell(
    onClick: () -> Unit,
    routeDetailsStateHolder: RouteDetailsStateHolder,
    selected: Boolean,
    needDivider: Boolean
) {

    // Selection only changes the background colour; the layout stays the same.
    val backgroundColor = when {
        selected -> colorResource(R.color.common_grey)
        else -> colorResource(R.color.common_secondary_background)
    }

    // The background comes before clickable, so the whole cell, at least 56dp high, is tinted and
    // reacts to taps.
    val cellModifier = Modifier
        .background(backgroundColor, RectangleShape)
        .clickable { onClick() }
        .fillMaxWidth()
        .defaultMinSize(minHeight = 56.dp)

    ConstraintLayout(cellModifier) {

        // The divider reference is always created, even when no divider is drawn.
        val (startLeg, endLeg, waypoint, routeDetailsTexts, divider) = createRefs()

        LegIndicator(modifier = Modifier
            .constrainAs(startLeg) {
                top.linkTo(parent.top)
                // Linking to endLeg.top, while endLeg links back to this bottom, forms a vertical
                // chain. The two halves split the cell height between them and meet in its
                // interior.
                bottom.linkTo(endLeg.top)
                // Linking start and end to the icon centers the bar on the icon's column; the
                // bar's own width comes from data.width in LegIndicator.
                start.linkTo(waypoint.start)
                end.linkTo(waypoint.end)
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            },
            data = routeDetailsStateHolder.cosmeticData.inLegData
        )

        LegIndicator(modifier = Modifier
            .constrainAs(endLeg) {
                // This is the other half of the chain; it ends at the cell's bottom, so the
                // outgoing leg fills the lower part.
                top.linkTo(startLeg.bottom)
                bottom.linkTo(parent.bottom)
                start.linkTo(waypoint.start)
                end.linkTo(waypoint.end)
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            },
            data = routeDetailsStateHolder.cosmeticData.outLegData
        )

        // The icon is centered vertically at the cell's start. Its end edge is where the text and
        // the divider begin.
        WayPointOrWarningIcon(
            modifier = Modifier.constrainAs(waypoint) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
            },
            warning = routeDetailsStateHolder.cosmeticData.wpOrWarningIconData
        )

        RouteDetailsTexts(
            modifier = Modifier
                .constrainAs(routeDetailsTexts) {
                    top.linkTo(parent.top)
                    start.linkTo(waypoint.end)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                    // The text column sets the cell height (at least 56dp), so a third line shows,
                    // and spans the width between the waypoint and the cell's end.
                    height = Dimension.wrapContent
                    width = Dimension.fillToConstraints
                },
            title = routeDetailsStateHolder.textData.title,
            subTitle = routeDetailsStateHolder.textData.subTitle,
            dataFromStart = routeDetailsStateHolder.textData.dataFromStart
        )

        // Without needDivider, nothing is constrained to the divider reference, and the row's
        // bottom edge shows no line.
        if (needDivider)
            Divider(modifier = Modifier.constrainAs(divider) {
                start.linkTo(waypoint.end)
                bottom.linkTo(parent.bottom)
            })

    }
}

@Composable
fun RouteDetailsTexts(
    modifier: Modifier,
    title: String,
    subTitle: String,
    dataFromStart: String
) {
    // The 8dp vertical padding, together with wrapContent height, makes the text column push the
    // cell past 56dp when three lines are shown.
    Column(modifier = modifier.padding(vertical = 8.dp)) {
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.subtitle1.copy(
                color = colorResource(R.color.primary_font_color),
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.SansSerif
            )
        )
        // An empty subtitle or dataFromStart drops that line entirely, so a cell shows one to
        // three lines.
        if (subTitle.isNotEmpty()) {
            Text(
                text = subTitle,
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.primary_font_color),
                style = MaterialTheme.typography.body2.copy(
                    color = colorResource(R.color.primary_font_color)
                )
            )
        }
        if (dataFromStart.isNotEmpty()) {
            Text(
                text = dataFromStart,
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.primary_font_color),
                style = MaterialTheme.typography.body2.copy(
                    color = colorResource(R.color.primary_font_color)
                )
            )
        }
    }
}

@Composable
fun WayPointOrWarningIcon(
    modifier: Modifier,
    warning: WayPointOrWarning
) {
    // Only the two cases below are handled: a fixed 24dp warning image, or a circle with text for
    // a waypoint.
    when (warning) {
        WayPointOrWarning.WarningIcon -> Image(
            painter = painterResource(R.drawable.routewarningicon),
            contentDescription = "Route details warning Image",
            modifier = modifier.size(24.dp),
        )
        is WayPointOrWarning.WayPointData -> {
            // innerSide scales the circle radius. On the 24dp canvas, minDimension / 2 is 12dp, so
            // a non-end waypoint gets 12 × 0.75 = 9dp and an end waypoint gets 12 × 0.5 = 6dp.
            val innerSide = if (warning.isEnd) { 0.5f } else { 0.75f }
            Box(
                modifier = modifier,
                contentAlignment = Alignment.Center
            ) {
                // The Canvas and the Text sit in the same center-aligned Box, so the label is
                // drawn over the middle of the circle, in the same colour.
                Canvas(
                    modifier = Modifier.size(24.dp, 24.dp),
                    onDraw = {
                        drawCircle(
                            color = warning.textColor,
                            radius = size.minDimension / 2 * innerSide,
                            style = Stroke()
                        )
                    }
                )
                Text(
                    text = warning.text,
                    color = warning.textColor,
                    fontSize = 12.sp
                )
            }

        }
    }
}
