/*
 * Renders ButtonPreview with Color.Transparent rather than a theme token, and false, as a
 * composable lambda.
 */
package com.garmin.android.apps.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class UtilityTertiaryContent : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        ButtonPreview(Color.Transparent, false)
    }


}
