/*
 * Passes most calls straight to ProductsRepository. getProducts turns the repository's async load
 * plus its purchases flow into one callback, blocking for up to 30 seconds. buyProduct registers a
 * listener and starts the purchase off the caller's thread.
 */
package it.brinotor.billing.usecase

import it.brinotor.billing.model.BillingResult
import it.brinotor.billing.model.ProductDetailsModel
import it.brinotor.billing.model.ProductModel
import it.brinotor.billing.repositories.ProductsRepository
import it.brinotor.billing.repositories.PurchaseListener
import it.brinotor.common.Result
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProductsListUseCaseImpl (
    private val repository: ProductsRepository
) : ProductsListUseCase {

    override fun observeProducts(): Flow<ProductDetailsModel?> = repository.observeProducts()

    override fun selectProduct(id: String) = repository.getProductDetails(id)

    override fun getAvailableProducts(): List<ProductModel> = repository.getAllProducts()

    /**
     * This is the region code of the first product for that map id, or null when there are none.
     */
    override fun getFirstRegionCode(zoomedMapId: String): String? = repository.getMobileProductsFromRegionCode(zoomedMapId).firstOrNull()?.regionCode

    /**
     * The id is first turned into the current store id, and the product is looked up by that id.
     */
    override fun findProduct(id: String): ProductModel {
        val storeId = repository.getNewStoreIdFromOldStoreId(id)
        return repository.getProduct(storeId)
    }

    override suspend fun getProducts(callback: (Result<List<ProductModel>>) -> Unit) = withContext(Dispatchers.IO) {
        val countDownLatch = CountDownLatch(1)
        // This value is what the callback receives on timeout when no non-empty list has arrived.
        var result: Result<List<ProductModel>> = Result.Error(null)
        // collected in its own scope, so this call only waits for the latch
        CoroutineScope(Dispatchers.IO).launch {
            // Collection keeps running after the latch opens, so every later non-empty emission
            // calls the callback again, even after a timeout.
            repository.observePurchases().collect { list ->
                if (list.isNotEmpty()) {
                    result = Result.Success(list)
                    callback(result)
                    countDownLatch.countDown()
                }
            }
        }

        repository.getProductsAsync()

        // await blocks an IO thread rather than suspending. A false result means 30 seconds passed
        // without a non-empty list.
        val waitedOk = countDownLatch.await(30, TimeUnit.SECONDS)
        if (!waitedOk) {
            callback(result)
        }
    }

    override fun buyProduct(id: String, onPurchaseCompleted: (Boolean) -> Unit) {
        // Returns at once, and the outcome comes later through onPurchaseCompleted.
        CoroutineScope(Dispatchers.IO).launch {
            val latch = CountDownLatch(1)

            // The listener is set before the purchase starts.
            repository.setPurchaseCallback(object : PurchaseListener {
                override fun onPurchaseResult(productId: String, result: BillingResult) {
                    CoroutineScope(Dispatchers.Main).launch {
                        // The callback runs on the Main dispatcher and gets true only for
                        // ERROR_NONE.
                        onPurchaseCompleted(result == BillingResult.ERROR_NONE)
                    }
                    latch.countDown()
                }
            })
            repository.buyProduct(id)
        }
    }
}
