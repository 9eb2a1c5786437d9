package it.brinotor.billing.model

/**
 * Every field has a default, so an empty instance can be built; expirationDate may be null but
 * defaults to an empty string.
 */
data class ProductMainInfo(
    val id: String = "",
    val urlImage: String = "",
    val type: ProductType = ProductType.UNKNOWN,
    val family: String = "",
    val name: String = "",
    val status: ProductStatus = ProductStatus.UNKNOWN,
    val price: String = "",
    val expirationDate: String? = "",
    val purchasedFromPlatform: Platform = Platform.UNKNOWN,
    val scrId: String = "",
    val isDiscontinued: Boolean = false,
    val isAutoRenewable: Boolean = false,
)
