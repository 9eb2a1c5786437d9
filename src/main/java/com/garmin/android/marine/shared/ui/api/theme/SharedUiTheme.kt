/*
 * Supplies colours and spacing to the shared screens through composition locals.
 * applySharedUiTheme provides both values, and screens read them back through LocalColors and
 * SharedUiTheme.currentDimensions.
 */
package com.garmin.android.marine.shared.ui.api.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The colours of the shared screens: the Material scheme of the app's theme. */
class SharedUiColors(val material: ColorScheme)

/** The spacing unit of the shared screens, larger on tablets. */
class SharedUiDimensions(val size: Dp)

/**
 * Has no default, so reading it outside applySharedUiTheme throws with this message.
 */
val LocalColors = staticCompositionLocalOf<SharedUiColors> { error("applySharedUiTheme is not applied") }
/**
 * Defaults to the phone value of 16.dp, so dimensions resolve even without the theme.
 */
val LocalDimensions = staticCompositionLocalOf { SharedUiDimensions(16.dp) }

object SharedUiTheme {
    val currentDimensions: SharedUiDimensions
        @Composable @ReadOnlyComposable get() = LocalDimensions.current
}

/** Shows [content] with the shared screens' colours and the dimensions of a phone or a tablet. */
@Composable
fun applySharedUiTheme(isTablet: Boolean, content: @Composable () -> Unit) {
    // Reads MaterialTheme.colorScheme at this point, so it must run inside the app's MaterialTheme
    // to pick up that scheme. isTablet true gives 24.dp and false gives 16.dp.
    CompositionLocalProvider(
        LocalColors provides SharedUiColors(MaterialTheme.colorScheme),
        LocalDimensions provides SharedUiDimensions(if (isTablet) 24.dp else 16.dp),
        content = content,
    )
}
