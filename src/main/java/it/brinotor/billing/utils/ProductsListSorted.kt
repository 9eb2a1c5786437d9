/*
 * Holds the mobile purchased, MFD and mobile purchasable UI lists built by sortProducts.
 */
package it.brinotor.billing.utils

import it.brinotor.billing.model.ProductItemUiState

data class ProductsListSorted(
    val mobilePurchasedProducts: List<ProductItemUiState>,
    val mfdProducts: List<ProductItemUiState>,
    val mobilePurchasableProducts: List<ProductItemUiState>
)
