/*
 * Holds a product's detail data and derives whether it can be bought directly or offered as a
 * trial.
 */
package it.brinotor.billing.model

data class ProductDetails(
    val productMainInfo: ProductMainInfo = ProductMainInfo(),
    val description: String = "",
    val isLegacy: Boolean = false,
    val eula: String = "",
    val regionCode: String = "",
    val newAssociatedProduct: ProductItemUiState? = null,
    val isEligibleForTrial: Boolean = false,
    val daysOfTrial: Int = -1
) {
    /**
     * Computed once at construction; it is false for legacy products or ones bought on Google
     * Play.
     */
    val isDirectPurchaseAllowed: Boolean = !isLegacy &&
            productMainInfo.purchasedFromPlatform != Platform.GOOGLE_PLAY

    fun isTrialAvailable(): Boolean {
        if (!isEligibleForTrial) return false

        // For example, EXPIRED from Google Play gives false, while NOT_PURCHASED gives true on any
        // platform.
        val isValidProductStatus = when (productMainInfo.productStatus) {
            ProductStatus.NOT_PURCHASED -> true
            ProductStatus.EXPIRED ->
                productMainInfo.purchasedFromPlatform != Platform.GOOGLE_PLAY

            else -> false
        }
        return isValidProductStatus
    }
}
