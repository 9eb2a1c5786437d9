/*
 * Fixes the app's text scale as thin wrappers over Material3 Text. Each public style sets only a
 * size and a weight and passes the rest through PosidoniaStyledText, which also derives the line
 * height. highlightText builds an AnnotatedString that bolds every match of a term.
 */
package it.brinotor.posidonia.compose.text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Line height is always 1.4 times the size, so 16 sp text gets 22.4 sp lines and changing a
 * style's size rescales its spacing too.
 */
@Composable
private fun PosidoniaStyledText(
    text: String, modifier: Modifier, color: Color, textAlign: TextAlign?, size: TextUnit, weight: FontWeight,
) = Text(text, modifier, color = color, fontSize = size, fontWeight = weight, lineHeight = size * 1.4f,
    textAlign = textAlign)

@Composable
fun PosidoniaHeadline(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified,
                      textAlign: TextAlign? = null) =
    PosidoniaStyledText(text, modifier, color, textAlign, 28.sp, FontWeight.Bold)

@Composable
fun PosidoniaTitle(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified,
                   textAlign: TextAlign? = null) =
    PosidoniaStyledText(text, modifier, color, textAlign, 22.sp, FontWeight.SemiBold)

@Composable
fun PosidoniaLargeText(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified,
                       textAlign: TextAlign? = null) =
    PosidoniaStyledText(text, modifier, color, textAlign, 18.sp, FontWeight.Normal)

@Composable
fun PosidoniaSubtitle(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified,
                      textAlign: TextAlign? = null) =
    PosidoniaStyledText(text, modifier, color, textAlign, 16.sp, FontWeight.SemiBold)

@Composable
fun PosidoniaText(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified,
                  textAlign: TextAlign? = null) =
    PosidoniaStyledText(text, modifier, color, textAlign, 16.sp, FontWeight.Normal)

/**
 * This is the only style whose colour parameter is named textColor, so callers that pass the
 * colour by name must use that name.
 */
@Composable
fun PosidoniaLabel(text: String, modifier: Modifier = Modifier, textColor: Color = Color.Unspecified,
                   textAlign: TextAlign? = null) =
    PosidoniaStyledText(text, modifier, textColor, textAlign, 14.sp, FontWeight.Medium)

@Composable
fun PosidoniaCaption(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified,
                     textAlign: TextAlign? = null) =
    PosidoniaStyledText(text, modifier, color, textAlign, 12.sp, FontWeight.Normal)

/** [text] with each occurrence of [textToHighlight] in bold. */
fun highlightText(text: String, textToHighlight: String): AnnotatedString = buildAnnotatedString {
    append(text)
    // An empty term would match at the same index forever, so the plain text is returned instead.
    if (textToHighlight.isEmpty()) return@buildAnnotatedString
    var start = text.indexOf(textToHighlight)
    while (start >= 0) {
        addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, start + textToHighlight.length)
        // The search resumes at the end of the last match, so matches never overlap: in "aaaa"
        // with "aa", the spans cover 0–2 and 2–4. Matching is case-sensitive.
        start = text.indexOf(textToHighlight, start + textToHighlight.length)
    }
}
