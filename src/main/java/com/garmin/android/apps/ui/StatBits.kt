/*
 * Renders one stat row on the theme's background color, with the title and an optional icon
 * grouped at the start and the bold value text at the end. The value's end alignment comes from
 * the outer FlowRow, which also lets the value wrap below the title when both do not fit on one
 * line. The onClick parameter is used only inside the icon branch, so without an icon it is never
 * used. With an icon, it is passed to applyIfNotNull, whose block makes the icon clickable as a
 * button.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.garmin.android.apps.ui.theme.Gds
import com.garmin.android.apps.ui.theme.themedStyle
import com.garmin.android.apps.ui.theme.themedTextStyle
import com.garmin.android.apps.ui.theme.default_.DefaultType

/**
 * A stat bit: a title with an optional icon, followed by its value.
 *
 * @param title Stat bit title
 * @param subtitle Stat bit value (reading)
 * @param onClick If specified, icon (if any) gets a tap action
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
public fun StatBit(
  title: String,
  icon: ImageVector? = null,
  subtitle: String,
  onClick: (() -> Unit)? = null,
) {
  // fillMaxWidth gives SpaceBetween the full width to spread over, so on one line the title group
  // sits at the start edge and the value at the end edge. When the two do not fit side by side,
  // the value moves to a second line.
  FlowRow(
    modifier = Modifier
      .fillMaxWidth()
      .background(Gds.theme.palette.background, RectangleShape),
    horizontalArrangement = Arrangement.SpaceBetween,
  ) {
    // The title and icon stay together in one vertically centered row. Because of weight(1f, fill
    // = false), a long title takes only the space left after the icon's 20dp instead of pushing
    // the icon out.
    Row(verticalAlignment = Alignment.CenterVertically) {
      // Stat bit title
      Text(
        text = title,
        modifier = Modifier
          .padding(horizontal = 16.dp, vertical = 12.dp)
          .weight(1f, fill = false)
          .semantics { contentDescription = title },
        style = DefaultType.captionStyle.themedStyle(),
      )

      // Stat bit icon (optional)
      icon?.let {
        // The unbounded ripple has a 12dp radius, so on this 20dp icon it reaches 2dp past the
        // icon's edges. The icon reuses the title as its content description.
        Icon(
          modifier = Modifier
            .size(20.dp)
            .applyIfNotNull(onClick) { modifier, onClick ->
              modifier.clickable(
                interactionSource = null,
                indication = ripple(bounded = false, radius = 12.dp),
                role = Role.Button,
                onClick = onClick,
              )
            },
          imageVector = icon,
          contentDescription = title,
          tint = Gds.theme.iconTint.value,
        )
      }
    }

    // Stat bit subtitle (reading)
    Text(
      text = subtitle,
      modifier = Modifier
        .padding(horizontal = 16.dp, vertical = 12.dp)
        .semantics { contentDescription = subtitle },
      textAlign = TextAlign.End,
      style = DefaultType.captionStyle.themedTextStyle().copy(fontWeight = FontWeight.Bold),
    )
  }
}
