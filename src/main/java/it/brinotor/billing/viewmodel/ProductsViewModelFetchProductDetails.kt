/*
 * Forwards a product id to the use case's selectProduct.
 */
package it.brinotor.billing.viewmodel

internal suspend fun ProductsViewModel.fetchProductDetailsById(id: String) {
    getProductsListUseCase.selectProduct(id = id)
}
