/*
 * Renders ButtonPreview with the primary icon color and false, and can be used as a composable
 * lambda.
 */
package com.garmin.android.apps.ui

import androidx.compose.runtime.Composable
import com.garmin.android.apps.ui.theme.Gds

class UtilityPrimaryContent : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        ButtonPreview(Gds.colors.icon.primary, false)
    }


}
