/*
 * BillingPurchaseLauncher reports every successful purchase as GOOGLE_PLAY.
 */
package it.brinotor.billing.model

/** Store a product was bought from ("foreignSystemSource" in the catalogue JSON). */
enum class Platform {
    GOOGLE_PLAY,
    UNKNOWN
}
