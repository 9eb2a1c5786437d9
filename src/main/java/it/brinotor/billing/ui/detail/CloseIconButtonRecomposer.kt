/*
 * Draws a close icon inside a tappable icon button that runs onClick.
 */
package it.brinotor.billing.ui.detail

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import it.brinotor.singleAppMarineLakesHD.R

/** The product page's top bar: a close button. */
@Composable
fun CloseIconButtonRecomposer(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        // The close string is the icon's content description for accessibility services; the tint
        // comes from the app's primary font colour.
        Icon(Icons.Filled.Close, stringResource(R.string.close), tint = colorResource(R.color.primary_font_color))
    }
}
