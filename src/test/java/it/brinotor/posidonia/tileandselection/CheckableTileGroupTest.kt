package it.brinotor.posidonia.tileandselection

import android.os.Looper
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import it.brinotor.posidonia.tileandselection.ui.CheckableTile
import it.brinotor.posidonia.tileandselection.ui.CheckableTileGroup
import it.brinotor.posidonia.tileandselection.ui.TileDataAndAction
import it.brinotor.posidonia.tileandselection.ui.TileOptionData
import it.brinotor.singleAppMarineLakesHD.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The map options' tile pickers: a tapped tile becomes the only checked one and runs its action once. */
@RunWith(RobolectricTestRunner::class)
class CheckableTileGroupTest {

    @Test
    fun aTappedTileIsTheOnlyCheckedOneAndRunsItsActionOnce() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val picked = mutableListOf<String>()
        val tiles = listOf("Nautical", "Sonar", "Government").mapIndexed { i, name ->
            TileDataAndAction(TileOptionData(mName = name, isSelected = i == 0)) { picked.add(name) }
        }
        val group = CheckableTileGroup(activity, 3, "Map type", *tiles.toTypedArray())
        activity.setContentView(group)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Map type", group.findViewById<TextView>(R.id.chooser_layout_title).text.toString())

        val grid = group.findViewById<GridView>(R.id.chooser_grid_layout)
        val sonar = grid.getChildAt(1) as CheckableTile
        assertEquals("Sonar", sonar.titleView.text.toString())
        sonar.titleView.performClick()
        sonar.imageView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Sonar"), picked)
        assertEquals(listOf(false, true, false), group.adapter.tileDataList.map { it.isSelected })
        group.setCheckedByName("Government")
        assertEquals(listOf(false, false, true), group.adapter.tileDataList.map { it.isSelected })
    }
}
