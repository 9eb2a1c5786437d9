/*
 * Pairs a product id with its Play Billing ProductDetails, which may be null, and a discontinued
 * flag.
 */
package it.brinotor.billing.model

import com.android.billingclient.api.ProductDetails

internal data class ProductDetailsQueryResult(
    val id: String,
    val productDetails: ProductDetails?,
    val isDiscontinued: Boolean
)
