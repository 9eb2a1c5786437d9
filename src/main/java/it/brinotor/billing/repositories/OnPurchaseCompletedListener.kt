/*
 * Receives the outcome of a purchase flow with its response code.
 */
package it.brinotor.billing.repositories

import it.brinotor.billing.model.PurchaseInfo

interface OnPurchaseCompletedListener {
    fun onPurchase(purchase: PurchaseInfo, code: Int)
}
