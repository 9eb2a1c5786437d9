package com.garmin.android.apps.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

// Material theme whose color scheme is taken from the current Gds colors.
private val DefaultThemeContent: @Composable () -> Unit = {
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = Gds.color().getTextColor().color2.value,
            onPrimary = Gds.color().getBackgroundColor().fixedColor2,
            primaryContainer = Gds.color().getTextColor().getColor5(),
            onPrimaryContainer = Gds.color().getBackgroundColor().getColor1(),
            secondary = Gds.color().getTextColor().getColor5(),
            onSecondary = Gds.color().getBackgroundColor().getColor1(),
            secondaryContainer = Gds.color().getTextColor().color6.value,
            onSecondaryContainer = Gds.color().getBackgroundColor().getColor1(),
            background = Gds.color().getTextColor().getColor1(),
            onBackground = Gds.color().getBackgroundColor().getColor1(),
            surface = Gds.color().getTextColor().getColor4(),
            onSurface = Gds.color().getBackgroundColor().getColor1(),
            error = Gds.color().getBackgroundColor().color5.value,
            onError = Gds.color().getBackgroundColor().fixedColor1,
            errorContainer = Gds.color().getFillColor().color5.value,
            onErrorContainer = Gds.color().getBackgroundColor().fixedColor1,
            outline = Gds.color().strokeColor.value.color3.value,
        ),
        content = {},
    )
}
