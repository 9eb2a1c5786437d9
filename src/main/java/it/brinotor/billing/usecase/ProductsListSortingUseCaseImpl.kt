/*
 * Builds a product list from region codes by asking the repository for each code's products.
 * Duplicates are dropped, and the order in which products first appear is kept.
 */
package it.brinotor.billing.usecase

import it.brinotor.billing.model.ProductModel
import it.brinotor.billing.repositories.ProductsRepository
import galberio.navnetwork.NavRegionsFilter

class ProductsListSortingUseCaseImpl (
    private val repository: ProductsRepository,
    val regionsFilter: NavRegionsFilter,
    val sortOrder: SortOrder,
) : ProductsListSortingUseCase {

    /**
     * contains uses equals, so duplicates are judged by ProductModel equality. For example, ids
     * [A, B] with A giving [p1, p2] and B giving [p2, p3] yields [p1, p2, p3].
     */
    fun collectUniqueProducts(mapIds: List<String>): ArrayList<ProductModel> {
        // map ids are processed in order, each product is kept only once
        val unique = ArrayList<ProductModel>()
        for (zoomedMapId in mapIds) {
            val offers = repository.getMobileProductsFromRegionCode(zoomedMapId)
            if (offers.isNotEmpty()) {
                offers.forEach {
                    if (!unique.contains(it)) unique.add(it)
                }
            }
        }
        return unique
    }
}
