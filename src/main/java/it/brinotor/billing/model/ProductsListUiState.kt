/*
 * UI state for the product list screen; its defaults give an empty list, a closed detail view and
 * no error.
 */
package it.brinotor.billing.model

import it.brinotor.billing.utils.ErrorMessage

data class ProductsListUiState(
    val products: List<ProductItemUiState> = listOf(),
    val highlightedProduct: ProductDetailsUiState = ProductDetailsUiState(),
    val isDetailOpened: Boolean = false,
    val errorMessage: ErrorMessage? = null
)
