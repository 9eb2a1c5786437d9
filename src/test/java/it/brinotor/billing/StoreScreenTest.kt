/*
 * Drives the store screens in Robolectric. The catalogue set through CatalogueStandIn decides what
 * the user owns, and each test polls either the started app or a BillingActivity built from the
 * intent the app sent until the expected Compose texts show. waitFor idles the main looper in
 * steps and reads the semantics tree, and clicks go to the clickable node that holds a text. Tests
 * that animate pause the Choreographer so frames come only as the looper clock moves, and close
 * resumes it. Each test resets the catalogue, region centres and connection state in finally,
 * because these are process-wide and later tests share them.
 */
package it.brinotor.billing

import android.view.View
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import androidx.compose.ui.geometry.Offset
import androidx.fragment.app.FragmentActivity
import engine.standin.EngineState
import it.brinotor.billing.ui.invitations.InvitationToPurchaseDialogFragment
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import it.brinotor.BrinotorApplication
import it.brinotor.click
import it.brinotor.clickableHolding
import it.brinotor.composeNodes
import it.brinotor.composeView
import it.brinotor.texts
import it.brinotor.appmenu.MainMenuTest
import it.brinotor.settings.MainMenuFragment
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.MainActivity
import it.brinotor.appcommons.ConnectionState
import it.brinotor.appcommons.Constants
import it.brinotor.billing.ui.invitations.StoreFreeTrialFragment
import it.brinotor.billing.ui.invitations.SubscriptionsReminderFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import store.standin.CatalogueStandIn
import java.util.concurrent.TimeUnit

/** The subscription store, opened by the invitation to purchase, and My subscriptions, opened from the main menu; nothing is bought. */
@RunWith(RobolectricTestRunner::class)
class StoreScreenTest {

    /**
     * Looks under the activity's decor view, which is read afresh on each poll.
     */
    private fun waitFor(activity: BillingActivity, done: (List<String>) -> Boolean) = waitFor({ activity.window.decorView }, done)

    /** The semantics nodes under [root] once [done] holds for their texts and descriptions (10 s at most). */
    private fun waitFor(root: () -> View?, done: (List<String>) -> Boolean): List<SemanticsNode> {
        // Kept across rounds so the failure message can list what was last on screen.
        var nodes = emptyList<SemanticsNode>()
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            // Moves the looper clock 50 ms, which runs due work and, while the Choreographer is
            // paused, about three 16 ms frames.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            nodes = composeNodes(root())
            // Texts and content descriptions are checked together, so a node with no text can be
            // waited for by its description, as "Chart image" is.
            if (done(nodes.flatMap { it.texts() + it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() })) return nodes
            // Lets real time pass too, for work that finishes off the main thread.
            Thread.sleep(20)
        }
        throw AssertionError("not shown: " + nodes.flatMap { it.texts() })
    }

    /** Closes the screen and runs its last frames: a frame still asked for at a test's end would stop Compose's later frames. */
    private fun close(screen: ActivityController<*>?) {
        // With a null screen, only the Choreographer and looper steps run.
        screen?.pause()?.stop()?.destroy()
        // Resumes frames that a test left paused, then gives a second of looper time for pending
        // frames to finish before the next test.
        ShadowChoreographer.setPaused(false)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /**
     * Builds one catalogue entry as JSON, with status, expiry and legacy varying per test.
     * regionCode repeats the id, which is the same key that region_centres uses in the tests.
     */
    private fun product(id: String, name: String, status: String = "NOT_PURCHASED", expiry: String = "", legacy: Boolean = false) = """{"productType": "MOBILE", "appStoreId": "$id",
        "productFamily": "Charts", "name": "$name", "coverageAreaUrl": "", "subscriptionExpirationDate": "$expiry",
        "price": "9.99", "regionCode": "$id", "autoRenewSelected": false, "legacyProduct": $legacy,
        "discontinued": false, "productStatus": "$status", "packageInstanceId": "",
        "foreignSystemSource": "UNKNOWN", "description": "Charts", "eulas": []}"""

    /** The app started from the launcher, online, on the catalogue given; the map's activity. */
    private fun startOnline(vararg products: String): MainActivity {
        // Joins the entries into one JSON array, so no products gives "[]".
        CatalogueStandIn.setCatalogue(products.joinToString(",", "[", "]"))
        // Set before the app starts, so the start sees the user online.
        Constants.connectionState = ConnectionState.ACTIVE_ONLINE
        // After the start, 200 ms of looper time runs the work the start queued.
        return MainMenuTest.startApp().also { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS) }
    }

    /** The store intent that the started app's menu sends from its Subscriptions row. */
    private fun subscriptionsRowIntent(): android.content.Intent {
        // A fresh app start, with the menu opened on it.
        val menu = MainMenuTest.openMenu(MainMenuTest.startApp())
        menu.supportFragmentManager.findFragmentById(R.id.mainMenuHostFrame)!!.requireView()
            .findViewWithTag<View>(MainMenuFragment.ArchiveCategory.SUBSCRIPTIONS).performClick()
        // The row starts the store for a result, so the intent is read from the started-for-result
        // record.
        return shadowOf(menu).nextStartedActivityForResult.intent
    }

    /**
     * Prompts are added with their class name as tag; this is null before a prompt shows and after
     * it is dismissed.
     */
    private fun prompt(main: MainActivity, type: Class<*>) = main.supportFragmentManager.findFragmentByTag(type.name)

    /** Clicks [text] on the store prompt of [type] once it shows, and gives the entry point of the store it opens. */
    private fun clickOnPrompt(main: MainActivity, type: Class<*>, text: String): Any? {
        // Clears earlier starts so the activity read at the end is the one this click sent.
        shadowOf(main).clearNextStartedActivities()
        waitFor({ prompt(main, type)?.view }) { text in it }.click(text)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        // The click must also dismiss the prompt.
        assertNull(prompt(main, type))
        // Null when the click started nothing, which is what the Not now case checks for.
        return shadowOf(main).nextStartedActivity?.getSerializableExtra("ENTRY_POINT")
    }

    private fun reset() {
        CatalogueStandIn.setCatalogue("[]")
        Constants.connectionState = ConnectionState.UNKNOWN
    }

    /**
     * The !! makes the test fail here when no clickable node holds the text.
     */
    private fun List<SemanticsNode>.click(text: String) = clickableHolding { text in it.texts() }!!.click()

    private fun SemanticsNode.described(text: String) = text in config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** Two fingers on the view, [from] px either side of the point, moving apart to [to] px. */
    private fun pinch(view: View, x: Float, y: Float, from: Float, to: Float) {
        // All events share one down time, and each step adds 10 ms of event time.
        val start = SystemClock.uptimeMillis()
        // Two finger pointers with ids 0 and 1.
        val properties = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        fun send(action: Int, spread: Float, pointers: Int, step: Int) {
            // Pointer 0 sits at x minus the spread and pointer 1 at x plus the spread, on one
            // horizontal line; with one pointer only the left finger is sent.
            val coords = Array(pointers) { i -> MotionEvent.PointerCoords().apply { this.x = x + (if (i == 0) -spread else spread); this.y = y; pressure = 1f; size = 1f } }
            val event = MotionEvent.obtain(start, start + step * 10L, action, pointers, properties, coords, 0, 0, 1f, 1f, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
        send(MotionEvent.ACTION_DOWN, from, 1, 0)
        // Puts the second finger down, with pointer index 1 packed into the action's index bits.
        send(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), from, 2, 1)
        // Five moves widen the spread from from to to. With from 20 and to 60 the spread goes 28,
        // 36, 44, 52, 60, so the fingers end 120 px apart instead of 40.
        for (i in 1..5) send(MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, 2, 1 + i)
        // Lifts the second finger first and then the last, at event times 70 and 80 ms.
        send(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), to, 2, 7)
        send(MotionEvent.ACTION_UP, to, 1, 8)
    }

    /**
     * An unpaid user re-sharing an item is invited to subscribe; the invitation opens the store, which lists the
     * catalogue nearest region first; a product's image zooms full screen, and buying it asks for the terms first and
     * is refused: nothing is bought.
     */
    @Test
    fun theInvitationOpensTheStoreAndABuyAfterTheTermsIsRefused() {
        // Neither product is bought, so the user is unpaid.
        CatalogueStandIn.setCatalogue("[" + product("charts.med", "Mediterranean") + ", " + product("charts.adr", "Adriatic") + "]")
        // Centres keyed by product id; with these, the assertion below expects the Adriatic listed
        // before the Mediterranean.
        EngineState.put("region_centres", "{\"charts.med\": [900000, 0], \"charts.adr\": [1000, 0]}")
        // The app's start (AppStartTest) builds the core managers and marks the app started.
        BrinotorApplication.initBrinotor()
        // Saved so that finally can restore it for the other tests in this JVM.
        val started = BrinotorApplication.initStarted
        BrinotorApplication.initStarted = true
        // Frames only as the clock moves: the loading spinner animates for ever.
        ShadowChoreographer.setPaused(true)
        // Each 16 ms of looper time then gives one frame.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        var storeScreen: ActivityController<BillingActivity>? = null
        try {
            BrinotorApplication.getEventLogger()
            // A plain host activity on which the share controller can show the invitation.
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            // Re-shares item 7 from the host, which is what brings up the invitation for an unpaid
            // user.
            BrinotorApplication.instance.shareUpdateControllerLazy.value.refreshShare(7L, host, true, null)
            val subscribe = host.getString(R.string.subscribe_now_button)
            var invitation = emptyList<SemanticsNode>()
            val end = System.currentTimeMillis() + 10000
            // Polls for up to 10 s until the invitation fragment, found by its class-name tag,
            // shows the subscribe text.
            while (System.currentTimeMillis() < end && invitation.none { subscribe in it.texts() }) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
                invitation = composeNodes(host.supportFragmentManager.findFragmentByTag(InvitationToPurchaseDialogFragment::class.java.name)?.view)
            }
            invitation.click(subscribe)
            // The store is built from the intent that the invitation started for a result.
            storeScreen = Robolectric.buildActivity(BillingActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup()
            val store = storeScreen.get()

            val list = waitFor(store) { "Mediterranean" in it && "Adriatic" in it }.flatMap { it.texts() }
            // The index of each name in the flattened texts gives its order on screen.
            assertTrue(list.toString(), list.indexOf("Adriatic") < list.indexOf("Mediterranean"))
            // A condition of { true } takes the current nodes at once.
            waitFor(store) { true }.click("Adriatic")

            val detail = waitFor(store) { subscribe in it }
            // The detail must show the chosen product only.
            assertTrue(detail.flatMap { it.texts() }.toString(), detail.flatMap { it.texts() }.let { "Adriatic" in it && "Mediterranean" !in it })
            // An unpaid user's detail offers no link to manage subscriptions.
            assertFalse(store.getString(R.string.manage_your_subscriptions) in detail.flatMap { it.texts() })

            // The coverage image opens full screen, where two fingers zoom it.
            detail.first { it.described("Chart coverage image") }.click()
            val image = waitFor(store) { "Chart image" in it }.first { it.described("Chart image") }
            // Measures width in root coordinates by mapping the right edge and the origin to the
            // root, so a zoom drawn as a scale counts, which the node's own size would not show.
            val width = { n: SemanticsNode -> n.layoutInfo.coordinates.let { it.localToRoot(Offset(it.size.width.toFloat(), 0f)).x - it.localToRoot(Offset.Zero).x } }
            val before = width(image)
            val centre = image.boundsInRoot.center
            // Sends the touches to the Compose view's first child, spreading from 20 to 60 px
            // either side of the image's centre: a threefold spread.
            pinch(composeView(store.window.decorView)!!.getChildAt(0), centre.x, centre.y, 20f, 60f)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            val zoomed = waitFor(store) { true }.first { it.described("Chart image") }
            // Asks for more than double, which leaves slack under the threefold spread.
            assertTrue("$before -> ${width(zoomed)}", width(zoomed) > before * 2)
            // Back leaves the full-screen image and returns to the detail.
            store.onBackPressedDispatcher.onBackPressed()

            // Subscribing shows the terms; accepting them starts the purchase, which the store refuses.
            waitFor(store) { subscribe in it && "Adriatic" in it }.click(subscribe)
            val terms = waitFor(store) { store.getString(R.string.review_the_terms_title) in it }
            // The toggle on the terms screen is the acceptance, and clicking it starts the
            // purchase.
            terms.first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }.click()
            // Back to the list; a purchase made would have closed the store.
            waitFor(store) { "Mediterranean" in it && "Adriatic" in it }
            // A purchase would have finished the activity.
            assertFalse(store.isFinishing)
            // The use case still reads unpaid from the catalogue.
            assertFalse(BrinotorApplication.instance.getUserSubscriptionStatusUseCase().isSubscribed())
        } finally {
            close(storeScreen)
            BrinotorApplication.initStarted = started
            CatalogueStandIn.setCatalogue("[]")
            // Null removes the centres.
            EngineState.put("region_centres", null)
        }
    }

    @Test
    fun mainMenuSubscriptionsRowOpensMySubscriptions() {
        // Lists one product never bought and an expired Baltic, so My subscriptions has exactly
        // one entry to show.
        CatalogueStandIn.setCatalogue("[" + product("charts.med", "Mediterranean") + ", " +
            product("charts.blt", "Baltic", "EXPIRED", "2024-01-31T12:00:00Z") + "]")
        EngineState.put("region_centres", "{\"charts.med\": [0, 0]}")
        var subscriptionsScreen: ActivityController<BillingActivity>? = null
        try {
            // The intent is taken before frames are paused, so the app start runs with frames as
            // usual.
            val billing = subscriptionsRowIntent()

            ShadowChoreographer.setPaused(true)
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
            subscriptionsScreen = Robolectric.buildActivity(BillingActivity::class.java, billing).setup()
            val mySubscriptions = subscriptionsScreen.get()
            // Only the subscription the user had is listed; the one never bought stays in the store.
            val texts = waitFor(mySubscriptions) { "Baltic" in it }.flatMap { it.texts() }
            assertFalse(texts.toString(), "Mediterranean" in texts)

            // No chartplotter subscription: the chartplotter tab prompts to buy one, which opens the store near the map.
            waitFor(mySubscriptions) { true }.click("MFD")
            waitFor(mySubscriptions) { mySubscriptions.getString(R.string.no_chartplotter_yet) in it }
                .click(mySubscriptions.getString(R.string.buy_now))
            // The store it opens lists the product the user does not own.
            waitFor(mySubscriptions) { "Mediterranean" in it }
        } finally {
            EngineState.put("region_centres", null)
            close(subscriptionsScreen)
            CatalogueStandIn.setCatalogue("[]")
        }
    }

    /** An unpaid user online sees the free-trial page and the map's top banner; each opens the store with its entry point. */
    @Test
    fun unpaidUserOnlineIsInvitedByTheFreeTrialAndTheBanner() {
        try {
            val main = startOnline(product("charts.med", "Mediterranean"))
            // The free-trial prompt's coverage button opens the store with INVITATION_TO_PURCHASE
            // as its entry point.
            assertEquals(EntryPoint.INVITATION_TO_PURCHASE, clickOnPrompt(main, StoreFreeTrialFragment::class.java,
                main.getString(R.string.TXT_choose_your_coverage_button_STR)))
            val subscribe = main.getString(R.string.subscribe_now)
            // The banner lives in a Compose container in the map's layout, found by id.
            waitFor({ main.findViewById(R.id.top_banner_compose_container) }) { subscribe in it }.click(subscribe)
            // clickOnPrompt already took the prompt's start, so the next started activity here is
            // the banner's.
            assertEquals(EntryPoint.TOP_BANNER, shadowOf(main).nextStartedActivity.getSerializableExtra("ENTRY_POINT"))
        } finally {
            reset()
        }
    }

    /** Ten days before a manual renewal ends the subscriber is reminded, with no free trial; the reminder opens the store. */
    @Test
    fun aSubscriptionEndingInTenDaysIsRemindedAndTheReminderOpensTheStore() {
        try {
            // Sets the expiry ten days and an hour ahead, truncated to whole seconds so
            // Instant.toString prints no fraction. The extra hour keeps more than ten days left
            // while the test runs.
            val expiry = Instant.now().plus(Duration.ofDays(10)).plus(Duration.ofHours(1)).truncatedTo(ChronoUnit.SECONDS).toString()
            // ACTIVE with an expiry date; product() sets autoRenewSelected to false, so this is a
            // manual renewal.
            val main = startOnline(product("charts.blt", "Baltic", "ACTIVE", expiry))
            val manage = main.getString(R.string.manage_your_subscriptions)
            // The reminder's text must name Baltic.
            assertTrue(waitFor({ prompt(main, SubscriptionsReminderFragment::class.java)?.view }) { manage in it }
                .flatMap { it.texts() }.any { "Baltic" in it })
            // A subscriber who gets the reminder gets no free-trial prompt.
            assertNull(prompt(main, StoreFreeTrialFragment::class.java))
            assertEquals(EntryPoint.EXPIRING_REMINDER, clickOnPrompt(main, SubscriptionsReminderFragment::class.java, manage))
        } finally {
            reset()
        }
    }

    /** Once everything bought has expired, the last one is reminded; "Not now" only closes the reminder. */
    @Test
    fun anExpiredSubscriptionIsRemindedUntilNotNow() {
        try {
            val main = startOnline(product("charts.blt", "Baltic", "EXPIRED", "2024-01-31T12:00:00Z"))
            // The button text is matched in upper case. Dismissing starts no activity, so the
            // entry point is null.
            assertNull(clickOnPrompt(main, SubscriptionsReminderFragment::class.java, main.getString(R.string.not_now).uppercase()))
        } finally {
            reset()
        }
    }

    /** A manual renewal ending in 40 days is outside the reminder's 30 days: no reminder. */
    @Test
    fun aSubscriptionEndingLaterIsNotReminded() {
        try {
            // An expiry 40 days ahead falls outside the 30-day window.
            val expiry = Instant.now().plus(Duration.ofDays(40)).truncatedTo(ChronoUnit.SECONDS).toString()
            val main = startOnline(product("charts.blt", "Baltic", "ACTIVE", expiry))
            // Waits an extra half second for a reminder that might come late before checking that
            // none came.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
            assertNull(prompt(main, SubscriptionsReminderFragment::class.java))
        } finally {
            reset()
        }
    }

    /** On a large screen, Subscribe on an expired legacy subscription in My subscriptions opens the new-subscription popup. */
    @Test
    fun aLegacyProductsSubscribeOpensTheNewSubscriptionPopup() {
        // The only product is a legacy one that has expired.
        CatalogueStandIn.setCatalogue("[" + product("charts.blt", "Baltic", "EXPIRED", "2024-01-31T12:00:00Z", legacy = true) + "]")
        var subscriptionsScreen: ActivityController<BillingActivity>? = null
        try {
            val billing = subscriptionsRowIntent()
            // Set after the app start and before the store is built, so only the store gets the
            // large-screen configuration.
            RuntimeEnvironment.setQualifiers("+sw900dp-w1280dp-h900dp")
            ShadowChoreographer.setPaused(true)
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
            subscriptionsScreen = Robolectric.buildActivity(BillingActivity::class.java, billing).setup()
            val mySubscriptions = subscriptionsScreen.get()
            val subscribe = mySubscriptions.getString(R.string.subscribe_now)
            waitFor(mySubscriptions) { "Baltic" in it }.click("Baltic")
            waitFor(mySubscriptions) { subscribe in it }.click(subscribe)
            // The popup is a dialog, so the test searches the dialog's window rather than the
            // activity's.
            waitFor({ ShadowDialog.getLatestDialog()?.window?.decorView }) { subscribe in it }
        } finally {
            close(subscriptionsScreen)
            reset()
        }
    }
}
