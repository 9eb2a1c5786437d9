/*
 * Lets DiffUtil find the updates from the connections the adapter still holds to a new list. Items
 * match by id, contents compare by model equality, and changed items carry a BitSet payload naming
 * the changed field groups. Every old-side lookup indexes oldAdapter.connections directly, so that
 * list must stay unchanged while the diff runs.
 */
package it.brinotor.publicprofile

import androidx.recyclerview.widget.DiffUtil
import java.util.BitSet
import uv.models.MarineConnectionModel

/**
 * Diffs the adapter's current connections (old) against newList. It reads oldAdapter.connections
 * live, so the diff must be computed before that list is replaced.
 */
class PublicProfileConnectionsDiffCallback(private val oldAdapter: PublicProfileConnectionsAdapter, private val newList: List<MarineConnectionModel>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldAdapter.connections.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * Equal ids with different fields go on to areContentsTheSame and then to getChangePayload.
     * Different ids count as a removal plus an insertion.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Check if items are the same (based on IDs)
        return oldAdapter.connections[oldItemPosition].id == newList[newItemPosition].id
    }

    /**
     * Relies on MarineConnectionModel equality, so any field difference counts as a content
     * change.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Check if contents are the same
        return oldAdapter.connections[oldItemPosition] == newList[newItemPosition]
    }

    /**
     * DiffUtil calls this only for same-id items whose contents differ. Bit 0 is name, 1 is image,
     * 2 is status, 3 is counts, matching the adapter's partial bind. If name and status change,
     * bits {0, 2} are set.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        // Return the payload indicating which property has changed
        val diffResult = BitSet()

        //Checking name change in MarineConnectionModel
        if(oldAdapter.connections[oldItemPosition].name != newList[newItemPosition].name) diffResult[0] = true
        //Checking path image change in MarineConnectionModel
        if(oldAdapter.connections[oldItemPosition].pathImage != newList[newItemPosition].pathImage) diffResult[1] = true
        //Checking status change in MarineConnectionModel
        if(oldAdapter.connections[oldItemPosition].status != newList[newItemPosition].status) diffResult[2] = true
        //Checking counts change in MarineConnectionModel
        if(
            oldAdapter.connections[oldItemPosition].connectionsNumber != newList[newItemPosition].connectionsNumber
            || oldAdapter.connections[oldItemPosition].mutualNumber != newList[newItemPosition].mutualNumber)
            // The connections count and the mutual count share one bit, so the payload does not
            // say which of the two changed.
            diffResult[3] = true

        // Null when only untracked fields differ, so the adapter falls back to a full bind.
        return if(diffResult.isEmpty) null else diffResult
    }
}
