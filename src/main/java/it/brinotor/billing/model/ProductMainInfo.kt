/*
 * Holds a product's display and purchase details; every field has a default, so an instance can be
 * built with no arguments.
 */
package it.brinotor.billing.model

/**
 * expirationDate may be null but defaults to an empty string.
 */
data class ProductMainInfo(
    val productId: String = "",
    val imageUrl: String = "",
    val productType: ProductType = ProductType.UNKNOWN,
    val productFamily: String = "",
    val productName: String = "",
    val productStatus: ProductStatus = ProductStatus.UNKNOWN,
    val price: String = "",
    val expirationDate: String? = "",
    val purchasedFromPlatform: Platform = Platform.UNKNOWN,
    val scrId: String = "",
    val isDiscontinued: Boolean = false,
    val isAutoRenewable: Boolean = false,
)
