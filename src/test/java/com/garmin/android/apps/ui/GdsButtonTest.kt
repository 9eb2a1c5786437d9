/*
 * Renders the design system's Compose buttons in a Robolectric ComponentActivity with native
 * graphics, so drawing produces real pixels. The first test draws a primary button that fills the
 * content view into a bitmap and checks its fill colour, then sends a synthetic tap and counts
 * onClick calls. The second test finds the danger button's label through the semantics tree and
 * checks its text colour.
 */
package com.garmin.android.apps.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.text.TextLayoutResult
import com.garmin.android.apps.ui.theme.Gds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GdsButtonTest {

    @Test
    fun primaryButtonDrawsInTheAccentColourAndCallsBackOnClick() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var clicks = 0
        activity.setContent { Button.primaryButton(Modifier.fillMaxSize()) { clicks++ } }
        // Runs the pending composition and layout so the view has a size before the bitmap is made
        // from it.
        shadowOf(Looper.getMainLooper()).idle()
        val view: View = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)

        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Sampled an eighth of the way across and halfway down; with fillMaxSize the button spans
        // the whole view.
        assertEquals(Gds.colors.accent.primary.toArgb(), bitmap.getPixel(view.width / 8, view.height / 2))

        val time = SystemClock.uptimeMillis()
        val x = view.width / 2f
        val y = view.height / 2f
        // A down and then an up 50 ms later at the centre make one click; idling the looper
        // afterwards delivers it before the count is checked.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, clicks)
    }

    @Test
    fun dangerButtonLabelTakesTheOnPrimaryContentColour() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { Button.dangerButton(Modifier.fillMaxSize()) {} }
        shadowOf(Looper.getMainLooper()).idle()
        // The content view's first child hosts the composition, and its own first child is cast to
        // RootForTest to reach the semantics tree.
        val root = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as RootForTest

        // The first node that offers GetTextLayoutResult is taken as the label.
        val label = root.semanticsOwner.getAllSemanticsNodes(false).first { SemanticsActions.GetTextLayoutResult in it.config }
        val layouts = mutableListOf<TextLayoutResult>()
        // Invoking the action fills layouts with the label's text layout, whose input style
        // carries the colour.
        label.config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        assertEquals(Gds.colors.content.onPrimary, layouts[0].layoutInput.style.color)
    }
}
