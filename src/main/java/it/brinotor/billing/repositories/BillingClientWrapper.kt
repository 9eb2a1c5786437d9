/*
 * Declares the billing operations the library uses: connecting, loading products, buying, reading
 * and refreshing cached purchases, and acknowledging. Most report back through listener callbacks.
 */
package it.brinotor.billing.repositories

import android.app.Activity
import it.brinotor.billing.model.PurchaseInfo

interface BillingClientWrapper{
    fun startConnection(listener: OnSetupCompletedListener)
    fun requestProducts(productIds: List<String>, listener: OnMakeRequestForProductsCompletedListener)
    fun launchPurchaseFlow(productId: String, listener: OnPurchaseCompletedListener, activity: Activity)
    fun getPurchases(): Array<PurchaseInfo>
    fun queryPurchases()
    fun acknowledgePurchase(purchaseToken: String, listener: OnAcknowledgeCompletedListener)
}
