/*
 * Drives the quick-info feature under Robolectric. The tests seed EngineState with entries for a
 * map object and push engine events through Watcher or touches on the map. They then run the main
 * looper until the sheet, list or page fragment appears and check what it shows. Helpers tap the
 * map, click Compose cards through their semantics tree, and open a page from the crosshair by
 * polling for the resumed fragment. The last test works on QuickInfoViewModel alone, checking how
 * updateObjectInfo retypes and wraps the state it is given.
 */
package it.brinotor.quickInfo

import it.brinotor.quickInfo.model.ACCUiState
import it.brinotor.quickInfo.model.ObjectInfoUiState
import it.brinotor.quickInfo.model.QuickInfoUiType
import it.brinotor.quickInfo.viewmodels.QuickInfoViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import engine.standin.EngineState
import it.brinotor.start.AppStartTest
import it.brinotor.watcher.Watcher
import it.brinotor.quickInfo.bottomsheet.QuickInfoContainerFragment
import java.time.Duration
import android.view.MotionEvent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import it.brinotor.MainActivity
import it.brinotor.MainMapFragment
import android.graphics.Point
import android.view.ViewGroup
import it.brinotor.common.DBUtils
import it.brinotor.common.GeoIcon
import it.brinotor.common.GeoItems
import uv.middleware.UVMiddleware
import it.brinotor.quickInfo.header.views.ActionView
import it.brinotor.singleAppMarineLakesHD.R
import uv.middleware.UVResource
import android.content.Intent
import it.brinotor.BrinotorApplication
import it.brinotor.common.activity.WrapperActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import it.brinotor.composeNodes
import it.brinotor.texts

/** The quick-info panel state: which page the container opens, and the opened-from flag; the pages a tap on the map opens in the sheet. */
@RunWith(RobolectricTestRunner::class)
class QuickInfoViewModelTest {

    @After
    fun forgetEngine() {
        // EngineState and initStarted are static, so both are cleared after every test; otherwise
        // entries such as ppDownload, or a started flag, from one test would carry into the next.
        EngineState.reset()
        BrinotorApplication.initStarted = false
    }

    @Test
    fun tappedChartObjectOpensItsInfoPageInTheSheet() {
        val main = AppStartTest.startMainActivity().get()
        EngineState.put("balloon", "poi://9")
        EngineState.put("item:poi://9", """{"x": 100, "y": 200, "name": "Harbour light", "category": "Light", "id": 7}""")
        EngineState.put("details:poi://9", "T|Harbour light|MAXL|12 m|")
        Watcher.getInstance().dataChanged("BALLOON", """{"url": "poi://9"}""".toByteArray())
        // idleFor advances the main looper's clock by one second, so tasks posted with a delay of
        // up to that long also run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertTrue("the quick-info sheet opens", main.viewModel.isQuickInfoShown())
        val sheet = AppStartTest.findFragment(main.supportFragmentManager, QuickInfoContainerFragment::class.java)
        val page = AppStartTest.findFragment(sheet.childFragmentManager, ObjectInfoFragment::class.java)
        // Every detail element is cast to InfoElement, so an element of another kind fails the
        // test with a ClassCastException rather than being skipped.
        val texts = page.detailAdapter.elements.map { (it as QuickInfoDetailAdapter.InfoElement).text }
        assertEquals(listOf("Harbour light", "Max length: 12 m"), texts)
    }

    /** Taps the map (down and up at one spot) and lets the engine's quick-info answer arrive. */
    private fun tap(main: MainActivity) {
        // Down and up at pixel (100, 100) with the same event time form a tap with no movement.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            main.mainView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100f, 100f, 0))
        }
        // Gives about one second of wall time, idling the main looper each round so that work
        // posted to it in the meantime also runs.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun tapOnTheMapListsTheObjectsUnderItAndARowOpensItsPage() {
        val main = AppStartTest.startMainActivity().get()
        tap(main)
        // Nothing has been put under mapObjects yet, so the first tap finds no objects and the
        // sheet stays closed.
        assertFalse("empty water shows nothing", main.viewModel.isQuickInfoShown())

        // The crosshair centre is converted from pixels to map millimetres and then to degrees,
        // with at[0] as latitude and at[1] as longitude, so the seeded objects lie exactly at the
        // crosshair's position.
        val center = main.mainView.getCrossHairCenter()!!
        val point = UVMiddleware.fromPXToMM(center.x, center.y)
        val at = EngineState.toDegrees(point.x.toDouble(), point.y.toDouble())
        // The raw string begins with a quote, so it yields the fragment "position": {...}, which
        // is spliced into each object below.
        val position = """"position": {"lat": ${at[0]}, "lon": ${at[1]}}"""
        // There are four objects: two named ones at the spot, a nameless one of geoItemsType -2 at
        // the spot, and Far buoy one degree of latitude away. The list is expected to hold only
        // the first two, in that order.
        EngineState.put("mapObjects", """[{"name": "Harbour light", "id": "poi://9", "category_id": "Light", $position},
            {"name": "Fuel pier", "id": "poi://10", "category_id": "Fuel", $position}, {"name": "", "geoItemsType": -2, $position},
            {"name": "Far buoy", "id": "poi://11", "position": {"lat": ${at[0] + 1}, "lon": ${at[1]}}}]""")
        // Only Fuel pier gets details, since only its page is opened.
        EngineState.put("details:poi://10", "T|Fuel pier|MAXL|12 m|")
        tap(main)
        val list = AppStartTest.findFragment(main.supportFragmentManager, QuickInfoFragment::class.java)
        assertEquals(listOf("Harbour light", "Fuel pier"), list.adapter.items.map { (it as GeoItems).getName() })
        // Row 1 is Fuel pier, the second entry; the click passes no view.
        list.listView.performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        val page = AppStartTest.findFragment(main.supportFragmentManager, ObjectInfoFragment::class.java)
        assertEquals("Fuel pier", (page.detailAdapter.elements[0] as QuickInfoDetailAdapter.InfoElement).text)
    }

    @Test
    fun tablesOfAnObjectPageSharingANameAreAllShown() {
        // These tests start no MainActivity. WrapperActivity hosts the fragment whose class name
        // is in fragment_package_name, and @After clears initStarted again.
        BrinotorApplication.initBrinotor()
        BrinotorApplication.initStarted = true
        // Both tables are built from one template with a %s value. They share the tag and name
        // "Tide" and differ only in the value, 1.2 m against 1.4 m, so both rows must appear
        // rather than one replacing the other.
        val tide = """{"tag": "tide", "name": "Tide", "attributeDetails": [{"key": "High water", "value": "%s", "tag": "height"}]}"""
        val open = Intent(RuntimeEnvironment.getApplication(), WrapperActivity::class.java)
            .putExtra("fragment_package_name", ObjectInfoFragment::class.java.name).putExtra("url", "poi://9")
            .putExtra("name", "Harbour").putExtra("category", "Tides")
            .putExtra("detInfos", arrayOf("""{"tableElements": [${tide.format("1.2 m")}, ${tide.format("1.4 m")}]}"""))
        val wrapper = Robolectric.buildActivity(WrapperActivity::class.java, open).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Texts are gathered from every Compose node under objectinfo_compose_view; the whole list
        // is the failure message, so a miss shows what was actually drawn.
        val texts = composeNodes(wrapper.findViewById(R.id.objectinfo_compose_view)).flatMap { node -> node.texts() }
        assertTrue(texts.toString(), texts.containsAll(listOf("High water: 1.2 m", "High water: 1.4 m")))
    }

    @Test
    fun theCrosshairsWeatherButtonShowsTheWeatherThere() {
        val main = AppStartTest.startMainActivity().get()
        tap(main)
        // The weather button is found on the crosshair overlay by its visible text; single() also
        // fails if there are zero matches or several.
        val sight = AppStartTest.findFragment(main.supportFragmentManager, MainMapFragment::class.java).sightOverlay
        val buttons = ArrayList<android.view.View>()
        sight.findViewsWithText(buttons, main.getString(R.string.weather), android.view.View.FIND_VIEWS_WITH_TEXT)
        buttons.single().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.weatherController.isOpen())
    }

    /**
     * Works depth-first. A node with an OnClick action is clicked and its answer returned, and
     * only nodes without one pass the click to their children, stopping at the first child that
     * reports it handled. The result is false when no node in the subtree has the action.
     */
    private fun click(node: SemanticsNode): Boolean =
        node.config.getOrNull(SemanticsActions.OnClick)?.action?.invoke() ?: node.children.any { child -> click(child) }

    /** Drags the crosshair, lets the engine report the element under it, taps its card and waits for the page. */
    private fun <T : Fragment> openFromCrosshair(main: MainActivity, element: String, page: Class<T>): T {
        val sight = AppStartTest.findFragment(main.supportFragmentManager, MainMapFragment::class.java).sightOverlay
        // Only an ACTION_DOWN at (100, 100) reaches the crosshair; the element under it comes from
        // the SEARCH event below.
        sight.moveCrossHair(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        Watcher.getInstance().dataChanged("SEARCH", element.toByteArray())
        shadowOf(Looper.getMainLooper()).idle()
        // The card is drawn by Compose inside infoContainer's first child, so it is clicked
        // through its unmerged semantics tree; the assert fails if no node takes the click.
        assertTrue(click((sight.infoContainer.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode))
        // Polls for up to 100 rounds, about two seconds, and returns the first fragment of the
        // wanted class that is resumed; one that is only added is not returned.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            AppStartTest.findFragment(main.supportFragmentManager, page)?.let { if (it.isResumed) return it }
            Thread.sleep(20)
        }
        // Reached only when the page never resumes; the message names the class that was awaited.
        throw AssertionError("no " + page.simpleName)
    }

    @Test
    fun aisTargetAndLiveTrackUnderTheCrosshairOpenTheirPages() {
        val main = AppStartTest.startMainActivity().get()
        // These entries are keyed by the AIS info value 247001 and by liveLocationId 5, matching
        // the elements sent below.
        EngineState.put("ais:247001", "<p>Cargo, 12 kn</p>")
        EngineState.put("livetrack:5", "<p>Sailing since 9:00</p>")

        // The name ends with a space, and the page title is expected trimmed to "Nave Uno"; the
        // details web view is expected to hold the seeded HTML.
        val ais = openFromCrosshair(main, """{"geoItemsType": 9, "name": "Nave Uno ", "info": "247001", "icon_id": "ais_vessel_default.png",
            "shipTypeStr": "Cargo", "distress": "UNDEFINED", "position": {"lat": 44.1, "lon": 9.8}}""", AisInfoFragment::class.java)
        assertEquals("Nave Uno", ais.title)
        assertTrue(shadowOf(ais.detailsView).lastLoadDataWithBaseURL.data.contains("12 kn"))

        val live = openFromCrosshair(main, """{"geoItemsType": 11, "name": "Anna", "liveLocationId": 5, "liveLocationGuid": "g-5",
            "icon_id": "", "position": {"lat": 5000000, "lon": 1500000}}""", LiveLocationInfoFragment::class.java)
        assertTrue(shadowOf(live.aisInfoBinding!!.webView).lastLoadDataWithBaseURL.data.contains("Sailing since 9:00"))
    }

    @Test
    fun storedMarkerUnderTheCrosshairOpensItsPageWhoseDeleteActionRemovesIt() {
        val main = AppStartTest.startMainActivity().get()
        // The marker is written to the database first. The element sent below carries only its
        // uuid in info and an empty name, so "Reef" on the page has to come from the stored
        // marker.
        val stored = GeoIcon(Point(1500000, 5000000), UVResource.Home.id, "Reef", "0")
        assertTrue(stored.commitOnDb(main))

        val page = openFromCrosshair(main, """{"geoItemsType": 0, "name": "", "info": "${stored.uuid}", "position": {"lat": 44.1, "lon": 9.8}}""",
            MarkerInfoFragment::class.java)
        assertEquals("Reef", page.marker!!.getName())
        // The first child of button_marker_container holds the ActionViews. The delete action is
        // chosen by its label, not its position, and first() fails if none matches.
        val actions = page.requireView().findViewById<ViewGroup>(R.id.button_marker_container).getChildAt(0) as ViewGroup
        (0 until actions.childCount).map { actions.getChildAt(it) as ActionView }
            .first { it.action.label == main.getString(R.string.delete) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // After the click, the marker is gone from the database and the sheet has closed.
        assertEquals(null, DBUtils.getGeoIcon(main, stored.dbId))
        assertFalse("the sheet closes", main.viewModel.isQuickInfoShown())
    }

    @Test
    fun panoramicPhotoOfAnObjectPageOpensTheViewerThatAsksForThePhoto() {
        BrinotorApplication.initBrinotor()
        BrinotorApplication.initStarted = true
        // The details end in NO here; the third test below seeds YES in that place and expects no
        // download.
        EngineState.put("item:pp://3", """{"x": 100, "y": 200, "name": "Harbour view", "category": "pp", "id": 215}""")
        EngineState.put("details:pp://3", "PP|harbour360|NO")
        val open = Intent(RuntimeEnvironment.getApplication(), WrapperActivity::class.java)
            .putExtra("fragment_package_name", ObjectInfoFragment::class.java.name).putExtra("url", "poi://9")
            .putExtra("name", "Harbour").putExtra("category", "Photo").putExtra("detInfos", arrayOf("PANPHOTO|1|NO|pp://3"))
        val wrapper = Robolectric.buildActivity(WrapperActivity::class.java, open).setup().get()

        // Building the page alone is expected to start the photo viewer, and its intent is then
        // used to build that viewer.
        val viewer = shadowOf(wrapper).nextStartedActivity
        assertEquals(PanPhotoActivity::class.java.name, viewer.component!!.className)
        Robolectric.buildActivity(PanPhotoActivity::class.java, viewer).setup()
        // Waits up to about two seconds for a download request recorded under ppDownload, which
        // should hold the package name harbour360 from the details entry.
        for (i in 0 until 100) {
            if (EngineState.get<String?>("ppDownload", null) != null) break
            Thread.sleep(20)
        }
        assertEquals("the engine downloads the photo's package", "harbour360", EngineState.get<String?>("ppDownload", null))
    }

    @Test
    fun panoramicPhotoWithoutItsUrlShowsNoData() {
        BrinotorApplication.initBrinotor()
        BrinotorApplication.initStarted = true
        // The info ends with an empty last field, so there is no URL to look up, and the spinner
        // is expected to be hidden straight after setup.
        val open = Intent(RuntimeEnvironment.getApplication(), PanPhotoActivity::class.java).putExtra("Info", "PANPHOTO|1|NO|")
        val viewer = Robolectric.buildActivity(PanPhotoActivity::class.java, open).setup().get()
        assertEquals(android.view.View.GONE, viewer.findViewById<android.view.View>(R.id.progressBar).visibility)
    }

    @Test
    fun panoramicPhotoAlreadyOnTheDeviceIsShownWithoutADownload() {
        BrinotorApplication.initBrinotor()
        BrinotorApplication.initStarted = true
        EngineState.put("item:pp://3", """{"x": 100, "y": 200, "name": "Harbour view", "category": "pp", "id": 215}""")
        EngineState.put("details:pp://3", "PP|harbour360|YES")
        val open = Intent(RuntimeEnvironment.getApplication(), PanPhotoActivity::class.java).putExtra("Info", "PANPHOTO|1|NO|pp://3")
        val spinner = Robolectric.buildActivity(PanPhotoActivity::class.java, open).setup().get().findViewById<android.view.View>(R.id.progressBar)
        // Idles and polls for about two seconds until the spinner hides.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (spinner.visibility == android.view.View.GONE) break
            Thread.sleep(20)
        }
        assertEquals("the viewer stops waiting", android.view.View.GONE, spinner.visibility)
        // With YES in the details, no download request is recorded.
        assertEquals(null, EngineState.get<String?>("ppDownload", null))
    }

    /**
     * Base state for the last test, typed QUICK_INFO and not opened from another quick info, so
     * any change seen afterwards comes from updateObjectInfo.
     */
    private fun objectInfo() = ObjectInfoUiState(
        xMM = 10, yMM = 20, isCurrentLocation = false, detailedInfo = arrayListOf<Any>(), url = "poi://7",
        lat = 45.0, lon = 9.0, boatToX = null, boatToY = null, x = 1, y = 2, scale = "1:5000", qiIndex = 0,
        subType = 0, category = "Marina", categoryId = 3, imagePath = "", iconId = 4, isGoToAllowed = true,
        hasMoreDetails = false, ratingInfo = null, type = QuickInfoUiType.QUICK_INFO, openedFromAnotherQuickInfo = false,
        name = "Harbour", iconFileName = "marina.png", vhfInfo = null, dbId = -1, position = 0
    )

    @Test
    fun objectInfoIsTypedForItsPageAndCommunityPoisAreWrapped() {
        val viewModel = QuickInfoViewModel()
        // A new view model holds no state until updateObjectInfo is called.
        assertEquals(null, viewModel.getUiState())

        // With false, false the state stays an ObjectInfoUiState but is retyped OBJECT_INFO and
        // flagged as opened from another quick info, though the given state said otherwise.
        viewModel.updateObjectInfo(objectInfo(), false, false)
        val plain = viewModel.currentUiState() as ObjectInfoUiState
        assertEquals(QuickInfoUiType.OBJECT_INFO, plain.type)
        assertEquals("poi://7", plain.url)
        assertTrue(plain.isOpenedFromAnotherQuickInfo)

        // With true, true the same info is wrapped in an ACCUiState whose navItem keeps the URL,
        // and the opened-from flag is false.
        viewModel.updateObjectInfo(objectInfo(), true, true)
        val acc = viewModel.uiState.value as ACCUiState
        assertEquals(QuickInfoUiType.ACC, acc.type)
        assertEquals("poi://7", acc.navItem.url)
        assertFalse(acc.isOpenedFromAnotherQuickInfo)
    }
}
