/*
 * Wraps one Boolean, isOfferActive, as an immutable state value.
 */
package it.brinotor.billing.viewmodel

data class StoreFreeTrialUIState(val isOfferActive: Boolean)
