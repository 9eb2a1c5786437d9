/*
 * Feeds a grid from two parallel lists of tile data and actions taken from TileDataAndAction
 * pairs, where the same index refers to the same tile. getView binds a recycled or new
 * CheckableTile to the entry at its position and wires the group as its listener. It also resets
 * the image scale before shrinking the image of a selected tile.
 */
package it.brinotor.posidonia.tileandselection.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatImageView
import it.brinotor.singleAppMarineLakesHD.R

/**
 * adapter for grid view
 * sets mData to the tile: image bitmap and title
 *
 * @param context
 * @param group : group of tiles which adapter refers to
 * @param optionDatasAndActionList : ArrayList to initialize mData with
 */
class TileAdapter(
    private val context: Context,
    private val group: CheckableTileGroup,
    optionDatasAndActionList: ArrayList<TileDataAndAction>,
) :
    BaseAdapter() {

    val tileDataList: ArrayList<TileOptionData> = arrayListOf()
    private val actions: ArrayList<(() -> Unit)> = arrayListOf()

    init {
        optionDatasAndActionList.forEach { tileDataAndAction ->
            this.tileDataList.add(tileDataAndAction.mTileData)
            this.actions.add(tileDataAndAction.mAction)
        }
    }

    /**
     * Scans the whole list and keeps the last matching index, so duplicate names resolve to the
     * last one; returns -1 when none matches.
     */
    fun indexOfTileByName(name: String): Int {
        var i = -1
        tileDataList.withIndex().forEach {
            if (it.value.mName == name) {
                i = it.index
            }
        }
        return i
    }

    override fun getCount(): Int {
        return tileDataList.size
    }

    override fun getItem(position: Int): Any {
        return tileDataList[position]
    }

    override fun getItemId(position: Int): Long {
        // Every item reports the same id, 0.
        return 0
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
        // Reuses the recycled view only when it is a CheckableTile; its previous data, action and
        // image state are overwritten below.
        val tile = (view as? CheckableTile) ?: CheckableTile(context)
        // init layout here
        tile.visibility = if (tileDataList[position].isVisible) View.VISIBLE else View.GONE
        tile.setTouchListener(group)
        tile.setTile(tileDataList[position])
        tile.setAction(actions[position])

        tile.findViewById<AppCompatImageView>(R.id.selectable_tile_image).apply {
            this.visibility = View.VISIBLE
            // Clears any running animation and resets scale to 1 first, so a recycled tile does
            // not keep the shrink of an earlier selected entry; a selected tile then animates its
            // image from 1.0 to 0.8 scale.
            this.clearAnimation()
            this.scaleX = 1f
            this.scaleY = 1f
            if (tileDataList[position].isSelected) {
                this.animate()
                    .scaleX(0.8f)
                    .scaleY(0.8f)
                    .start()
                tile.findViewById<AppCompatImageView>(R.id.selectable_tile_image_selection_layer).visibility = View.VISIBLE

            } else {
                tile.findViewById<AppCompatImageView>(R.id.selectable_tile_image_selection_layer).visibility = View.GONE
            }
        }
        return tile
    }
}
