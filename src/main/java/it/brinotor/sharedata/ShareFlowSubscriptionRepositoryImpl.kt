/*
 * Answers the subscription question by calling UserSubscriptionStatusUseCase.isSubscribed
 * directly, adding no logic or caching of its own.
 */
package it.brinotor.sharedata

import it.brinotor.billing.usecase.UserSubscriptionStatusUseCase

class ShareFlowSubscriptionRepositoryImpl(
    private val subscriptionStatusUseCase: UserSubscriptionStatusUseCase
) : ShareFlowSubscriptionRepository {
    override fun isSubscribed(): Boolean {
        return subscriptionStatusUseCase.isSubscribed()
    }
}
