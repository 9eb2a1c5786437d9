/*
 * BillingContent calls onBillingResult once the terms are accepted; the subclass supplies the view
 * model and the launcher.
 */
package it.brinotor.billing

import android.app.Activity

/**
 * Joins the store screen to its host: buying goes through the launcher the host gives, closing
 * delivers the result to the host.
 */
abstract class BillingResultHandler(val activity: Activity, val entryPoint: EntryPoint) {

    abstract fun onProductsViewModelRequested(): ProductsViewModelContract

    abstract fun onPurchaseLauncherRequested(): BillingPurchaseLauncher

    abstract fun onResultDelivered()

    /** The user chose to buy the product with this id. */
    fun onBillingResult(productId: String) {
        // Asks the subclass for both on every purchase.
        onPurchaseLauncherRequested().launch(productId, onProductsViewModelRequested())
    }
}
