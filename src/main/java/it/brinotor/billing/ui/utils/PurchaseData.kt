package it.brinotor.billing.ui.utils

/** The product a finished purchase was for. */
data class PurchaseData(val productId: String)
