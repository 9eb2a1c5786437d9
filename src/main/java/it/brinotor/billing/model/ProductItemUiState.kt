/*
 * Holds one product item's state: its main information plus a legacy flag.
 */
package it.brinotor.billing.model

data class ProductItemUiState(
    val mainInfo: ProductMainInfo,
    val isLegacy: Boolean
)
