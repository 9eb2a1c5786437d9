package it.brinotor.billing

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import it.brinotor.BrinotorApplication
import it.brinotor.appmenu.MainMenuHostActivity
import it.brinotor.appmenu.MainMenuTest
import it.brinotor.settings.MainMenuFragment
import it.brinotor.singleAppMarineLakesHD.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.time.Duration
import store.standin.CatalogueStandIn
import java.util.concurrent.TimeUnit

/** The subscription store lists the catalogue's products and opens a product's detail; nothing is bought. My subscriptions opens from the main menu. */
@RunWith(RobolectricTestRunner::class)
class StoreScreenTest {

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    private fun composeView(view: View): ComposeView? = view as? ComposeView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeView(g.getChildAt(it)) } }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** The screen's semantics nodes once [done] holds for its texts (10 s at most). */
    private fun waitFor(activity: BillingActivity, done: (List<String>) -> Boolean): List<SemanticsNode> {
        var nodes = emptyList<SemanticsNode>()
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            val root = composeView(activity.window.decorView)?.getChildAt(0) as? ViewRootForTest
            nodes = root?.semanticsOwner?.unmergedRootSemanticsNode?.all().orEmpty()
            if (done(nodes.flatMap { it.texts() })) return nodes
            Thread.sleep(20)
        }
        throw AssertionError("not shown: " + nodes.flatMap { it.texts() })
    }

    private fun product(id: String, name: String, status: String = "NOT_PURCHASED", expiry: String = "") = """{"productType": "MOBILE", "appStoreId": "$id",
        "productFamily": "Charts", "name": "$name", "coverageAreaUrl": "", "subscriptionExpirationDate": "$expiry",
        "price": "9.99", "regionCode": "$id", "autoRenewSelected": false, "legacyProduct": false,
        "discontinued": false, "productStatus": "$status", "packageInstanceId": "",
        "foreignSystemSource": "UNKNOWN"}"""

    @Test
    fun storeListsTheCatalogueAndOpensAProductUnpaid() {
        CatalogueStandIn.setCatalogue("[" + product("charts.med", "Mediterranean") + ", " + product("charts.adr", "Adriatic") + "]")
        // The app's start (AppStartTest) builds the core managers and marks the app started.
        BrinotorApplication.initBrinotor()
        BrinotorApplication.initStarted = true
        // Frames only as the clock moves: the loading spinner animates for ever.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        try {
            val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            BillingActivity.start(host, EntryPoint.INVITATION_TO_PURCHASE, null, null)
            val store = Robolectric.buildActivity(BillingActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

            val list = waitFor(store) { "Mediterranean" in it && "Adriatic" in it }
            list.first { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.all().any { "Adriatic" in it.texts() } }
                .config[SemanticsActions.OnClick].action!!.invoke()

            val subscribe = store.getString(R.string.subscribe_now_button)
            val detail = waitFor(store) { subscribe in it }.flatMap { it.texts() }
            assertTrue(detail.toString(), "Adriatic" in detail && "Mediterranean" !in detail)
            assertFalse(detail.toString(), store.getString(R.string.manage_your_subscriptions) in detail)
            assertFalse(BrinotorApplication.instance.getUserSubscriptionStatusUseCase().isSubscribed())
        } finally {
            ShadowChoreographer.setPaused(false)
            BrinotorApplication.initStarted = false
            CatalogueStandIn.setCatalogue("[]")
        }
    }

    @Test
    fun mainMenuSubscriptionsRowOpensMySubscriptions() {
        CatalogueStandIn.setCatalogue("[" + product("charts.med", "Mediterranean") + ", " +
            product("charts.blt", "Baltic", "EXPIRED", "2024-01-31T12:00:00Z") + "]")
        try {
            val main = MainMenuTest.startApp()
            main.findViewById<View>(R.id.settingsButton).performClick()
            val opened = shadowOf(main).nextStartedActivityForResult.intent
            val menu = Robolectric.buildActivity(MainMenuHostActivity::class.java, opened).setup().get()
            ShadowLooper.idleMainLooper()
            menu.supportFragmentManager.findFragmentById(R.id.mainMenuHostFrame)!!.requireView()
                .findViewWithTag<View>(MainMenuFragment.ArchiveCategory.SUBSCRIPTIONS).performClick()
            val billing = shadowOf(menu).nextStartedActivityForResult.intent

            ShadowChoreographer.setPaused(true)
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
            val mySubscriptions = Robolectric.buildActivity(BillingActivity::class.java, billing).setup().get()
            // Only the subscription the user had is listed; the one never bought stays in the store.
            val texts = waitFor(mySubscriptions) { "Baltic" in it }.flatMap { it.texts() }
            assertFalse(texts.toString(), "Mediterranean" in texts)
        } finally {
            ShadowChoreographer.setPaused(false)
            BrinotorApplication.initStarted = false
            CatalogueStandIn.setCatalogue("[]")
        }
    }
}
