/*
 * Describes one product for Gson and kotlinx.serialization; under Gson the @SerializedName keys,
 * such as appStoreId, fill differently named properties.
 */
package it.brinotor.billing.model

import com.google.gson.annotations.SerializedName

import kotlinx.serialization.Serializable

/**
 * Only srcId and platform have defaults, so kotlinx.serialization needs every other field in its
 * input; price is the sole var.
 */
@Serializable
data class ProductModel(
    val productType: ProductType,
    @SerializedName(value = "appStoreId")
    val storeID: String,
    val productFamily: String,
    val name: String,
    val coverageAreaUrl: String,
    @SerializedName(value = "subscriptionExpirationDate")
    val expDate: String,
    var price: String,
    val regionCode: String,
    val autoRenewSelected: Boolean,
    val legacyProduct: Boolean,
    @SerializedName(value = "discontinued")
    val isDiscontinued: Boolean,
    val productStatus: ProductStatus,
    @SerializedName(value = "packageInstanceId")
    val srcId: String = "",
    @SerializedName(value = "foreignSystemSource")
    val platform: Platform = Platform.UNKNOWN,
)
