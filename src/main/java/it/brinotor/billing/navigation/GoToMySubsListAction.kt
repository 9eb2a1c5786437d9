/*
 * Moves the products view model to the subscriptions list and refreshes it, then opens the product
 * detail on large screens.
 */
package it.brinotor.billing.navigation

import it.brinotor.billing.utils.BillingLayoutUtils
import it.brinotor.billing.viewmodel.BillingContract
import it.brinotor.billing.viewmodel.ProductsViewModel

suspend fun ProductsViewModel.goToMySubsListAction(
    layoutUtils: BillingLayoutUtils
) {
    handleInput(BillingContract.Input.GoToMySubsList)
    refresh()
    // The detail input is sent only after the refresh, and only when the window counts as large.
    if (layoutUtils.windowSizeSpecs.isLargeScreen()) {
        handleInput(BillingContract.Input.OpenProductDetail)
    }
}
