package it.brinotor.billing

import it.brinotor.billing.model.Platform

/** Outcome of a completed purchase, handed to [BillingPurchaseLauncher.onPurchaseResultReceived]. */
data class PurchaseResult(
    val productId: String,
    val productPlatform: Platform,
    val isFinishActivityRequested: Boolean
)
