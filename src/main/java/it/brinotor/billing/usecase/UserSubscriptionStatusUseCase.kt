package it.brinotor.billing.usecase

import it.brinotor.billing.model.ProductModel

interface UserSubscriptionStatusUseCase {
    fun isSubscribed(): Boolean
    fun isSubscriptionExpiring(): Boolean
    fun isSubscriptionExpired(): Boolean
    fun hasAnyProduct(products: List<ProductModel>): Boolean
}
