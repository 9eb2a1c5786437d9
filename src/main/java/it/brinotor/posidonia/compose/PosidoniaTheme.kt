/*
 * Wraps content in a Material 3 theme whose colour scheme comes from app colour resources. It
 * picks the dark or light base by the darkTheme flag, which follows the system setting by default.
 */
package it.brinotor.posidonia.compose

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun PosidoniaTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {

    // Both schemes take their roles from the same resources. colorResource resolves them for the
    // current configuration, so any night variants of those colours apply in either scheme. The
    // two differ only in the roles left unset here.
    val darkColorScheme = darkColorScheme(
        primary = colorResource(R.color.common_blue),
        onPrimary = colorResource(R.color.primary_font_color),
        secondary = colorResource(R.color.common_blue),
        background = colorResource(R.color.common_primary_background),
        onBackground = colorResource(R.color.primary_font_color),
        surface = colorResource(R.color.common_secondary_background),
        onSurface = colorResource(R.color.primary_font_color)
    )

    val lightColorScheme = lightColorScheme(
        primary = colorResource(R.color.common_blue),
        onPrimary = colorResource(R.color.primary_font_color),
        secondary = colorResource(R.color.common_blue),
        background = colorResource(R.color.common_primary_background),
        onBackground = colorResource(R.color.primary_font_color),
        surface = colorResource(R.color.common_secondary_background),
        onSurface = colorResource(R.color.primary_font_color)
    )

    val colors = if (darkTheme) {
        darkColorScheme
    } else {
        lightColorScheme
    }

    MaterialTheme(
        colorScheme = colors,
        content = content
    )
}
