package it.brinotor.common.header

import it.brinotor.common.GeoItems
import it.brinotor.nativelib.marineconnections.ShareController

/**
 * look on shared items and check if parameter items's uuid is present in it, if so check if modDate is different
 * and the items are not restored, and return the result.
 */
class ShareUpdateChecker {
    /**
     * Returns false when items is null, when its uuid is not among the shared items, or when it is
     * restored.
     */
    suspend fun needToUpdate(items : GeoItems?, controller: ShareController):Boolean {
        if(items == null) return false
        val uuid = items.uuid
        val details = items.modDate
        val sharedItems = controller.getSharedItems()
        sharedItems.items.firstOrNull {
            it.uuid == uuid
        }?.let {
            return it.lastModDate != details && !items.isRestored
        }
        return false
    }
}
