/*
 * Chooses which ListCardWithData overload to compose from whether value2 is null, passing the
 * second value, its secondary text and the modifier only in the non-null case.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garmin.android.apps.ui.semantics.Descriptor

/**
 * Composes the data of a [ListCard] as a [ListCardWithData],
 * or as its flow-row form when [value2] is `null`.
 */
class ListCardWithDataOrFlow(
    private val value2: String?,
    private val label: String,
    private val labelSecondary: String,
    private val value: String,
    private val valueSecondary: String,
    private val descriptor: Descriptor,
    private val value2Secondary: String,
    private val modifier: Modifier,
) {
    @Composable
    fun BoxScope.Content() {
        // The two checks exclude each other, so exactly one overload is composed; modifier and
        // value2Secondary go unused when value2 is null.
        if (value2 == null) {
            ListCardWithData(label, labelSecondary, value, valueSecondary, descriptor)
        }
        if (value2 != null) {
            ListCardWithData(
                label,
                labelSecondary,
                value,
                valueSecondary,
                value2,
                value2Secondary,
                modifier,
                descriptor,
            )
        }
    }
}
