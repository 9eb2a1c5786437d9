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
     * Expired: something was bought and nothing is active any more.
     */
    override fun isSubscriptionExpired(): Boolean {
        return productsRepository.isAnyProductPurchased() && !productsRepository.hasAtLeastOneProductActive()
    }

    /**
     * Expiring: an active product that does not renew by itself ends within 30 days.
     */
    override fun isSubscriptionExpiring(): Boolean {
        return productsRepository.getAllMobileActiveProducts()
            .any { !it.autoRenewSelected && !it.legacyProduct && daysUntilDate(it.expDate) in 0..30 }
    }

    /**
     * An empty region list counts as having a product.
     */
    override fun hasAnyProduct(regionsCodeList: List<String>): Boolean {
        if (regionsCodeList.isEmpty()) return true

        val productsForRegions = mutableSetOf<ProductModel>()
        regionsCodeList.forEach { regionCode ->
            productsForRegions.addAll(productsRepository.getMobileProductsFromRegionCode(regionCode))
        }
        // Regions with no offers at all are also treated as having a product.
        if (productsForRegions.isEmpty()) return true
        // At least one of the products is legacy or active
        return productsForRegions.any { it.legacyProduct || it.productStatus == ProductStatus.ACTIVE }
    }

    override fun isSubscribed(): Boolean {
        return productsRepository.hasAtLeastOneProductActive()
    }
}
