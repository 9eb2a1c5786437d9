/*
 * Renders shared-from items as UniqueCell rows, choosing an icon and tint for each item type.
 * Taps, long presses and check changes go to the two callbacks given at construction. Callers
 * replace the list through setItems, which diffs old against new by id and then by equality, so
 * only changed rows rebind. selectionMode is read only at bind time, so after changing it callers
 * use refreshSelection to redraw the rows.
 */
package it.brinotor.sharedata

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import it.brinotor.quickInfo.MarkerType
import it.brinotor.sharedata.SharedFromContract.ItemType
import it.brinotor.sharedata.SharedFromContract.SharedFromItem
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.unifycell.UniqueCell
import it.brinotor.unifycell.UniqueCellData
import it.brinotor.unifycell.UniqueCellViewHolder

/**
 * Receives the item behind the row that was tapped, long-pressed or checked.
 */
typealias SharedFromCallback = (SharedFromItem) -> Unit

class SharedFromAdapter (
    private val clickCallback: SharedFromCallback,
    private val checkCallback: SharedFromCallback
): RecyclerView.Adapter<UniqueCellViewHolder>() {

    var selectionMode = false

    val items: List<SharedFromItem> get() = shownItems
    private val shownItems = mutableListOf<SharedFromItem>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: UniqueCellViewHolder, position: Int) {
        val item = items[position]

        val cell = holder.cell
        var iconId: Int? = null
        // Magenta is the default tint, kept by both route types, while types not listed here clear
        // the tint and leave no icon.
        var iconColor: Int? = R.color.icon_magenta
        when (item.type) {
            ItemType.AutoRoute -> {
                iconId = R.drawable.route_auto
            }
            ItemType.ManualRoute -> {
                iconId = R.drawable.route_manual
            }
            ItemType.Marker -> {
                // The marker's icon_type value is parsed as an Int and matched against
                // MarkerType.TYPES ids. A missing key or no match leaves icon and tint null, while
                // a non-numeric value makes toInt throw.
                val markerType = item.metadata.find { pair -> pair.key == "icon_type" }?.value
                val markerEntry = MarkerType.TYPES.find { it.udsType.id == markerType?.toInt() }
                iconId = markerEntry?.cellResourceId
                iconColor = markerEntry?.backgroundColor
            }
            ItemType.Track -> {
                iconId = R.drawable.ic_m_track
                iconColor = R.color.icon_yellow
            }
            else -> {
                iconColor = null
            }
        }

        cell.setStatus(item.status)
        cell.setHighlight(item.highlighted)
        cell.setSelection(selectionMode, item.selected, null)
        // Item time is in seconds and the cell takes milliseconds, so 1700 becomes 1700000.
        // icon_type is left out of the shown metadata because it only picks the icon, and toMap
        // keeps the last value for a repeated key.
        cell.bind(UniqueCellData(
                title = item.title,
                date = item.timeSeconds * 1000L,
                icon = iconId,
                iconColor = iconColor,
                metadata = item.metadata.filter { pair -> pair.key != "icon_type" }.map { pair -> pair.key to pair.value }.toMap())
            )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UniqueCellViewHolder {
        val cell = UniqueCell(parent.context)
        val holder = UniqueCellViewHolder(cell)
        // Listeners read the holder's position when they fire, not at creation, because one holder
        // is reused for many rows.
        cell.setOnClickListener {
            clickCallback(items[holder.absoluteAdapterPosition])
        }

        cell.setCheckListener { cellItem, isChecked ->
            checkCallback(items[holder.absoluteAdapterPosition])
        }

        // A long press fires the same click callback and returns true, so the event is consumed.
        cell.setOnLongClickListener {
            val index =holder.absoluteAdapterPosition
            clickCallback(items[index])
            true
        }

        return holder
    }

    /** Rebinds the first [count] rows, e.g. when selection mode flips. */
    fun refreshSelection(count: Int) = notifyItemRangeChanged(0, count)

    fun setItems(newItems: List<SharedFromItem>) {
        // The diff is computed against the current items before they are replaced
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {

            override fun getOldListSize(): Int = items.size

            override fun getNewListSize(): Int = newItems.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = items[oldItemPosition]
                val newItem = newItems[newItemPosition]
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = items[oldItemPosition]
                val newItem = newItems[newItemPosition]
                // Uses SharedFromItem's equals, so whether a changed field makes a row rebind
                // depends on that type's equality.
                return oldItem == newItem
            }
        })
        // The backing list is swapped before dispatching, because the notifications make
        // RecyclerView bind against the new items.
        shownItems.clear()
        shownItems.addAll(newItems)
        diffResult.dispatchUpdatesTo(this)
    }

}
