/*
 * Compares the adapter's current items with a new list for DiffUtil: rows match by id and count as
 * unchanged when equals holds. It reads sharingListAdapter.items live, so those items must stay
 * the old list until the diff is computed.
 */
package it.brinotor.sharelivelocation

import androidx.recyclerview.widget.DiffUtil
import uv.models.MarineConnectionModel

class SharingListDiffCallback(private val sharingListAdapter: SharingListAdapter,
                              private val newList: List<MarineConnectionModel>) : DiffUtil.Callback() {

    override fun getNewListSize(): Int = newList.size

    override fun getOldListSize(): Int = sharingListAdapter.items.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = sharingListAdapter.items[oldItemPosition].id == newList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = sharingListAdapter.items[oldItemPosition].equals(newList[newItemPosition])


}
