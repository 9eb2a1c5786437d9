package com.garmin.android.apps.ui

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlertDialogButtonsTest {

    @Test
    fun dialogButtonsShareOneRowWhenTheyFitAndStackWhenTheyDoNot() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val heights = IntArray(2)
        activity.setContent {
            Column {
                // Buttons of 120 and 90 px with the 8 px gap need 218 px.
                Buttons(width = 300) { heights[0] = it }
                Buttons(width = 200) { heights[1] = it }
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("one row: the taller button", 48, heights[0])
        assertEquals("stacked: both buttons and the gap", 40 + 8 + 48, heights[1])
    }

    @Composable
    private fun Buttons(width: Int, onHeight: (Int) -> Unit) = with(LocalDensity.current) {
        Layout(
            content = {
                Box(Modifier.size(120.toDp(), 40.toDp()))
                Box(Modifier.size(90.toDp(), 48.toDp()))
            },
            modifier = Modifier.width(width.toDp()).onSizeChanged { onHeight(it.height) },
            measurePolicy = SimpleAlertDialogMeasurePolicy,
        )
    }
}
