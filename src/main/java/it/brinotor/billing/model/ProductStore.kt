/*
 * Holds one product's store data, serializable through kotlinx; daysOfTrial is -1 unless given.
 */
package it.brinotor.billing.model

import kotlinx.serialization.Serializable

@Serializable
data class ProductStore(
    val id: String,
    val price: String,
    val hasPendingAck: Boolean,
    val isEnabledInStore: Boolean,
    val isEligibleForTrial: Boolean,
    val daysOfTrial: Int = -1
)
