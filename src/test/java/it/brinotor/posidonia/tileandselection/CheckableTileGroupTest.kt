/*
 * Checks the map-type chooser on the map options page for a subscriber. The catalogue is given an
 * active subscription so premium tiles are not locked, and the main activity starts. The chart
 * selector opens MapOptionContainerFragment, whose child fragment manager holds the main page with
 * the map-type group. Tapping the sonar tile's title must leave it the only selected tile and
 * store SONAR in SettingsData. The @After step restores the empty catalogue and NAV so that later
 * tests start from the same state.
 */
package it.brinotor.posidonia.tileandselection

import android.os.Looper
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import it.brinotor.mapoptions.MapOptionContainerFragment
import it.brinotor.mapoptions.MapOptionMainPageFragment
import it.brinotor.map.MapType
import it.brinotor.posidonia.tileandselection.ui.CheckableTile
import it.brinotor.posidonia.tileandselection.ui.CheckableTileGroup
import it.brinotor.settings.SettingsData
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.start.AppStartTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import store.standin.CatalogueStandIn

/** The map options' map-type tiles, for a subscriber: a tapped tile becomes the only checked one and sets the map type. */
@RunWith(RobolectricTestRunner::class)
class CheckableTileGroupTest {

    /** The store forgets the subscription, and the settings (kept for the process) go back to the nautical chart. */
    @After
    fun forgetSubscription() {
        CatalogueStandIn.setCatalogue("[]")
        SettingsData.getInstance().setSelectedMap(MapType.NAV)
    }

    @Test
    fun aTappedTileIsTheOnlyCheckedOneAndSetsTheMapType() {
        // The store (played here) has an active subscription: premium maps are not locked.
        CatalogueStandIn.setCatalogue("[{productType: 'MOBILE', appStoreId: 'med', productFamily: 'charts', name: 'med'," +
            " regionCode: 'MED', productStatus: 'ACTIVE', packageInstanceId: 'p-med', foreignSystemSource: 'UNKNOWN'}]")
        val activity = AppStartTest.startMainActivity().get()
        activity.findViewById<android.view.View>(R.id.chart_selector_button).performClick()
        // Lets the fragment transaction the button posted run before the fragments are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val container = AppStartTest.findFragment(activity.supportFragmentManager, MapOptionContainerFragment::class.java)
        // The main page lives in the container's child fragment manager, not the activity's.
        val page = AppStartTest.findFragment(container.childFragmentManager, MapOptionMainPageFragment::class.java)
        // The group is the first child of the map-type row.
        val group = page.requireView().findViewById<ViewGroup>(R.id.mapTypeRow).getChildAt(0) as CheckableTileGroup
        assertEquals(activity.getString(R.string.map_type), group.findViewById<TextView>(R.id.chooser_layout_title).text.toString())

        // Index 1 of the grid is the sonar tile; the title check below guards that order.
        val sonar = group.findViewById<GridView>(R.id.chooser_grid_layout).getChildAt(1) as CheckableTile
        assertEquals(activity.getString(R.string.sonar_chart), sonar.titleView.text.toString())
        // The tap goes to the tile's title view, which is what selects it.
        sonar.titleView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Of the three tiles only the second, the tapped one, is selected.
        assertEquals(listOf(false, true, false), group.adapter.tileDataList.map { it.isSelected })
        assertEquals(MapType.SONAR, SettingsData.getInstance().selectedMap)
    }
}
