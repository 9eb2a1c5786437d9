/*
 * Holds the type scale as fixed TextStyle constants in one object. Several names are aliases of
 * the same instance: Body, BODY and bodyStyle are one object, and smallTextStyle is
 * smallLabelStyle.
 */
package com.garmin.android.apps.ui.theme.default_

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The design system's default type scale. */
object DefaultType {
    /**
     * Styles that set no fontWeight leave it unspecified. Their weight then comes from whatever
     * they are merged with, or from the text default.
     */
    val titleStyle = TextStyle(fontSize = 24.sp, lineHeight = 30.sp, fontWeight = FontWeight.Bold)
    val bodyStyle = TextStyle(fontSize = 16.sp, lineHeight = 22.sp)
    val captionStyle = TextStyle(fontSize = 16.sp, lineHeight = 20.sp, fontWeight = FontWeight.Medium)
    val captionButtonStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Bold)
    val labelStyle = TextStyle(fontSize = 14.sp, lineHeight = 18.sp)
    val smallLabelStyle = TextStyle(fontSize = 12.sp, lineHeight = 16.sp)
    val smallTextStyle = smallLabelStyle
    val metaStyle = TextStyle(fontSize = 11.sp, lineHeight = 14.sp)
    val Tiny = TextStyle(fontSize = 10.sp, lineHeight = 12.sp, fontWeight = FontWeight.Bold)
    val Body = bodyStyle
    val BODY = bodyStyle
    val Caption = captionStyle
    val BUTTON = captionButtonStyle

    /**
     * Returns the object itself, so DefaultType.instance.titleStyle is DefaultType.titleStyle.
     */
    val instance get() = this
}
