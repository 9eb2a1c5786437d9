/*
 * Draws a round close button with an X icon on the app's grey that calls onClick when tapped.
 */
package it.brinotor.posidonia.compose.buttons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource

import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun closeButton(
    onClick: () -> Unit,
    modifier: Modifier
) {

    val containerColor = colorResource(id = R.color.common_grey)
    // contentColorFor picks the theme's matching content colour for the grey, or the current local
    // content colour if the grey is not a theme colour.
    val contentColor = contentColorFor(containerColor)

    // The icon button of this material3 version is round already.
    IconButton(
        modifier = modifier,
        onClick = onClick,
        colors = IconButtonDefaults.iconButtonColors(
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContainerColor = Color.Unspecified,
            disabledContentColor = Color.Unspecified
        ),
        content = closeButtonLambda
    )
}

/**
 * The icon content is kept in one top-level lambda that every closeButton call shares.
 */
private val closeButtonLambda : @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Localized description"
    )
}
