/*
 * Provides small building blocks for the store screens. The first is a 56 dp top bar that hosts
 * any leading button and an optional title. The second is a back-arrow button meant for that bar.
 * The third is a full-size overlay that shows either a loading spinner or an error text.
 */
package it.brinotor.billing.ui.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import it.brinotor.billing.utils.ErrorMessage
import it.brinotor.singleAppMarineLakesHD.R

/** The store's small top bar: a leading button and an optional title. */
@Composable
fun SecondarySmall(titleText: String?, leadingButton: @Composable () -> Unit) {
    Row(
        Modifier.fillMaxWidth().height(56.dp).background(colorResource(R.color.common_primary_background)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The leading button comes first, so the title follows it from the start edge. With a null
        // title the bar holds only the button.
        leadingButton()
        if (titleText != null) {
            Text(titleText, style = MaterialTheme.typography.h6, color = colorResource(R.color.primary_font_color))
        }
    }
}

/** The back arrow of a top bar. */
@Composable
fun NavigationClickAction(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        // The back string is the icon's content description, which accessibility services read.
        // AutoMirrored flips the arrow in right-to-left layouts.
        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back), tint = colorResource(R.color.primary_font_color))
    }
}

/** A spinner while the catalogue loads, otherwise the error's message. */
@Composable
fun ProgressBarOverlay(error: ErrorMessage?, isLoading: Boolean) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Loading wins over error: while isLoading is true, no error is shown even if one is set.
        // With neither loading nor an error, the box stays empty.
        if (isLoading) {
            CircularProgressIndicator()
        } else if (error != null) {
            Text(stringResource(error.messageId), color = colorResource(R.color.primary_font_color))
        }
    }
}
