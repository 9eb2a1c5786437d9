/*
 * Returns the view model to the store list, then selects the given store there without opening its
 * detail.
 */
package it.brinotor.billing.navigation

import it.brinotor.billing.viewmodel.BillingContract
import it.brinotor.billing.viewmodel.ProductsViewModel

suspend fun ProductsViewModel.selectStoreItemAction(storeId:String) {
    handleInput(BillingContract.Input.GoToStoreList)
    handleInput(BillingContract.Input.SelectStoreItem(id = storeId, openDetail = false))
}
