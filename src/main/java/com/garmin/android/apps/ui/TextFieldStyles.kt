package com.garmin.android.apps.ui

import androidx.compose.ui.text.TextStyle
import com.garmin.android.apps.ui.theme.Gds

/** The style itself, in the theme's text colour (a text field's input). */
val TextStyle.style: TextStyle get() = Gds.textStyle(this)

/** The style of a field's placeholder: the secondary text colour. */
val TextStyle.placeholderStyle: TextStyle get() = Gds.metadataTextStyle(this)
