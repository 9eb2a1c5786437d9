/*
 * Logs the tap, then hands the product id to the view model with a callback. Only a successful
 * callback refreshes the products and reaches the subclass.
 */
package it.brinotor.billing

import android.app.Activity
import it.brinotor.billing.model.Platform
import it.brinotor.billing.viewmodel.BillingContract
import it.brinotor.firebase.AutoRenewableLogger

/**
 * Starts the purchase of a product through the products view model and reports a completed
 * purchase to [onPurchaseResultReceived]; a purchase that fails or is cancelled reports nothing.
 */
abstract class BillingPurchaseLauncher(val activity: Activity, val entryPoint: EntryPoint) {

    abstract fun onPurchaseResultReceived(result: PurchaseResult)

    fun launch(productId: String, viewModel: ProductsViewModelContract) {
        AutoRenewableLogger().logSubscribeTap(entryPoint)
        viewModel.handleInput(BillingContract.Input.TapOnBuy(productId) { success ->
            if (success) {
                viewModel.refresh()
                // Always reported as a Google Play purchase that doesn't ask the activity to
                // finish.
                onPurchaseResultReceived(PurchaseResult(productId, Platform.GOOGLE_PLAY, false))
            }
        })
    }
}
