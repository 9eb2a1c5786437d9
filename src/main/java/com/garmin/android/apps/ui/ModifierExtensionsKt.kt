package com.garmin.android.apps.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garmin.android.apps.ui.theme.Gds

// Appends the given modifier only when the condition holds.
@Composable
fun Modifier.thenIf(condition: Boolean, factory: @Composable Modifier.() -> Modifier): Modifier =
    if (condition) then(Modifier.factory()) else this

// Appends the given modifier only when the value is present.
@Composable
fun <T> Modifier.thenIfNotNull(value: T?, factory: @Composable Modifier.(T) -> Modifier): Modifier =
    if (value != null) then(Modifier.factory(value)) else this

// Draws a rounded shadow behind the content.
@Composable
fun Modifier.dropShadow(
    color: Color = Gds.theme.colors.shadow,
    alpha: Float = 0.2f,
    borderRadius: Dp,
    shadowRadius: Dp,
    offsetY: Dp,
    offsetX: Dp = 0.dp,
): Modifier = drawWithCache {
    // drawWithCache builds this Paint once per cache pass, not per frame; it is rebuilt only when
    // size or read state changes.
    val paint = Paint()
    val frameworkPaint = paint.asFrameworkPaint()
    // Transparent fill so only the shadow layer shows, not the rectangle itself.
    frameworkPaint.color = Color.Transparent.toArgb()
    // The alpha parameter replaces the colour's own alpha; the default 0.2 draws the shadow at 20%
    // opacity.
    frameworkPaint.setShadowLayer(
        shadowRadius.toPx(),
        offsetX.toPx(),
        offsetY.toPx(),
        color.copy(alpha = alpha).toArgb(),
    )
    onDrawBehind {
        drawIntoCanvas { canvas ->
            canvas.drawRoundRect(0f, 0f, size.width, size.height, borderRadius.toPx(), borderRadius.toPx(), paint)
        }
    }
}

// Applies the given modifier function only when the condition holds.
@Composable
fun Modifier.applyIf(ifCase: Boolean, invoke: @Composable (Modifier) -> Modifier): Modifier =
    if (ifCase) invoke(this) else this

// Applies the given modifier function to this modifier and the value, only when the value is present.
@Composable
fun <T> Modifier.applyIfNotNull(value: T?, invoke: @Composable (Modifier, T) -> Modifier): Modifier =
    if (value != null) invoke(this, value) else this

// A rounded drop shadow: corner radius, vertical offset and blur radius (in dp, or radiusShadow in px).
@Composable
fun Modifier.drawShadow(
    cornerRadius: Dp,
    offsetY: Dp = 0.dp,
    blurRadius: Dp = 0.dp,
    alphaShadow: Float = 0.2f,
    radiusShadow: Float? = null,
): Modifier = dropShadow(
    alpha = alphaShadow,
    borderRadius = cornerRadius,
    shadowRadius = if (radiusShadow != null) radiusShadow.dp else blurRadius,
    offsetY = offsetY,
)
