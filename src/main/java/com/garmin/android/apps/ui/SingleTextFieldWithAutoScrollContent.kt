/*
 * Same editable caption-styled TextField as SingleTextFieldContent, but tied to a
 * BringIntoViewRequester so gaining focus scrolls it into view. On each focus event that reports
 * isFocused, a coroutine launched in the caller's scope asks the requester to reveal the field.
 * The caller owns both the requester and the scope; text stays in local remembered state, and the
 * Done action is empty.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.garmin.android.apps.ui.theme.Gds
import com.garmin.android.apps.ui.theme.default_.DefaultType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun SingleTextFieldWithAutoScrollContent(
    requester: BringIntoViewRequester,
    coroutineScope: CoroutineScope,
    placeholder: String,
    placeholderColor: Color,
) {
    var text by remember { mutableStateOf("") }
    // The bringIntoViewRequester modifier must sit in this field's modifier chain so the requester
    // knows whose bounds to reveal; without it the focus-time request would have no target.
    TextField(
        value = text,
        onValueChange = { text = it },
        modifier = Modifier
            .padding(horizontal = 0.dp)
            .bringIntoViewRequester(requester)
            .onFocusEvent(
                onFocusEvent = { focusState ->
                    if (focusState.isFocused) {
                        // bringIntoView suspends, so it cannot run directly inside the focus
                        // callback; launching runs it without blocking, and it stops if the
                        // caller's scope is cancelled.
                        coroutineScope.launch {
                            requester.bringIntoView()
                        }
                    }
                },
            ),
        enabled = true,
        readOnly = false,
        textStyle = DefaultType.captionStyle.style,
        placeholder = { SingleTextFieldWithAutoScrollLabel(text = placeholder, color = placeholderColor) },
        singleLine = false,
        isError = false,
        keyboardActions = KeyboardActions(
            onDone = {},
        ),
        colors = OutlinedTextFieldDefaults.colors(
            cursorColor = Gds.colors.neutralWhite.color,
            focusedBorderColor = Color.Transparent,
            unfocusedBorderColor = Color.Transparent,
            focusedLeadingIconColor = Color.Transparent,
            unfocusedLeadingIconColor = Color.Transparent,
        ),
    )
}
