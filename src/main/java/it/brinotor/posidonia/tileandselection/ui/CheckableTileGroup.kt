/*
 * Builds a titled grid of CheckableTiles backed by a TileAdapter and keeps at most one tile
 * selected. A tile click reaches onTileChecked, which clears every other entry in the adapter's
 * list and asks the grid to rebind, so each visible tile is restyled from its data. selectFirst
 * and setCheckedByName set the flags directly and run no listener or action. The column count is
 * applied only when it is positive; otherwise the grid keeps the layout's own setting.
 */
package it.brinotor.posidonia.tileandselection.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.GridView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import it.brinotor.singleAppMarineLakesHD.R

/**
 * when the check of the tile changes in any way they should all turn off or turn on simultaneously in respect to the grid
 *
 * @param context
 * @param columns : optional, when this param is lower than 1 it is not taken into account
 */
class CheckableTileGroup : ConstraintLayout, OnTileCheckedListener {

    constructor(
        context: Context,
        columns: Int,
        titleText: String,
        vararg actions: TileDataAndAction,
    ) : super(
        context
    ) {
        inflate(context, R.layout.checkable_tile_group_layout, this)
        // The varargs are copied in order, which fixes each tile's position in the grid.
        val list: ArrayList<TileDataAndAction> = arrayListOf()
        for (action in actions) {
            list.add(action)
        }
        if (columns > 0) {
            this.columnCount = columns
        }
        adapter = TileAdapter(context, this, list)
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setBackgroundColor(context.getColor(R.color.common_secondary_background))
        footerText = findViewById(R.id.footer_text)

        findViewById<GridView>(R.id.chooser_grid_layout).adapter = adapter

        findViewById<AppCompatTextView>(R.id.chooser_layout_title)?.apply {
            // An empty title hides the title view instead of showing blank text.
            if (titleText.isEmpty()) {
                visibility = GONE
            } else {
                text = titleText
            }
        }

        findViewById<GridView>(R.id.chooser_grid_layout)?.apply {
            if (columnCount > 0) {
                numColumns = columnCount
            }
            this.children.forEach {
                (it as CheckableTile).setTouchListener(this@CheckableTileGroup)
            }
        }
    }

    var columnCount = -1

    val adapter: TileAdapter

    lateinit var footerText: AppCompatTextView

    override fun onTileChecked(tileOption: TileOptionData, status: Boolean) {
        for (data in adapter.tileDataList) {
            // Uses data-class equality, so any other entry with identical fields is skipped too;
            // since select only reports true, the rest are set to false. Example: clicking the
            // second of three tiles leaves flags false, true, false.
            if (data != tileOption) {
                data.isSelected = !status
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * With an empty list nothing is selected.
     */
    fun selectFirst() {
        for (i in adapter.tileDataList.withIndex()) {
            i.value.isSelected = i.index == 0
        }
        adapter.notifyDataSetChanged()
    }

    fun setCheckedByName(name: String) {
        val index = adapter.indexOfTileByName(name)
        // An unknown name gives -1 and leaves the flags unchanged; with duplicate names the last
        // match is chosen.
        if (index >= 0) {
            for (i in adapter.tileDataList.withIndex()) {
                i.value.isSelected = i.index == index
            }
        }
        adapter.notifyDataSetChanged()
    }

}
