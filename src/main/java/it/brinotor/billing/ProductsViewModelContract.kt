/*
 * BillingPurchaseLauncher sends the buy tap through handleInput and calls refresh after a
 * successful purchase.
 */
package it.brinotor.billing

import it.brinotor.billing.viewmodel.BillingContract

/** What the store screen's result handler asks of the products view model. */
interface ProductsViewModelContract {
    fun handleInput(input: BillingContract.Input)
    fun refresh()
}
