/*
 * Renders a sentence holding a link in a Compose activity under Robolectric, reads the text's
 * layout through its semantics, and taps single characters by their on-screen position. It checks
 * that a tap outside the link starts nothing and a tap inside it starts an activity whose data is
 * the link's tag.
 */
package it.brinotor.posidonia.compose.text

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.TextLayoutResult
import it.brinotor.composeNodes
import it.brinotor.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** A link inside a sentence opens its address when tapped; a tap on the words after it opens nothing. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ClickableLinkTest {

    @Test
    fun onlyTheLinkInsideTheSentenceOpensTheAddress() {
        // setup() takes the activity through create, start and resume, so the content composes as
        // soon as it is set.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val sentence = "Read the license agreement before you start"
        activity.setContent {
            ClickableLinkWithStyle(wholeText = sentence, link = "license agreement", linkText = "EULA", tag = "https://eula.example/")
        }
        // Idling the main looper lets composition and layout finish before the view tree and
        // semantics are read.
        shadowOf(Looper.getMainLooper()).idle()
        val view: View = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        // The semantics node whose texts contain the whole sentence is the one that carries both
        // the layout action and the link's click handling.
        val text = composeNodes(view).first { sentence in it.texts() }
        val layout = mutableListOf<TextLayoutResult>()
        // The action adds the current TextLayoutResult to the list, so layout[0] gives character
        // boxes in the text's own coordinates.
        text.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layout)

        fun tap(word: String) {
            // Adding 1 to the word's start picks its second character, so the tap lands inside the
            // word and not on its edge; "start" begins at index 38, so the box of index 39 is
            // used.
            val box = layout[0].getBoundingBox(sentence.indexOf(word) + 1)
            // Character boxes are relative to the text, so the node's root position is added to
            // get coordinates that the root view accepts.
            val x = text.positionInRoot.x + box.center.x
            val y = text.positionInRoot.y + box.center.y
            val time = SystemClock.uptimeMillis()
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
            // The up comes 50 ms after the down at the same point, which together make a tap.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        // "start" lies outside the link, so nothing is started.
        tap("start")
        assertNull(shadowOf(activity).nextStartedActivity)
        // "agreement" lies inside "license agreement", so the tap starts an activity carrying the
        // tag.
        tap("agreement")
        assertEquals("https://eula.example/", shadowOf(activity).nextStartedActivity.dataString)
    }
}
