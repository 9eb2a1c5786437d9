/*
 * Holds one billing product's details as a serializable data class. When Gson reads it, the
 * @SerializedName keys map JSON fields such as appStoreId and foreignSystemSource onto differently
 * named properties like storeID and platform.
 */
package it.brinotor.billing.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Properties with no default, such as isDiscontinued, productStatus and isEligibleForTrial, must
 * be given at construction. daysOfTrial falls back to -1 and platform to UNKNOWN; price is the
 * only var, so it can be set later.
 */
@Serializable
data class ProductDetailsModel(
    val productType: ProductType,
    @SerializedName("appStoreId") val storeID: String,
    val productFamily: String,
    val name: String,
    val description: String,
    val coverageAreaUrl: String,
    @SerializedName("subscriptionExpirationDate") val expDate: String,
    var price: String = "",
    val regionCode: String = "",
    @SerializedName("foreignSystemSource") val platform: Platform = Platform.UNKNOWN,
    val eulas: List<String> = emptyList(),
    val autoRenewSelected: Boolean = false,
    val legacyProduct: Boolean = false,
    @SerializedName("discontinued") val isDiscontinued: Boolean,
    val productStatus: ProductStatus,
    @SerializedName ("packageInstanceId") val srcId: String = "",
    val isEligibleForTrial: Boolean,
    val daysOfTrial: Int = -1
)
