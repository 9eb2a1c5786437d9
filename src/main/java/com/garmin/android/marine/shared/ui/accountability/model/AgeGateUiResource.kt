/*
 * Fixes the age gate's look: text and button colours, plus composable slots for the background
 * logo and the button row. Compose lambdas compare by reference, so both slots point at single
 * companion instances. As a result any two AgeGateUiResource objects are equal and hash alike, and
 * equals, hashCode and toString are written out by hand over all seven fields.
 */
package com.garmin.android.marine.shared.ui.accountability.model

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.garmin.android.marine.shared.ui.api.model.SharedUiResource

import it.brinotor.agesignals.AgeGateButtons
import it.brinotor.agesignals.AgeGateLogo

class AgeGateUiResource : SharedUiResource {
    val contentColor: Color = Color.White
    val primaryButtonColor: Color = Color(0xFF0076D6)
    val primaryButtonContentColor: Color = contentColor
    val secondaryButtonColor: Color = Color(0xFFAED8FB)
    val secondaryButtonContentColor: Color = Color(0xFF00579E)
    /**
     * The companion is initialized when the class loads, before any instance, so these defaults
     * are never null here even though the types allow null.
     */
    val backgroundContent: (@Composable BoxScope.() -> Unit)? = backgroundLogo
    val buttonsContent: (@Composable (AgeGateButtonsContext) -> Unit)? = appButtons

    private companion object {
        // The app's logo and buttons, one instance each, so that two resources compare equal.
        val backgroundLogo: @Composable BoxScope.() -> Unit = { AgeGateLogo() }
        val appButtons: @Composable (AgeGateButtonsContext) -> Unit = { AgeGateButtons(it) }
    }

    /**
     * Compares every field. The two lambda slots match only by reference, which the shared
     * companion instances ensure.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is AgeGateUiResource -> {
            contentColor == other.contentColor &&
                    primaryButtonColor == other.primaryButtonColor &&
                    primaryButtonContentColor == other.primaryButtonContentColor &&
                    secondaryButtonColor == other.secondaryButtonColor &&
                    secondaryButtonContentColor == other.secondaryButtonContentColor &&
                    backgroundContent == other.backgroundContent &&
                    buttonsContent == other.buttonsContent
        }

        else -> false
    }

    /**
     * Mixes the same seven fields as equals with the usual 31 multiplier, so equal resources give
     * equal hashes; a null slot adds 0.
     */
    override fun hashCode(): Int {
        var result = contentColor.hashCode()
        result = 31 * result + primaryButtonColor.hashCode()
        result = 31 * result + primaryButtonContentColor.hashCode()
        result = 31 * result + secondaryButtonColor.hashCode()
        result = 31 * result + secondaryButtonContentColor.hashCode()
        result = 31 * result + (backgroundContent?.hashCode() ?: 0)
        result = 31 * result + (buttonsContent?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "AgeGateUiResource(" +
                "contentColor=$contentColor, " +
                "primaryButtonColor=$primaryButtonColor, " +
                "primaryButtonContentColor=$primaryButtonContentColor, " +
                "secondaryButtonColor=$secondaryButtonColor, " +
                "secondaryButtonContentColor=$secondaryButtonContentColor, " +
                "backgroundContent=$backgroundContent, " +
                "buttonsContent=$buttonsContent)"
}
