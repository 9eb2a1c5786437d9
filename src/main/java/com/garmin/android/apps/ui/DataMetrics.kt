/*
 * Lays out compact metric cells inside a Compose Row. Each cell takes half weight and shows a
 * large value, an optional smaller unit and a label underneath. DataBrick builds a spoken summary
 * and stores it under the "merge" property of a copied Descriptor. It then passes that Descriptor
 * to DataBrickSlot, which reads the summary back as the column's content description. Value and
 * unit share one Text, separated by the shared inlineContents gap, whose key must match the id
 * given to appendInlineContent.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garmin.android.apps.ui.semantics.Descriptor
import com.garmin.android.apps.ui.theme.Gds
import com.garmin.android.apps.ui.theme.labelTextStyle
import com.garmin.android.apps.ui.theme.metricVariant
import com.garmin.android.apps.ui.theme.textStyle

object DataMetrics {

    @Composable
    fun RowScope.DataBrickSlot(content: @Composable RowScope.() -> Unit, text: String?, modifier: Modifier, descriptor: Descriptor?) {
        // Accessibility label prepared by the caller under the "merge" key
        val merged = descriptor?.properties?.get("merge") as String? ?: ""
        Column(
            modifier = modifier
                .semantics(mergeDescendants = false) {
                    contentDescription = merged
                }
                .weight(0.5f, fill = true)
        ) {

            val color = Gds.colors.stroke.primary
            HorizontalDivider(color = color)
            // The top padding separates the value row from the divider drawn just above it.
            Row(
                modifier = Modifier.padding(top = 4.dp)
            ) {
                content()
            }
            // A null label still renders an empty Text instead of omitting the line.
            Text(text = text ?: "", style = labelTextStyle(Gds.type.smallLabelStyle))
        }
    }

    @Composable
    fun RowScope.DataBrickDefaults(
        value: String,
        label: String?,
        unit: String?,
        content: (@Composable RowScope.() -> Unit)? = null,
        modifier: Modifier = Modifier,
        descriptor: Descriptor? = null
    ) {
        DataBrick(
            value = value,
            label = label,
            unit = unit,
            content = content,
            descriptor = descriptor,
            modifier = modifier
        )
    }

    @Composable
    fun RowScope.DataBrick(
        value: String,
        label: String?,
        unit: String?,
        content: (@Composable RowScope.() -> Unit)?,
        descriptor: Descriptor?,
        modifier: Modifier = Modifier
    ) {
        // A caller-supplied merge entry wins. Otherwise label "Pace", value "5:30" and unit "/km"
        // give "Pace, 5:30 /km". With no label and no unit the result is "5:30 " with a trailing
        // space.
        val s = descriptor?.properties?.get("merge") as String? ?: run {
            buildString {
                label?.let {
                    append(it)
                    append(", ")
                }
                append(value)
                append(" ")
                unit?.let {
                    append(it)
                }
            }
        }
        // The descriptor is copied with merge set to s, so DataBrickSlot finds the summary.
        // Passing the original descriptor would lose the summary built above.
        DataBrickSlot(
            content = {
                val captionStyle = textStyle(Gds.type.captionStyle)
                val labelStyle = textStyle(Gds.type.labelStyle)
                Text(
                    buildAnnotatedString {
                        // Value and unit sit in one annotated Text, so they share a baseline. The
                        // value uses the caption style and the unit uses the label style.
                        withStyle(captionStyle.toSpanStyle()) {
                            append(value)
                        }
                        unit?.let {
                            // This id must equal a key in inlineContents. The 4 sp gap is inserted
                            // only when a unit is present.
                            appendInlineContent("spaceBetweenMetricAndUnit")
                            withStyle(labelStyle.toSpanStyle()) {
                                append(it)
                            }
                        }
                    },
                    modifier = Modifier.alignByBaseline(),
                    inlineContent = inlineContents,
                    style = captionStyle
                )
                content?.invoke(this)
            },
            text = label,
            modifier = modifier,
            descriptor = Descriptor.Builder(descriptor).apply { properties["merge"] = s }.build()
        )
    }

    /**
     * Only forwards to DataMetric, and the modifier still has no default here.
     */
    @Composable
    fun RowScope.DataMetricDefaults(
        label: String?,
        unit: String?,
        modifier: Modifier
    ) {
        DataMetric(
            label = label,
            unit = unit,
            modifier = modifier
        )
    }

    @Composable
    fun RowScope.EmptyColumn() {
        // Takes the other half of the Row when a single metric is shown, so that metric keeps the
        // same width as in a pair.
        Column(
            modifier = Modifier.weight(0.5f, fill = true)
        ) {
        }
    }

    @Composable
    fun RowScope.DataMetric(
        label: String?,
        unit: String?,
        modifier: Modifier
    ) {
        // The description repeats the literal "90" that the Text draws. For example, label "HR"
        // and unit "bpm" give "HR, 90 bpm".
        val s = buildString {
            label?.let {
                append(label)
                append(", ")
            }
            append("90")
            append(" ")
            unit?.let {
                append(it)
            }
        }
        Column(
            modifier = modifier
                .semantics(mergeDescendants = false) {
                    contentDescription = s
                }
                .weight(0.5f, fill = true)
        ) {
            Row {
                // The value here uses metricVariant of the title style instead of the caption
                // style used by DataBrick.
                val captionStyle = textStyle(metricVariant(Gds.type.titleStyle))
                val labelStyle = textStyle(Gds.type.labelStyle)
                Text(
                    buildAnnotatedString {
                        withStyle(captionStyle.toSpanStyle()) {
                            append("90")
                        }
                        unit?.let {
                            appendInlineContent("spaceBetweenMetricAndUnit")
                            withStyle(labelStyle.toSpanStyle()) {
                                append(it)
                            }
                        }
                    },
                    modifier = Modifier.alignByBaseline(),
                    inlineContent = inlineContents,
                    style = captionStyle
                )
            }
            Text(text = label ?: "", style = labelTextStyle(Gds.type.smallLabelStyle))
        }
    }

    /**
     * A marker interface with no members; Bullet and Square are its implementations in this
     * object.
     */
    interface DataIndicator

    class Bullet : DataIndicator
    class Square : DataIndicator

    /**
     * The call sites pass the same text as a literal rather than reading this constant, so the two
     * must stay equal.
     */
    private val spaceBetweenMetricAndUnit = "spaceBetweenMetricAndUnit"

    // Gap placed between a metric value and its unit
    val inlineContents = mapOf(
        Pair(
            spaceBetweenMetricAndUnit,
            InlineTextContent(
                Placeholder(
                    width = 4.sp,
                    height = 0.sp,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                ),
            ) {
                // The Box fills the placeholder's 4 sp width and draws nothing, leaving blank
                // space. Its zero height adds no vertical size to the line.
                Box(Modifier.fillMaxWidth())
            }
        )
    )
}
