/*
 * Answers whether the current user holds a subscription, as a synchronous boolean.
 */
package it.brinotor.sharedata

interface ShareFlowSubscriptionRepository {
    fun isSubscribed(): Boolean
}
