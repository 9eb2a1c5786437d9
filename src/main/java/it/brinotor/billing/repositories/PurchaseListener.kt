package it.brinotor.billing.repositories

import it.brinotor.billing.model.BillingResult

/**
 * Told once when a purchase started through ProductsRepository.buyProduct ends.
 */
interface PurchaseListener {
    fun onPurchaseResult(productId: String, result: BillingResult)
}
