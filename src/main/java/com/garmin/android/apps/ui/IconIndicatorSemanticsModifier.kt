/*
 * Composable modifier extension that sets the given string as the node's accessibility content
 * description; mergeDescendants is false, so children keep their own semantics.
 */
package com.garmin.android.apps.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

internal val iconIndicatorSemantics: @Composable Modifier.(String) -> Modifier = { semanticsLabel ->
    semantics(mergeDescendants = false) {
        this.contentDescription = semanticsLabel
    }
}
