/*
 * Declares store operations: four report their outcome later through a callback object that holds
 * a native handle, while pending purchases are returned directly.
 */
package it.brinotor.nativelib.autorenewable

import it.brinotor.billing.model.PurchaseInfo

interface VirtualStore {
    fun configure(callback: ConfigureCallback)
    fun makeRequestForProducts(ids: List<String>, callback: GetProductsCallback)
    fun purchase(id: String, callback: PurchaseCallback)
    fun acknowledge(id: String, callback: AcknowledgeCallback)
    fun retrievePendingPurchases(): Array<PurchaseInfo?>
}
