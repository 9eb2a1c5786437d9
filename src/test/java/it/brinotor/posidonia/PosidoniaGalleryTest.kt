/*
 * Opens the button gallery from the debug page and checks the grey-out look of its primary
 * buttons. The intent that the debug item starts is used to build the gallery, so the real route
 * is tested. A button created greyed out shows the grey-out alpha on itself and on its background.
 * A tap on an active primary button toggles it into that state and back.
 */
package it.brinotor.posidonia

import android.os.Looper
import it.brinotor.posidonia.buttons.ui.PrimaryButton
import it.brinotor.settings.DebugInfoActivity
import it.brinotor.singleAppMarineLakesHD.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The debug page opens the button gallery; its grey-out buttons are dimmed and a tap toggles a primary button's grey-out. */
@RunWith(RobolectricTestRunner::class)
class PosidoniaGalleryTest {

    @Test
    fun debugPageOpensTheGalleryWhoseButtonsGreyOut() {
        val debug = Robolectric.buildActivity(DebugInfoActivity::class.java).setup().get()
        debug.findViewById<android.view.View>(R.id.posidonia_lib_viewers).performClick()
        val open = shadowOf(debug).nextStartedActivity
        assertEquals(PosidoniaGalleryActivity::class.java.name, open.component!!.className)

        val gallery = Robolectric.buildActivity(PosidoniaGalleryActivity::class.java, open).setup().get()
        // Lets the gallery's posted layout work run before the alphas are read.
        shadowOf(Looper.getMainLooper()).idle()
        val greyed = gallery.findViewById<PrimaryButton>(R.id.primary1_Grayout)
        // A delta of 0 demands exact float equality with the button's own grey-out alpha.
        assertEquals(greyed.getGrayoutAlpha(), greyed.alpha, 0f)
        assertEquals(greyed.getGrayoutBackgroundAlpha(), greyed.background.alpha)

        val primary = gallery.findViewById<PrimaryButton>(R.id.primary_button1)
        assertEquals(1f, primary.alpha, 0f)
        primary.performClick()
        assertEquals(greyed.getGrayoutAlpha(), primary.alpha, 0f)
        primary.performClick()
        assertEquals(1f, primary.alpha, 0f)
        // 255 is a fully opaque background, so the second tap undoes the background dimming as
        // well.
        assertEquals(255, primary.background.alpha)
    }
}
