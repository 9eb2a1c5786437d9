/*
 * Contract for listing, selecting, looking up and buying billing products.
 */
package it.brinotor.billing.usecase

import it.brinotor.billing.model.ProductDetailsModel
import it.brinotor.billing.model.ProductModel
import it.brinotor.common.Result
import kotlinx.coroutines.flow.Flow

interface ProductsListUseCase {
    fun observeProducts(): Flow<ProductDetailsModel?>

    fun selectProduct(id: String)

    fun getAvailableProducts(): List<ProductModel>

    fun getFirstRegionCode(zoomedMapId: String): String?

    fun findProduct(id: String): ProductModel

    /**
     * The result arrives through the callback, not as a return value.
     */
    suspend fun getProducts(callback: (Result<List<ProductModel>>) -> Unit)

    /**
     * Reports through the callback whether the purchase succeeded.
     */
    fun buyProduct(id: String, onPurchaseCompleted: (Boolean) -> Unit)
}
