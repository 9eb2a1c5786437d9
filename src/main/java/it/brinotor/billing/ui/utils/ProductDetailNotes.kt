/*
 * Renders the notes block of the product detail screen. ProductDetailNotes picks one composable
 * per ProductDetailNotesType and feeds it either the string resource textRes or the
 * AnnotatedString additionalNotes from the UI state. Every note composable renders nothing when
 * its caption is null, so a state without the matching field produces no output. HighlightedNotes
 * reuses MainNotes inside a tinted card, with a growth chart image below it.
 */
package it.brinotor.billing.ui.utils

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import it.brinotor.posidonia.compose.divider.VerticalSpacer
import it.brinotor.posidonia.compose.text.PosidoniaCaption
import it.brinotor.posidonia.compose.text.PosidoniaLargeText
import it.brinotor.posidonia.compose.text.PosidoniaSubtitle
import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun ProductDetailNotes(
    modifier: Modifier,
    state: ProductDetailNotesUiState,
) {

    // HIGHLIGHTED, MAIN and ADDITIONAL notes read textRes, while CURRENT_MAIL_PROMPT and TRIAL
    // read additionalNotes; a state that fills only the other field shows nothing.
    when (state.type) {
        ProductDetailNotesType.HIGHLIGHTED_NOTES -> {
            HighlightedNotes(
                modifier = modifier,
                caption = state.textRes
            )
        }
        ProductDetailNotesType.MAIN_NOTES -> {
            MainNotes(
                modifier = modifier,
                caption = state.textRes
            )
        }
        ProductDetailNotesType.ADDITIONAL_NOTES -> {
            AdditionalNotes(
                modifier = modifier,
                caption = state.textRes
            )
        }
        // Passes the AnnotatedString on as is, keeping its styles and annotations.
        ProductDetailNotesType.CURRENT_MAIL_PROMPT -> AnnotatedNotes(
            modifier = modifier,
            caption = state.additionalNotes
        )
        // Only the plain text of additionalNotes reaches TrialNotes, so any span styling is
        // dropped here.
        ProductDetailNotesType.TRIAL_NOTES -> {
            TrialNotes(
                modifier = modifier,
                caption = state.additionalNotes?.text
            )
        }
    }
}

/**
 * Plain, large, centered caption, used on its own for MAIN notes and as the heading inside
 * HighlightedNotes.
 */
@Composable
fun MainNotes(
    modifier: Modifier,
    @StringRes caption: Int?
) {
    caption?.let {
        PosidoniaLargeText(
            modifier = modifier,
            text = stringResource(caption),
            textAlign = TextAlign.Center
        )
    }

}

/**
 * By default the text uses the secondary font color and is centered; callers can override both the
 * color and the alignment.
 */
@Composable
fun AdditionalNotes(
    modifier: Modifier = Modifier,
    @StringRes caption: Int?,
    textColor: Color = colorResource(id = R.color.secondary_font_color),
    textAlign: TextAlign = TextAlign.Center
) {
    caption?.let {
        Text(
            text = stringResource(caption),
            modifier = modifier,
            color = textColor,
            textAlign = textAlign,
            style = MaterialTheme.typography.bodyMedium
        )
    }

}

/**
 * No explicit color is passed, so the color comes from the bodyMedium style or the surrounding
 * content color, and span styles inside the AnnotatedString still apply.
 */
@Composable
fun AnnotatedNotes(
    modifier: Modifier = Modifier,
    caption: AnnotatedString?,
    textAlign: TextAlign = TextAlign.Center
) {
    caption?.let {
        Text(
            text = caption,
            modifier = modifier,
            textAlign = textAlign,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Draws a fixed 300 by 343 dp card tinted with the common blue at 20 percent alpha. Inside it, the
 * padded caption sits above a 291 by 241 dp growth chart, with 8-unit spacers on both sides of the
 * chart.
 */
@Composable
fun HighlightedNotes(
    modifier: Modifier = Modifier,
    @StringRes caption: Int?
) {
    caption?.let {
        // Card content runs in a ColumnScope, which is what lets the caption use
        // align(Alignment.CenterHorizontally).
        Card(
            modifier = modifier.size(width = 300.dp, height = 343.dp),
            colors = CardDefaults.cardColors(
                containerColor = colorResource(id = R.color.common_blue).copy(alpha = .2f)
            ),
            content = {
                MainNotes(
                    modifier = Modifier
                        .padding(vertical = 8.dp, horizontal = 16.dp)
                        .align(Alignment.CenterHorizontally),
                    caption = caption
                )
                VerticalSpacer(height = 8f)
                HorizontalSpacedIcon(
                    contentDescriptionStringRes = R.string.growth_chart_icon_content_description,
                    modifier = Modifier.size(291.dp, 241.dp),
                    horizontalSpacing = 0f,
                    icon = painterResource(R.drawable.growth_chart)
                )
                VerticalSpacer(height = 8f)
            }
        )
    }
}

/**
 * Shows the trial caption as a subtitle, followed by a fixed notice that charges apply
 * automatically; both are stretched to full width and share the same alignment.
 */
@Composable
fun TrialNotes(
    modifier: Modifier = Modifier,
    caption: String?,
    textAlign: TextAlign = TextAlign.Center
) {
    caption?.let {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            PosidoniaSubtitle(
                modifier = Modifier.fillMaxWidth(),
                text = caption,
                textAlign = textAlign
            )
            VerticalSpacer(height = 8f)
            PosidoniaCaption(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.TXT_charges_apply_automatically_STR),
                textAlign = textAlign
            )
        }
    }
}
