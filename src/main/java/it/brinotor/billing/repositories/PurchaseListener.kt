package it.brinotor.billing.repositories

/**
 * Declares no members, so implementing it requires no methods.
 */
interface PurchaseListener {
}
