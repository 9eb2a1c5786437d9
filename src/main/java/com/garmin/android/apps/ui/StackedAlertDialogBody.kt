package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garmin.android.apps.ui.theme.bold
import com.garmin.android.apps.ui.theme.default_.DefaultType
import com.garmin.android.apps.ui.theme.resolveTextStyle

/**
 * Same outer layout as SimpleAlertDialogBody. Here the title text receives null, there is no
 * message, and three buttons are placed by a column instead of SimpleAlertDialogMeasurePolicy.
 */
internal class StackedAlertDialogBody : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Outer column: scrollable text above the stacked buttons
        Column(Modifier.fillMaxWidth().padding(top = 24.dp, bottom = 6.dp)) {
            // Scroll applies to the title column only. The buttons stay outside it.
            Column(
                Modifier
                    .verticalScroll(rememberScrollState())
                    .weight(1f, fill = false)
                    .padding(horizontal = 24.dp)
            ) {
                getTextComposableOpt(null, bold(DefaultType.Body).resolveTextStyle(), Modifier)?.invoke()
            }
            Spacer(Modifier.height(32.dp))

            // Stacked buttons, at the end edge, with no single-row attempt.
            Column(Modifier.fillMaxWidth().padding(end = 6.dp), horizontalAlignment = Alignment.End) {
                RenderButtonOpt(null, false, false) {}
                RenderButtonOpt(null, false, false) {}
                RenderButtonOpt(null, false, false) {}
            }
        }
    }
}
