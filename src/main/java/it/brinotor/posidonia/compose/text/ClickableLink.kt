/*
 * Builds underlined blue link text with Compose annotated strings and opens a URI through
 * LocalUriHandler when the linked span is tapped. Each builder marks the link span with a string
 * annotation keyed by linkText whose value is the tag argument. The click handler looks up that
 * key at the tapped offset and opens the stored value. ClickableLinkWithResource formats a string
 * resource around a linked resource string and hands it to ClickableLinkWithStyle, or shows plain
 * text when the link or tag is missing.
 */
package it.brinotor.posidonia.compose.text

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun ClickableLink(
    modifier: Modifier = Modifier,
    link: String,
    linkText: String,
    tag: String
) {
    val uriHandler = LocalUriHandler.current
    val annotatedLinkString: AnnotatedString = buildAnnotatedString {
        // The key is linkText and the stored value is tag, so tag is what gets opened as the URI,
        // while link is only the visible text.
        pushStringAnnotation(
            tag = linkText,
            annotation = tag
        )

        withStyle(
            style = SpanStyle(
                color = colorResource(id = R.color.common_blue),
                fontSize = 16.sp,
                textDecoration = TextDecoration.Underline
            )
        ) {
            // No pop follows, so the annotation runs to the end of the text, which here holds only
            // link.
            append(link)
        }
    }

    // The click offset serves as both start and end, so only annotations covering the tapped
    // character match. A tap outside any annotated range gives null and does nothing.
    ClickableText(
        modifier = modifier.padding(top = 4.dp, bottom = 4.dp),
        text = annotatedLinkString,
        onClick = {
            annotatedLinkString
                .getStringAnnotations(
                    tag = linkText,
                    start = it,
                    end = it
                )
                .firstOrNull()
                ?.let { annotation ->
                    uriHandler.openUri(annotation.item)
                }
        },
    )
}

@Composable
fun ClickableLinkWithStyle(
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.bodyLarge.copy(
        color = colorResource(id = R.color.primary_font_color),
        fontWeight = FontWeight.Normal,
    ),
    wholeText: String,
    link: String,
    linkText: String,
    tag: String
) {
    val uriHandler = LocalUriHandler.current
    // Only the first occurrence of link is marked, and wholeText must contain link, because an
    // index of -1 would make substring(0, -1) throw. For "Read the terms here" with link "terms",
    // the indexes are 9 and 14.
    val linkStartIndex = wholeText.indexOf(link)
    val linkEndIndex = linkStartIndex + link.length
    val annotatedLinkString: AnnotatedString = buildAnnotatedString {
        append(wholeText.substring(0, linkStartIndex))

        pushStringAnnotation(
            tag = linkText,
            annotation = tag
        )

        withStyle(
            style = SpanStyle(
                color = colorResource(id = R.color.common_blue),
                fontSize = 16.sp,
                textDecoration = TextDecoration.Underline
            )
        ) {
            append(link)
        }
        // Closes the annotation so the trailing text is not clickable; withStyle has already ended
        // the span style.
        pop()
        append(wholeText.substring(linkEndIndex))
    }

    ClickableText(
        modifier = modifier.padding(top = 4.dp, bottom = 4.dp),
        text = annotatedLinkString,
        style = style,
        onClick = {
            annotatedLinkString
                .getStringAnnotations(
                    tag = linkText,
                    start = it,
                    end = it
                )
                .firstOrNull()
                ?.let { annotation ->
                    uriHandler.openUri(annotation.item)
                }
        },
    )
}


@Composable
fun ClickableLinkWithResource(
    modifier: Modifier = Modifier,
    style: TextStyle,
    @StringRes textId: Int,
    link: Int?,
    linkText: String,
    tag: String?
) {
    // A link needs both link and tag. Otherwise the resource text is shown without any format
    // arguments.
    if (link != null && tag != null) {
        ClickableLinkWithStyle(
            modifier = modifier,
            style = style,
            wholeText = stringResource(id = textId, stringResource(id = link)),
            link = stringResource(id = link),
            linkText = linkText,
            tag = tag
        )
    } else {
        Text(
            modifier = modifier,
            style = style,
            text = stringResource(id = textId)
        )
    }
}
