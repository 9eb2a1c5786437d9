/*
 * Bundles a shape type, fill color and optional border as private values.
 */
package com.garmin.android.composecharts.lib.util

import androidx.compose.ui.graphics.Color

data class CustomShape(
    private val shape: ShapeType,
    private val fillColor: Color,
    private val border: Border?,
)
