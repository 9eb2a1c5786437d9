/*
 * Holds screen state for a product's details, starting with isLoading true. Three read-only values
 * are taken from productDetails.productMainInfo each time an instance is built.
 */
package it.brinotor.billing.model

data class ProductDetailsUiState(
    val productDetails: ProductDetails = ProductDetails(),
    val userMail: String = "",
    val isLoading: Boolean = true,
    val showNewSubscriptionModel: Boolean = false
) {
    /**
     * These run in the class body, so copy() with new productDetails recomputes them through the
     * constructor.
     */
    val productName: String = productDetails.productMainInfo.productId
    val productStatus: ProductStatus = productDetails.productMainInfo.productStatus
    val isMfd: Boolean = productDetails.productMainInfo.productType == ProductType.MFD
}
