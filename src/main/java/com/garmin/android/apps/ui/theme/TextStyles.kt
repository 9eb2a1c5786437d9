/*
 * Top-level text-style helpers that either delegate to Gds or edit a TextStyle with copy, so call
 * sites can style text without naming the Gds object. Many names are aliases with the same result:
 * textStyle, gdsTextStyle, style and the four extension functions all return Gds.textStyle, which
 * is the style in the primary text colour. The dark-look flag is a static composition local, so
 * providing a new value recomposes everything below the provider.
 */
package com.garmin.android.apps.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/** Whether the design system draws its dark look. */
val LocalIsDark = staticCompositionLocalOf { false }

/**
 * Same object as LocalIsDark, so a value provided through either name is read through both.
 */
val LocalIsDarkTheme = LocalIsDark

fun textStyle(style: TextStyle): TextStyle = Gds.textStyle(style)

fun gdsTextStyle(style: TextStyle): TextStyle = Gds.textStyle(style)

/** The lighter variant of [style], in the secondary text colour. */
fun gdsTextStyleVariant(style: TextStyle): TextStyle = Gds.metadataTextStyle(style).copy(fontWeight = FontWeight.Normal)

/**
 * Same result as metadataTextStyle: the secondary colour with the weight left unchanged, unlike
 * gdsTextStyleVariant.
 */
fun labelTextStyle(style: TextStyle): TextStyle = Gds.metadataTextStyle(style)

/** Metric values: figures of equal width and bold. */
fun metricVariant(style: TextStyle): TextStyle = style.copy(fontFeatureSettings = "tnum", fontWeight = FontWeight.Bold)

/** Keeps the size in sp, so that it follows the user's font scale. */
fun scalable(style: TextStyle): TextStyle = style

fun style(style: TextStyle): TextStyle = Gds.textStyle(style)

/**
 * Sets only the weight. The colour stays as style had it, so no theme colour is applied.
 */
fun bold(style: TextStyle): TextStyle = style.copy(fontWeight = FontWeight.Bold)

fun TextStyle.toTextStyle(): TextStyle = Gds.textStyle(this)

fun TextStyle.resolveTextStyle(): TextStyle = Gds.textStyle(this)

fun TextStyle.themedStyle(): TextStyle = Gds.textStyle(this)

fun TextStyle.themedTextStyle(): TextStyle = Gds.textStyle(this)

/**
 * Uses copy rather than merge, but both end with the primary colour and the rest of the style
 * unchanged.
 */
fun TextStyle.toPrimaryStyle(): TextStyle = copy(color = Gds.colors.text.primary)

fun metadataTextStyle(style: TextStyle): TextStyle = Gds.metadataTextStyle(style)

fun gdsSmallTextStyle(style: TextStyle): TextStyle = Gds.gdsSmallTextStyle(style)
