package it.brinotor.billing.model

internal data class ProductItemUiState(
    val mainInfo: ProductMainInfo,
    val isLegacy: Boolean
)
