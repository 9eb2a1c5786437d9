/*
 * Turns a share action into one analytics event. The share-options state picks the connection
 * type, the first item's stored geo type picks the item name, and the item count picks single or
 * multiple. The event goes out only when both the connection type and the item name resolve.
 */
package it.brinotor.firebase

import android.os.Bundle
import it.brinotor.BrinotorApplication
import it.brinotor.common.DBUtils
import it.brinotor.sharedata.ShareFlowContract

class ShareFlowLogger : ShareFlowLoggerInterface {
    override fun logShareEvent(state: ShareFlowContract.ShareOptionsState, itemIds: LongArray) {
        val type = when (state) {
            ShareFlowContract.ShareOptionsState.AllMyConnections -> "all_connections"
            ShareFlowContract.ShareOptionsState.SpecificConnections -> "specific_connections"
            else -> ""
        }

        val objectType: String
        // Needs at least one id, since only the first item is read and its type stands for the
        // whole selection.
        val tmpItem = DBUtils.getGeoItem(BrinotorApplication.getContext(), itemIds[0].toInt())
        // A missing item maps to -2, which falls to the empty name and so suppresses the event.
        when (tmpItem?.type ?: -2) {
            0 -> objectType = "marker"
            2 -> objectType = "route"
            3 -> objectType = "track"
            else -> {
                objectType = ""
            }
        }

        val objectCategory = if (itemIds.size > 1) "multiple_items" else "single_item"

        if (objectType.isNotEmpty() && type.isNotEmpty()) {
            val bundle = Bundle().apply {
                putString("content", objectCategory)
                putString("type", type)
                putString("item_name", objectType)
            }
            BrinotorApplication.getEventLogger().logEvent("share_data", bundle)
        }
    }
}
