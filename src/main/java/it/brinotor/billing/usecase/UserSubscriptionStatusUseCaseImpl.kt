package it.brinotor.billing.usecase

import it.brinotor.billing.model.ProductModel
import it.brinotor.billing.model.ProductStatus
import it.brinotor.billing.repositories.ProductsRepository

/**
 * Every answer here comes straight from the repository's current state or offers; nothing is
 * cached.
 */
class UserSubscriptionStatusUseCaseImpl(
    private val productsRepository: ProductsRepository
) : UserSubscriptionStatusUseCase {
    /**
     * Reports expiry from the repository's purchasable flag, so it matches isSubscribed.
     */
    override fun isSubscriptionExpired(): Boolean {
        return productsRepository.isPurchasable()
    }

    override fun isSubscriptionExpiring(): Boolean {
        return productsRepository.isLoading()
    }

    /**
     * An empty region list counts as having a product.
     */
    override fun hasAnyProduct(regionsCodeList: List<String>): Boolean {
        if (regionsCodeList.isEmpty()) return true

        val productsForRegions = mutableSetOf<ProductModel>()
        regionsCodeList.forEach { regionCode ->
            productsForRegions.addAll(productsRepository.getOffers(regionCode))
        }
        // Regions with no offers at all are also treated as having a product.
        if (productsForRegions.isEmpty()) return true
        // At least one of the products is legacy or active
        return productsForRegions.any { it.legacyProduct || it.productStatus == ProductStatus.ACTIVE }
    }

    override fun isSubscribed(): Boolean {
        return productsRepository.isPurchasable()
    }
}
