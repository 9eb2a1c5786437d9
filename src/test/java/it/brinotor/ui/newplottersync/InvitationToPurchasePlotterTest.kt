package it.brinotor.ui.newplottersync

import android.os.Parcelable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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

/** The plotter invitation lists the plotters it is given and its subscribe button opens the store for plotters. */
@RunWith(RobolectricTestRunner::class)
class InvitationToPurchasePlotterTest {

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    @Test
    fun invitationListsThePlottersAndSubscribeOpensTheStore() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val plotter = PlotterInfo().apply { brand = "Acme"; model = "X1" }
        val invitation = InvitationToPurchasePlotterFragment(arrayListOf<Parcelable>(plotter), DefaultPagerPageCount(24))
        invitation.show(activity.supportFragmentManager, "invitation")
        val subscribe = activity.getString(R.string.subscribe_now_button)

        var nodes = emptyList<SemanticsNode>()
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end && nodes.none { subscribe in it.texts() }) {
            ShadowLooper.idleMainLooper()
            val root = (invitation.view as? ComposeView)?.getChildAt(0) as? ViewRootForTest
            nodes = root?.semanticsOwner?.unmergedRootSemanticsNode?.all().orEmpty()
        }
        assertEquals(true, nodes.any { "Acme X1" in it.texts() })
        nodes.first { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.all().any { subscribe in it.texts() } }
            .config[SemanticsActions.OnClick].action!!.invoke()

        val store = shadowOf(activity).nextStartedActivity
        assertEquals(BillingActivity::class.java.name, store.component!!.className)
        assertEquals(EntryPoint.INVITATION_TO_PURCHASE_PLOTTER, store.getSerializableExtra("ENTRY_POINT"))
    }
}
