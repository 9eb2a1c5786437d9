/*
 * Wraps SingleTextFieldWithAutoScrollContent so its text selection shows neutral-white handles
 * over a neutral-white highlight at 0.4 alpha, passing the requester and coroutine scope through
 * unchanged.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

import com.garmin.android.apps.ui.theme.Gds

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun SingleTextFieldWithAutoScrollSelectionContent(
    requester: BringIntoViewRequester,
    coroutineScope: CoroutineScope,
    placeholder: String,
    placeholderColor: Color,
) {
    // The highlight reuses the handle color at 0.4 alpha, so the selected text shows through it.
    val customTextSelectionColors = TextSelectionColors(
        handleColor = Gds.colors.neutralWhite.color,
        backgroundColor = Gds.colors.neutralWhite.color.copy(alpha = 0.4f),
    )
    // Only the wrapped field sees these selection colors; surrounding text keeps the inherited
    // ones.
    CompositionLocalProvider(LocalTextSelectionColors provides customTextSelectionColors) {
        SingleTextFieldWithAutoScrollContent(requester, coroutineScope, placeholder, placeholderColor)
    }
}
