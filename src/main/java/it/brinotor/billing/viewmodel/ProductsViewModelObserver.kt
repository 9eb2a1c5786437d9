/*
 * Keeps the billing state's highlighted product in step with product updates from the use case.
 * observeProductsOnStart first asks the use case for products, passing a ProductsUpdateHandler
 * bound to this view model, and then collects observeProducts. Each non-null item is mapped into
 * ProductMainInfo, wrapped in ProductDetails and then ProductDetailsUiState, and written into
 * State only where it matches what the selected list currently shows. Collecting keeps the caller
 * suspended for as long as the flow keeps emitting.
 */
package it.brinotor.billing.viewmodel

import it.brinotor.billing.model.ProductDetails
import it.brinotor.billing.model.ProductDetailsUiState
import it.brinotor.billing.model.ProductMainInfo
import it.brinotor.billing.ui.utils.TabItem
import it.brinotor.billing.usecase.formatInstantAsLocalDate
import it.brinotor.nativelib.auth.SSOAuthController
import unnamed.ProductsUpdateHandler

internal suspend fun ProductsViewModel.observeProductsOnStart() {
    getProductsListUseCase.getProducts(
        callback = ProductsUpdateHandler(this, 9)
    )

    // Null emissions are skipped and leave the current State untouched.
    getProductsListUseCase.observeProducts().collect {
        if (it != null) {
            val productMainInfo = ProductMainInfo(
                productId = it.storeID,
                imageUrl = it.coverageAreaUrl,
                productType = it.productType,
                productFamily = it.productFamily,
                productName = it.name,
                productStatus = it.productStatus,
                price = it.price,
                expirationDate = formatInstantAsLocalDate(it.expDate),
                purchasedFromPlatform = it.platform,
                scrId = it.srcId,
                isDiscontinued = it.isDiscontinued,
                isAutoRenewable = it.autoRenewSelected
            )
            // eula takes the first entry of eulas, or an empty string when the list is empty,
            // because first() throws on an empty list.
            val productDetails = ProductDetails(
                productMainInfo = productMainInfo,
                description = it.description,
                isLegacy = it.legacyProduct,
                eula = if (it.eulas.isEmpty()) "" else it.eulas.first(),
                regionCode = it.regionCode,
                isEligibleForTrial = it.isEligibleForTrial,
                daysOfTrial = it.daysOfTrial
            )
            // userMail falls back to an empty string when getMail returns null, and
            // showNewSubscriptionModel mirrors isLegacy.
            val productDetailUiState = ProductDetailsUiState(
                productDetails = productDetails,
                userMail = SSOAuthController.getMail() ?: "",
                isLoading = false,
                showNewSubscriptionModel = productDetails.isLegacy,
            )
            // The cast throws ClassCastException if state holds any other UiState. Each copy below
            // is built from this snapshot and replaces the whole value.
            val currentState = state.value as BillingContract.State

            // Only refresh the detail if it still belongs to the product shown in the selected list
            when (currentState.selectedList) {
                ProductsViewModel.ProductListType.STORE -> {
                    // Example: an update named X replaces the store's highlighted product only if
                    // that product is also named X; otherwise the update is dropped.
                    if (productDetailUiState.productName == currentState.storeList.highlightedProduct.productName) {
                        mutableState.value = currentState.copy (
                            storeList = currentState.storeList.copy(highlightedProduct = productDetailUiState)
                        )
                    }
                }
                ProductsViewModel.ProductListType.MY_SUBS -> {
                    if (productDetailUiState.productName == currentState.mySubscriptionsList.selectedProductId) {
                        // Any tab other than MOBILE writes into mfdProducts, so each tab keeps its
                        // own highlighted product.
                        if (currentState.mySubscriptionsList.selectedTab == TabItem.MOBILE) {
                            mutableState.value = currentState.copy (
                                mySubscriptionsList = currentState.mySubscriptionsList.copy(
                                    mobileProducts = currentState.mySubscriptionsList.mobileProducts.copy(
                                        highlightedProduct = productDetailUiState
                                    )
                                )
                            )
                        } else {
                            mutableState.value = currentState.copy (
                                mySubscriptionsList = currentState.mySubscriptionsList.copy(
                                    mfdProducts = currentState.mySubscriptionsList.mfdProducts.copy(
                                        highlightedProduct = productDetailUiState
                                    )
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
