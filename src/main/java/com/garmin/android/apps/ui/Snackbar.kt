package com.garmin.android.apps.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.garmin.android.apps.ui.theme.Gds
import com.garmin.android.apps.ui.theme.default_.DefaultType

/**
 * Snackbar showing the message of [data] and, if present, its action label.
 *
 * [modifier] is currently not applied; the surface always uses its own padding.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
public fun Snackbar(
  data: SnackbarData,
  modifier: Modifier = Modifier,
) {
  // The surface's own padding keeps the 6dp shadow off the screen edges; the color pair sets the
  // inverse look for all the text inside.
  Surface(
    modifier = Modifier.padding(SnackbarTokens.surfacePadding),
    shape = RoundedCornerShape(4.dp),
    color = Gds.theme.inverseColor.surface,
    contentColor = Gds.theme.inverseColor.onSurface,
    tonalElevation = SnackbarTokens.tonalElevation,
    shadowElevation = SnackbarTokens.shadowElevation,
  ) {
    // The message keeps the surface's content color, while the action label takes primary so the
    // two read apart.
    val actionStyle = DefaultType.captionButtonStyle.copy(color = Gds.theme.inverseColor.primary)
    // The message gets this style through LocalTextStyle, and the action's nested provider
    // overrides it.
    CompositionLocalProvider(
      LocalTextStyle provides DefaultType.captionButtonStyle,
    ) {
      // Width is capped at maxWidth; when the message and action don't fit on one line, the action
      // wraps below the message.
      FlowRow(modifier = Modifier.widthIn(max = SnackbarTokens.maxWidth).fillMaxWidth()) {
        // Snack message
        Text(
          text = data.visuals.message,
          modifier = Modifier.padding(
              start = SnackbarTokens.contentPadding,
              top = SnackbarTokens.contentPadding,
              end = SnackbarTokens.contentPadding,
              // No bottom padding when an action label follows the message.
              bottom = if (data.visuals.actionLabel != null) 0.dp else SnackbarTokens.contentPadding,
          ),
          textAlign = TextAlign.Start,
        )

        // Snack action
        data.visuals.actionLabel?.let { actionLabel ->
          CompositionLocalProvider(
            LocalTextStyle provides actionStyle,
          ) {
            // The weight fills the rest of the line, so End pushes the label to the right edge, on
            // either line.
            Row(
              modifier = Modifier.weight(1f),
              horizontalArrangement = Arrangement.End,
            ) {
              // Tapping the action performs it; remember(data) keeps one lambda
              // per snackbar.
              Text(
                modifier = Modifier
                  .clickable(
                    role = Role.Button,
                    onClick = remember(data) { { data.performAction() } },
                  )
                  .padding(SnackbarTokens.actionPadding),
                text = actionLabel,
                textAlign = TextAlign.End,
              )
            }
          }
        }
      }
    }
  }
}
