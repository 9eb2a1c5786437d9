/*
 * Builds rounded list cards on the theme's card surface, with a label column on the left and up to
 * two right-aligned data stacks. Both text overloads pass their content to the base ListCard,
 * which handles clicks, disabled alpha and an optional leading icon. Accessibility text comes from
 * a Descriptor's properties, looked up with the displayed string itself as the key.
 * copyWithDataAndMetadata re-keys those lookups into "data" and "metadata" entries for each data
 * stack, and optional strings that are null or empty render nothing.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.garmin.android.apps.ui.semantics.Descriptor
import com.garmin.android.apps.ui.theme.Gds
import com.garmin.android.apps.ui.theme.default_.DefaultType
import com.garmin.android.apps.ui.theme.metadataTextStyle
import com.garmin.android.apps.ui.theme.textStyle
import com.garmin.android.apps.ui.theme.toPrimaryStyle

@Composable
fun ListCard(
    content: @Composable ColumnScope.() -> Unit,
    leadingIcon: (@Composable (Modifier) -> Unit)? = null,
    modifier: Modifier,
    descriptor: Descriptor?,
    enabled: Boolean,
    onClick: (() -> Unit)?,
) {
    // The screen-reader click label is read from the descriptor under "onClickLabel"; with no
    // descriptor or no such entry it is null.
    val contentDescription = descriptor?.properties?.get("onClickLabel")
    // fillMaxWidth comes before alpha and clickable, so the dimmed and tappable area is the full
    // card width. Click handling is added only when onClick is non-null, and enabled is passed to
    // clickable so a disabled card keeps its layout but ignores taps.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .applyIf(!enabled) { m -> m.alpha(Gds.alpha.disabled) }
            .applyIf(onClick != null) { m -> m.clickable(enabled = enabled, onClickLabel = contentDescription) { onClick?.invoke() } },
        shape = RoundedCornerShape(8.dp),
        color = Gds.colors.surface.card,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon receives a fresh Modifier rather than the card's modifier, so sizing or
            // padding given for the card never reaches the icon.
            leadingIcon?.invoke(Modifier)
            Column(content = content)
        }
    }
}

@Composable
fun ListCard(
    primary: String,
    secondaryTop: String? = null,
    secondary: String?,
    tertiary: String? = null,
    quaternary: String? = null,
    quinary: String? = null,
    modifier: Modifier,
    descriptor: Descriptor? = null,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
) {
    // quaternary alone picks the layout. When it is null, a FlowRow with the label and one data
    // stack is used and quinary is ignored even if set; otherwise the constraint layout with two
    // data stacks is used.
    ListCard(
        content = {
            if (quaternary == null) {
                ListCardWithData(primary, secondaryTop, secondary, tertiary, descriptor)
            } else {
                ListCardWithData(primary, secondaryTop, secondary, tertiary, quaternary, quinary, modifier, descriptor)
            }
        },
        modifier = modifier,
        descriptor = descriptor,
        enabled = enabled,
        onClick = onClick,
    )
}

@Composable
fun ListCard(
    primary: String,
    secondaryTop: String? = null,
    leadingIcon: (@Composable (Modifier) -> Unit)? = null,
    modifier: Modifier,
    enabled: Boolean = true,
) {
    // This is a label-only card with no data stacks, no descriptor and a null onClick, so the
    // Surface is never made clickable.
    ListCard(
        content = {
            PrimaryCardLabel(secondaryTop, primary, null, enabled)
        },
        leadingIcon = leadingIcon,
        modifier = modifier,
        descriptor = null,
        enabled = enabled,
        onClick = null,
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ListCardWithData(
    primary: String,
    secondaryTop: String?,
    secondary: String?,
    tertiary: String?,
    descriptor: Descriptor?,
) {
    // SpaceBetween pushes the label to the start and the data stack to the end. When both do not
    // fit on one line, FlowRow moves the stack to a new line instead of overlapping them.
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        PrimaryCardLabel(secondaryTop, primary, descriptor, true)
        // The stack gets a re-keyed descriptor whose "data" and "metadata" entries hold whatever
        // the original properties stored under the secondary and tertiary strings.
        DataStack(secondary, tertiary, copyWithDataAndMetadata(descriptor, secondary, tertiary), true)
    }
}

@Composable
fun ListCardWithData(
    primary: String,
    secondaryTop: String?,
    secondary: String?,
    tertiary: String?,
    quaternary: String?,
    quinary: String?,
    modifier: Modifier,
    descriptor: Descriptor?,
) {
    // Unlike the FlowRow version this layout never wraps: the data row keeps its natural width at
    // the end and the label takes what is left.
    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
        val (labelRef, dataRef) = createRefs()
        Box(
            modifier = Modifier.constrainAs(labelRef) {
                start.linkTo(parent.start)
                // Linking the label's end to the data row and using fillToConstraints narrows the
                // label box to the space left of the data, so a long label wraps inside it instead
                // of running under the numbers.
                end.linkTo(dataRef.start)
                width = Dimension.fillToConstraints
            }
        ) {
            PrimaryCardLabel(secondaryTop, primary, descriptor, true)
        }
        Row(
            modifier = Modifier.constrainAs(dataRef) {
                end.linkTo(parent.end)
                centerVerticallyTo(parent)
            }
        ) {
            DataStack(secondary, tertiary, copyWithDataAndMetadata(descriptor, secondary, tertiary), true)
            DataStack(quaternary, quinary, copyWithDataAndMetadata(descriptor, quaternary, quinary), true)
        }
    }
}

@Composable
internal fun PrimaryCardLabel(
    secondaryTop: String?,
    primary: String,
    descriptor: Descriptor?,
    enabled: Boolean,
) {
    // Vertical padding is 27dp per side without a secondaryTop line and 16dp with one, so a
    // single-line label gets 54dp of padding in total and a two-line label gets 32dp plus the
    // metadata line.
    Column(
        modifier = Modifier.padding(vertical = if (secondaryTop == null) 27.dp else 16.dp),
        verticalArrangement = Arrangement.SpaceAround,
    ) {
        // The label uses the theme label style passed through toPrimaryStyle, unlike
        // DataLabelStack, which uses the plain label style.
        val style = Gds.textStyle(DefaultType.labelStyle).toPrimaryStyle()
        // The content description is looked up with the visible text as key; for example, primary
        // "Steps" reads properties["Steps"], and when that is absent no description is set here.
        Text(
            text = primary,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .applyIf(!enabled) { m -> m.alpha(Gds.alpha.disabled) }
                .semantics { descriptor?.properties?.get(primary)?.let { contentDescription = it } },
            style = style,
        )
        // secondaryTop is drawn as metadata under the primary line and adds nothing when it is
        // null or empty.
        OptionalMetadata(
            text = secondaryTop,
            modifier = Modifier.padding(start = 16.dp),
            descriptor = descriptor,
            enabled = enabled,
        )
    }
}

@Composable
fun DataLabelStack(
    text: String,
    descriptor: Descriptor?,
    enabled: Boolean,
) {
    // Right alignment and 16dp end padding match the OptionalMetadata drawn beneath it in
    // DataStack, so label and metadata share one right edge.
    val style = Gds.textStyle(DefaultType.labelStyle)
    Text(
        text = text,
        modifier = Modifier
            .padding(end = 16.dp)
            .applyIf(!enabled) { m -> m.alpha(Gds.alpha.disabled) }
            .semantics { descriptor?.properties?.get(text)?.let { contentDescription = it } },
        textAlign = TextAlign.Right,
        style = style,
    )
}

@Composable
fun OptionalMetadata(
    text: String?,
    textAlignValue: TextAlign = TextAlign.Left,
    modifier: Modifier = Modifier,
    descriptor: Descriptor?,
    enabled: Boolean,
) {
    // Returning before the Text keeps a null or empty string from adding its 4dp top padding to
    // the layout.
    if (text.isNullOrEmpty()) return
    val style = Gds.metadataTextStyle(DefaultType.smallLabelStyle)
    Text(
        text = text,
        modifier = modifier
            .padding(top = 4.dp, end = 16.dp)
            .applyIf(!enabled) { m -> m.alpha(Gds.alpha.disabled) }
            .semantics { descriptor?.properties?.get(text)?.let { contentDescription = it } },
        textAlign = textAlignValue,
        style = style,
    )
}

@Composable
fun DataIndicatorRow() {
    // End arrangement keeps the caption and the dot against the right edge of the full-width row.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "Data",
            style = Gds.textStyle(DefaultType.captionStyle)
        )

        Box(
            contentAlignment = Alignment.CenterEnd
        ) {
            Box(
                modifier = Modifier.padding(16.dp),
            ) {
                // The 16dp dot sits inside 16dp padding on every side, so it takes a 48dp square.
                // clip(CircleShape) runs before background, which makes the fill round even though
                // the background is given RectangleShape.
                Box(
                    modifier = Modifier
                        .size(16.dp)
                        .clip(CircleShape)
                        .background(Gds.colors.accent.primary, RectangleShape)
                )
            }
        }
    }
}

@Composable
internal fun DataStack(
    primary: String?, // Label/data or data/metadata layout position according to whether secondary is non-null.
    secondary: String?, // Layout position is always below primary.
    descriptor: Descriptor?,
    enabled: Boolean,
) {
    // Null and empty primary both render nothing, so a data slot with no value leaves no gap in
    // the row.
    if (primary.isNullOrEmpty()) return
    // When a secondary string is provided, primary data is interpreted with a label presentation. Otherwise, presentation treatment is for data.
    if (secondary == null) {
        val style = Gds.textStyle(DefaultType.captionStyle)
        Text(
            text = primary,
            modifier = Modifier
                .padding(end = 16.dp)
                .applyIf(!enabled) { m -> m.alpha(Gds.alpha.disabled) }
                .semantics { descriptor?.properties?.get(primary)?.let { contentDescription = it } },
            style = style,
        )
    } else {
        Column(
            verticalArrangement = Arrangement.SpaceAround,
            horizontalAlignment = Alignment.End,
        ) {
            DataLabelStack(
                text = primary,
                descriptor = descriptor,
                enabled = enabled,
            )
            OptionalMetadata(
                text = secondary,
                textAlignValue = TextAlign.Right,
                descriptor = descriptor,
                enabled = enabled,
            )
        }
    }
}

/**
 * Copies the descriptor, storing the values found under the given keys as its "data" and "metadata" entries.
 */
fun copyWithDataAndMetadata(descriptor: Descriptor?, dataKey: String?, metadataKey: String?): Descriptor? {
    // A null descriptor yields null, so the stacks of a card without a descriptor get no content
    // descriptions.
    if (descriptor != null) {
        val properties = descriptor.properties
        val builder = Descriptor.Builder(descriptor)
        // Values are read from the original properties, not the builder's. For example, with
        // secondary "12" and tertiary "km", "data" receives properties["12"] and "metadata"
        // receives properties["km"], and either may be null when there is no such entry.
        val data = properties[dataKey]
        builder.properties["data"] = data
        builder.properties["metadata"] = properties[metadataKey]
        return builder.build()
    }
    return null
}
