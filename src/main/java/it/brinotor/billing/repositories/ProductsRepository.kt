package it.brinotor.billing.repositories

import com.android.billingclient.api.Purchase
import it.brinotor.billing.model.ProductModel
import it.brinotor.billing.usecase.PurchaseResultListener
import kotlinx.coroutines.flow.Flow

/**
 * Holds the catalog and purchase state of billing products. It can be read synchronously or
 * observed as flows through observeProducts and observePurchases.
 */
interface ProductsRepository {

    fun isPurchasable(): Boolean
    fun addProduct(productId: String)
    fun removeProduct(productId: String)
    fun clearProducts()
    fun getAllProducts(): List<ProductModel>
    fun getProduct(productId: String): ProductModel?
    fun getPurchasedProducts(): List<ProductModel>
    fun getActiveProducts(): List<ProductModel>
    fun buyProduct(listener: PurchaseResultListener)
    fun getProductIds(items: String): List<String>

    fun isReady(): Boolean

    fun isLoading(): Boolean
    fun getPrice(productId: String): String
    fun getOffers(productId: String): ArrayList<*>

    fun observeProducts(): Flow<List<ProductModel>>
    fun observePurchases(): Flow<List<Purchase>>


}
