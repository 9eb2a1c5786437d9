package it.brinotor.billing.repositories

import it.brinotor.billing.model.ProductDetailsModel
import it.brinotor.billing.model.ProductModel
import kotlinx.coroutines.flow.Flow

/**
 * Holds the catalog and purchase state of billing products. It can be read synchronously or
 * observed as flows through observeProducts (details of the selected product) and observePurchases
 * (the product list).
 */
interface ProductsRepository {

    fun getNewStoreIdFromOldStoreId(id: String): String
    fun getEulas(storeId: String?): ArrayList<String>?
    fun hasAtLeastOneProductActive(): Boolean
    fun getAllProducts(): List<ProductModel>
    fun getAllMobileExpiredProducts(): List<ProductModel>
    fun getAllMobileActiveProducts(): List<ProductModel>
    fun isAnyProductPurchased(): Boolean
    fun getProduct(storeId: String): ProductModel
    fun isAtLeastAChartContentAvailable(): Boolean
    fun getProductsAsync()
    fun getProductDetails(id: String)
    fun getMobileProductsFromRegionCode(territory: String): List<ProductModel>
    fun setPurchaseCallback(purchaseCallback: PurchaseListener?)
    fun buyProduct(id: String)

    /** Products of the legacy catalogue, bought once. */
    fun getDirectProducts(): List<ProductModel> = getAllProducts().filter { it.legacyProduct }

    /** Subscription (auto-renewable) products. */
    fun getAutoRenewableProducts(): List<ProductModel> = getAllProducts().filter { !it.legacyProduct }

    fun observeProducts(): Flow<ProductDetailsModel?>
    fun observePurchases(): Flow<List<ProductModel>>


}
