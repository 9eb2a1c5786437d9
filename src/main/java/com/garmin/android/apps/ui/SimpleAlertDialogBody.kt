package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.garmin.android.apps.ui.theme.bold
import com.garmin.android.apps.ui.theme.default_.DefaultType
import com.garmin.android.apps.ui.theme.resolveTextStyle

/**
 * Draws a scrollable title and optional message, then a 32 spacer, then a two-button row measured
 * by SimpleAlertDialogMeasurePolicy.
 */
internal class SimpleAlertDialogBody(
    private val title: String,
    private val titleDescription: String?,
    private val message: String?,
    private val messageDescription: String?,
    private val buttonText: String,
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Outer column: scrollable texts above the button row
        Column(Modifier.fillMaxWidth().padding(top = 24.dp, bottom = 6.dp)) {
            // Inner column: title and message. It alone scrolls; the spacer and the buttons stay.
            Column(
                Modifier
                    .verticalScroll(rememberScrollState())
                    .weight(1f, fill = false)
                    .padding(horizontal = 24.dp)
            ) {
                // A description, when given, replaces the text that accessibility services read.
                val titleStyle = bold(DefaultType.Body).resolveTextStyle()
                val titleModifier = Modifier.semantics { titleDescription?.let { contentDescription = it } }
                getTextComposableOpt(title, titleStyle, titleModifier)?.invoke()
                message?.let {
                    val messageModifier = Modifier.padding(top = 16.dp)
                        .semantics { messageDescription?.let { d -> contentDescription = d } }
                    getTextComposableOpt(it, DefaultType.Caption.resolveTextStyle(), messageModifier)?.invoke()
                }
            }
            Spacer(Modifier.height(32.dp))

            // Button row. The first button shows buttonText and calls onDismiss. The second is
            // labelled "OK" and calls onConfirm.
            Layout(
                content = {
                    RenderButtonOpt(buttonText, false, true, onDismiss)
                    RenderButtonOpt("OK", false, true, onConfirm)
                },
                modifier = Modifier.fillMaxWidth().padding(end = 6.dp),
                measurePolicy = SimpleAlertDialogMeasurePolicy,
            )
        }
    }
}
