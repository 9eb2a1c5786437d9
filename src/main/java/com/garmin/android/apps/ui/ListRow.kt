package com.garmin.android.apps.ui

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.garmin.android.apps.ui.semantics.Descriptor
import com.garmin.android.apps.ui.theme.Gds
import com.garmin.android.apps.ui.theme.default_.DefaultType
import com.garmin.android.apps.ui.theme.gdsSmallTextStyle
import com.garmin.android.apps.ui.theme.gdsTextStyle

/**
 * List row components built on [Surface].
 */
public object ListRow {
  /**
   * A full-width [Surface] containing a single row, clickable when a click or long-click callback is given.
   *
   * @param modifier the modifier to apply to the surface
   * @param content the layout body of the row
   * @param enabled controls the enabled state of the click handling
   * @param onLongClick callback to be invoked when the row is long-clicked
   * @param onClick callback to be invoked when the row is clicked
   */
  @Composable
  public fun OneLine(
    modifier: Modifier,
    content: @Composable RowScope.() -> Unit,
    enabled: Boolean,
    onLongClick: (() -> Unit)?,
    onClick: (() -> Unit)?
  ): Unit {
    // fillMaxWidth is added after the caller's modifier, so the surface spans the available width.
    Surface(
      modifier = modifier.fillMaxWidth(),
      color = Gds.colors.surface.background
    ) {
      // The row becomes clickable only when at least one callback is given. Without one, no click
      // handling is attached.
      val hasAction = onClick != null || onLongClick != null
      // Click handling comes before padding, so the 16dp padding is part of the touch area.
      Row(modifier = Modifier.thenIf(hasAction) {
        // combinedClickable needs a non-null click handler, so a row that has only a long-click
        // gets an empty one. remember keeps that lambda the same across recompositions.
        combinedClickable(enabled = enabled && hasAction, onLongClick = onLongClick, onClick = onClick ?: remember { {} })
      }
          .padding(16.dp)
          .fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, content = content)
    }
  }

  /**
   * A single line row showing a label, dimmed when disabled.
   * The passed modifier is not applied; the row always uses the default one.
   *
   * @param modifier unused
   * @param enabled controls the enabled state of this row; default value is true
   * @param onClick callback to be invoked when the row is clicked
   */
  @Composable
  public fun OneLine(
    modifier: Modifier,
    enabled: Boolean = true,
    onClick: (() -> Unit)?
  ): Unit {
    val labelDescription: String? = null
    // Long-click is always null here. A non-null onClick is wrapped in a new lambda before it is
    // passed down.
    OneLine(Modifier, {
      val textStyle = Gds.gdsTextStyle(DefaultType.labelStyle)
      // A disabled label is drawn at half opacity. weight(1f) lets the label take the width left
      // in the row.
      Text(text = "Label", style = textStyle, modifier = Modifier.padding(start = 0.dp, end = 0.dp).thenIf(!enabled) {
        alpha(0.5F)
      }.weight(1f).thenIf(labelDescription != null) {
        semantics { contentDescription = labelDescription ?: "" }
      })
    }, enabled, null, if (onClick == null) null else ({ onClick() }))
  }

  /**
   * A full-width [Surface] containing a label and a meta text, clickable when [onClick] is given.
   * The passed modifier and enabled state are not applied.
   *
   * @param modifier unused
   * @param enabled unused
   * @param leading the leading content of the row
   * @param onClick callback to be invoked when the row is clicked
   */
  @Composable
  public fun TwoLine(
    modifier: Modifier,
    enabled: Boolean,
    leading: (@Composable () -> Unit)? = null,
    onClick: (() -> Unit)? = null
  ): Unit {
    val labelDescription: String? = null
    val metaDescription: String? = null
    Surface(modifier = Modifier.fillMaxWidth().thenIf(onClick != null) {
      // The fallback lambda only fills the non-null parameter. It is used only when onClick is
      // null, and then this block is not applied.
      combinedClickable(enabled = onClick != null, onClick = onClick ?: remember { {} })
    }, color = Gds.colors.surface.background) {
      Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        // The 16dp start padding separates the text column from the leading content. With no
        // leading content, the text lines up with the row's own padding.
        val padding = if (leading != null) {
          16.dp
        } else {
          0.dp
        }
        leading?.invoke()
        Column(modifier = Modifier.weight(1f).padding(start = padding, end = 0.dp)) {
          val textStyle = Gds.gdsTextStyle(DefaultType.labelStyle)
          Text(text = "Label", style = textStyle, modifier = Modifier.thenIf(false) {
            alpha(0.5F)
          }.thenIfNotNull(labelDescription) { description ->
            semantics { contentDescription = description }
          })
          MetaText("Meta", true, metaDescription)
        }
      }
    }
  }

  /**
   * A full-width [Surface] containing a label between two meta texts.
   *
   * @param modifier the modifier to apply to the surface
   * @param leading the leading content of the row
   */
  @Composable
  public fun MultiLine(
    modifier: Modifier,
    leading: (@Composable () -> Unit)?
  ): Unit {
    val meta1Description: String? = null
    val labelDescription: String? = null
    val meta2Description: String? = null
    Surface(modifier = modifier.fillMaxWidth().thenIf(false) {
      combinedClickable(enabled = false, onClick = remember { {} })
    }, color = Gds.colors.surface.background) {
      Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        leading?.invoke()
        // The same spacing rule as the two-line row: 16dp after leading content, none without it.
        Column(modifier = Modifier.weight(1f).padding(start = if (leading == null) {
          0.dp
        } else {
          16.dp
        })) {
          MetaText("Meta 1", true, meta1Description)
          val textStyle = Gds.gdsTextStyle(DefaultType.labelStyle)
          Text(text = "Label", style = textStyle, modifier = Modifier.thenIf(false) {
            alpha(0.5F)
          }.thenIfNotNull(labelDescription) { description ->
            semantics { contentDescription = description }
          })
          MetaText("Meta 2", true, meta2Description)
        }
      }
    }
  }

  /**
   * A multi line row with the default modifier.
   * The passed modifier and enabled state are not applied.
   *
   * @param modifier unused
   * @param enabled unused
   * @param leading the leading content of the row
   */
  @Composable
  public fun MultiLine(
    modifier: Modifier,
    enabled: Boolean,
    leading: (@Composable () -> Unit)?
  ): Unit {
    MultiLine(Modifier, leading)
  }

  /**
   * A loading indicator with a text, meant to be placed as a footer item in a list.
   *
   * @param descriptor a set of (key, value) pairs:
   * label -> String (optional) text message for accessibility
   */
  @Composable
  public fun FooterLoading(descriptor: Descriptor? = null): Unit {
    // A null descriptor gives a null label. A value under "label" that is not a String makes the
    // cast throw ClassCastException.
    val label = descriptor?.get("label") as String?
    Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(vertical = 16.dp).fillMaxWidth().wrapContentHeight()) {
      // A 16dp indicator with 8dp padding on each side takes a 32dp square.
      CircularProgressIndicator(modifier = Modifier.padding(8.dp).width(16.dp).height(16.dp), strokeWidth = 2.dp, color = Gds.colors.primary.base)
      // When a label is present, it is set as the accessibility description of the "Loading..."
      // text.
      Text(text = "Loading...", style = Gds.gdsTextStyle(DefaultType.smallTextStyle), modifier = Modifier.padding(start = 8.dp).thenIfNotNull(label) { value ->
        semantics { contentDescription = value }
      })
    }
  }

  /**
   * A styled small text, dimmed when disabled, with an optional accessibility message.
   *
   * @param text the text value content
   * @param enabled controls the enabled state of the text
   * @param contentDescription (optional) message for accessibility
   */
  @Composable
  public fun MetaText(
    text: String,
    enabled: Boolean,
    contentDescription: String?
  ): Unit {
    val textStyle = Gds.gdsSmallTextStyle(DefaultType.metaStyle)
    // The text is dimmed to half opacity when disabled, the same as the row label.
    Text(text = text, style = textStyle, modifier = Modifier.thenIf(!enabled) {
      alpha(0.5F)
    }.thenIf(contentDescription != null) {
      // The semantics block is added only when a description is given.
      semantics { this.contentDescription = contentDescription ?: "" }
    })
  }
}
