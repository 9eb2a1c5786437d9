package com.garmin.android.apps.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

// Material theme whose color scheme is taken from the current Gds colors.
private val DefaultThemeContent: @Composable () -> Unit = {
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = Gds.color().getBackgroundColor().color2.value,
            onPrimary = Gds.color().getTextColor().fixedColor2,
            primaryContainer = Gds.color().getBackgroundColor().getColor5(),
            onPrimaryContainer = Gds.color().getTextColor().getColor1(),
            secondary = Gds.color().getBackgroundColor().getColor5(),
            onSecondary = Gds.color().getTextColor().getColor1(),
            secondaryContainer = Gds.color().getBackgroundColor().color6.value,
            onSecondaryContainer = Gds.color().getTextColor().getColor1(),
            background = Gds.color().getBackgroundColor().getColor1(),
            onBackground = Gds.color().getTextColor().getColor1(),
            surface = Gds.color().getBackgroundColor().getColor4(),
            onSurface = Gds.color().getTextColor().getColor1(),
            error = Gds.color().getTextColor().color5.value,
            onError = Gds.color().getTextColor().fixedColor1,
            errorContainer = Gds.color().getFillColor().color5.value,
            onErrorContainer = Gds.color().getTextColor().fixedColor1,
            outline = Gds.color().strokeColor.value.color3.value,
        ),
        content = {},
    )
}
