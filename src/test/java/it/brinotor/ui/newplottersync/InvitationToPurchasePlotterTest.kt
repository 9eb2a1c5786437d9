/*
 * Shows InvitationToPurchasePlotterFragment as a dialog on a bare FragmentActivity with one
 * PlotterInfo, then waits until its Compose tree holds the subscribe text. It checks that the
 * plotter's brand and model appear joined by a space. It also checks that clicking subscribe
 * launches BillingActivity with the plotter entry point as a serializable extra.
 */
package it.brinotor.ui.newplottersync

import android.os.Parcelable
import androidx.compose.ui.semantics.SemanticsNode
import androidx.fragment.app.FragmentActivity
import it.brinotor.billing.BillingActivity
import it.brinotor.billing.EntryPoint
import it.brinotor.plotter.PlotterInfo
import it.brinotor.resources.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.DefaultPagerPageCount
import it.brinotor.click
import it.brinotor.clickableHolding
import it.brinotor.composeNodes
import it.brinotor.texts

/** The plotter invitation lists the plotters it is given and its subscribe button opens the store for plotters. */
@RunWith(RobolectricTestRunner::class)
class InvitationToPurchasePlotterTest {

    @Test
    fun invitationListsThePlottersAndSubscribeOpensTheStore() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val plotter = PlotterInfo().apply { brand = "Acme"; model = "X1" }
        // The plotter list is passed as Parcelables; DefaultPagerPageCount(24) is passed as it
        // stands and plays no part in the assertions.
        val invitation = InvitationToPurchasePlotterFragment(arrayListOf<Parcelable>(plotter), DefaultPagerPageCount(24))
        invitation.show(activity.supportFragmentManager, "invitation")
        val subscribe = activity.getString(R.string.subscribe_now_button)

        var nodes = emptyList<SemanticsNode>()
        val end = System.currentTimeMillis() + 10000
        // Waits at most 10 seconds of wall time, running the main looper and rereading the
        // semantics nodes until one holds the subscribe text; on timeout the assertions below
        // fail.
        while (System.currentTimeMillis() < end && nodes.none { subscribe in it.texts() }) {
            ShadowLooper.idleMainLooper()
            nodes = composeNodes(invitation.view)
        }
        // "Acme X1" is the brand and model set above, joined by one space.
        assertEquals(true, nodes.any { "Acme X1" in it.texts() })
        // clickableHolding gives null when no clickable node holds the text, and the !! then
        // throws.
        nodes.clickableHolding { subscribe in it.texts() }!!.click()

        val store = shadowOf(activity).nextStartedActivity
        assertEquals(BillingActivity::class.java.name, store.component!!.className)
        // ENTRY_POINT is read back with getSerializableExtra and compared with the enum constant.
        assertEquals(EntryPoint.INVITATION_TO_PURCHASE_PLOTTER, store.getSerializableExtra("ENTRY_POINT"))
    }
}
