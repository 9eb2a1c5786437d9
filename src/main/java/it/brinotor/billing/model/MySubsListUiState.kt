/*
 * Holds the subscriptions list state as one product list per tab and derives the highlighted
 * product, its id and the visible items from the selected tab. Any tab other than MOBILE is
 * treated as the MFD tab.
 */
package it.brinotor.billing.model

import it.brinotor.billing.ui.utils.TabItem
import it.brinotor.billing.utils.ErrorMessage

data class MySubsListUiState(
    val mobileProducts: ProductsListUiState = ProductsListUiState(),
    val mfdProducts: ProductsListUiState = ProductsListUiState(),
    val selectedTab: TabItem = TabItem.MOBILE,
    val errorMessage: ErrorMessage? = null,
    val isDetailOpened: Boolean = false
) {
    val selectedProductDetails: ProductDetailsUiState
        get() {
            return if (selectedTab == TabItem.MOBILE) {
                mobileProducts.highlightedProduct
            } else {
                mfdProducts.highlightedProduct
            }
        }

    val selectedProductId: String
        get() = selectedProductDetails.productName

    /**
     * Also filters by product type, so an item of the other type stored in a tab's list is never
     * shown there.
     */
    fun getProductsForTab(): List<ProductItemUiState> {
        return if (selectedTab == TabItem.MOBILE) {
            mobileProducts.products
                .filter { it.mainInfo.productType == ProductType.MOBILE }
        } else {
            mfdProducts.products
                .filter { it.mainInfo.productType == ProductType.MFD }
        }
    }
}
