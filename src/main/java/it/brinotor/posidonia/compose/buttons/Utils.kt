/*
 * Lays out the inside of the button rows, either as one padded, centered label or as an icon, a
 * label and a transparent copy of the icon. Both helpers are RowScope extensions, so they can only
 * be called from row content such as a Button's. The label style is fixed at 16 sp semibold with a
 * 22 sp line height.
 */
package it.brinotor.posidonia.compose.buttons

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.ButtonTextContent(
    text : String
) {

    // The 16 dp padding on each side keeps the label away from the pill's rounded ends.
    val contentPaddingModifier = Modifier.padding(
        start = 16.dp,
        end = 16.dp
    )
    Text(
        text = text,
        style = TextStyle(
            color = Color.White,
            textAlign = TextAlign.Center,
            fontSize = 16.sp,
            lineHeight = 22.sp,
            fontFamily = poppins_semibold,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.25.sp,
        ),
        modifier = contentPaddingModifier
    )

}

@Composable
internal fun RowScope.IconTextContent(
    icon : ImageVector,
    text : String
) {

    // The leading icon gets 24 dp before it and 16 dp between it and the label.
    val contentPaddingStartModifier = Modifier.padding(
        start = 24.dp,
        end = 16.dp
    )

    // Icon
    Image(
        imageVector = icon,
        contentDescription = (text + "button content description"),
        modifier = contentPaddingStartModifier
    )

    // Text
    Text(
        text = text,
        style = TextStyle(
            color = Color.White,
            textAlign = TextAlign.Center,
            fontSize = 16.sp,
            lineHeight = 22.sp,
            fontFamily = poppins_semibold,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.25.sp,
        )
    )

    // Icon phantom
    val contentPaddingEndModifier = Modifier.padding(
        start = 16.dp,
        end = 24.dp
    )
    // This copy is drawn at zero alpha with the same paddings mirrored, so it takes up exactly the
    // leading icon's width. With a 24 dp icon, each side measures 24 + 24 + 16 = 64 dp, and the
    // label sits in the center. Its null description keeps it out of accessibility services.
    Image(
        imageVector = icon,
        contentDescription = null,
        modifier = contentPaddingEndModifier.alpha(0F)
    )

}
