/*
 * Boolean queries about subscription state and about product ownership for given region codes.
 */
package it.brinotor.billing.usecase

interface UserSubscriptionStatusUseCase {
    fun isSubscribed(): Boolean
    fun isSubscriptionExpiring(): Boolean
    fun isSubscriptionExpired(): Boolean
    fun hasAnyProduct(regionsCodeList: List<String>): Boolean
}
