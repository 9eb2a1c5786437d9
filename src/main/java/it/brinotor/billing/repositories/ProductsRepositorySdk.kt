/*
 * Bridges a native billing peer to Kotlin through JNI. Most queries call the peer directly and
 * decode its JSON replies with Gson. Product loading, detail lookups and purchases run in a
 * background scope and return nothing themselves. Their results come back as callbacks from the
 * native side, which fill two StateFlows or notify the registered purchase listener. The peer is
 * created in init and destroyed in finalize.
 */
package it.brinotor.billing.repositories

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.brinotor.billing.model.BillingResult
import it.brinotor.billing.model.ProductDetailsModel
import it.brinotor.billing.model.ProductModel
import it.brinotor.billing.model.ProductType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProductsRepositorySdk(private val dispatcher: CoroutineDispatcher, scopeDispatcher: CoroutineDispatcher) :
    ProductsRepository {

    /**
     * Runs the peer requests from getProductsAsync, getProductDetails and buyProduct, and the
     * purchase-callback step; only finalize cancels it.
     */
    private val scope: CoroutineScope = CoroutineScope(scopeDispatcher)

    /**
     * Latest details parsed by onProductsDetailsReceived; it starts at null and is exposed by
     * observeProducts.
     */
    private val productDetailsFlow = MutableStateFlow<ProductDetailsModel?>(null)
    /**
     * List parsed by onProductsListReceived, empty until that callback first runs; getAllProducts
     * and observePurchases read it.
     */
    private val productsFlow = MutableStateFlow<List<ProductModel>>(listOf())
    private var purchaseCallback: PurchaseListener? = null

    @Keep
    private var nativePeer: Long = 0

    private external fun getNewStoreIdFromOldStoreIdOnPeer(id: String): String

    private external fun buyProductOnPeer(id: String)

    private external fun getEulasOnPeer(id: String?): ArrayList<String>?

    private external fun initPeer()

    private external fun destroyPeer()

    private external fun getProductsOnPeer()

    private external fun getProductDetailsOnPeer(id: String)

    private external fun hasAtLeastOneProductActiveOnPeer(): Boolean

    private external fun getAllExpiredProductsOnPeer(): String

    private external fun getAllActiveProductsOnPeer(): String

    private external fun getCachedProductsOnPeer(): String

    private external fun isAnyProductPurchasedOnPeer(): Boolean

    private external fun isAtLeastAChartContentAvailableOnPeer(): Boolean

    private external fun getProductByStoreIdOnPeer(storeId: String): String

    private external fun getProductsFromRegionCodeOnPeer(regionCode: String): String

    /**
     * The peer is created during construction, before any other native call can be made.
     */
    init {
        initPeer()
    }
    override fun getNewStoreIdFromOldStoreId(id: String): String = getNewStoreIdFromOldStoreIdOnPeer(id)

    override fun getEulas(storeId: String?): ArrayList<String>? {
        return getEulasOnPeer(storeId)
    }

    override fun hasAtLeastOneProductActive(): Boolean {
        return hasAtLeastOneProductActiveOnPeer()
    }

    override fun getAllProducts(): List<ProductModel> {
        return productsFlow.value
    }

    override fun getAllMobileExpiredProducts(): List<ProductModel> {
        val result = getAllExpiredProductsOnPeer()
        // An empty reply from the peer means no products, so Gson is not called.
        if(result.isEmpty())
            return listOf()

        val type = object : TypeToken<ArrayList<ProductModel>>() {}.type
        return Gson().fromJson(result, type)
    }

    override fun getAllMobileActiveProducts(): List<ProductModel> {
        val result = getAllActiveProductsOnPeer()
        if(result.isEmpty())
            return listOf()
        val type = object : TypeToken<ArrayList<ProductModel>>() {
        }.type
        return Gson().fromJson(result, type)
    }

    override fun isAnyProductPurchased(): Boolean {
        return isAnyProductPurchasedOnPeer()
    }

    override fun getProduct(storeId: String): ProductModel {
        val result = getProductByStoreIdOnPeer(storeId)
        return Gson().fromJson(result, ProductModel::class.java)
    }

    override fun isAtLeastAChartContentAvailable(): Boolean {
        return isAtLeastAChartContentAvailableOnPeer()
    }

    /**
     * Returns at once; callers see the list only through productsFlow once onProductsListReceived
     * fills it.
     */
    override fun getProductsAsync() {
        scope.launch {
            getProductsOnPeer()
        }
    }

    override fun getProductDetails(id: String) {
        scope.launch {
                getProductDetailsOnPeer(id)
        }
    }

    override fun observeProducts(): Flow<ProductDetailsModel?> = productDetailsFlow

    override fun observePurchases(): Flow<List<ProductModel>> = productsFlow

    /**
     * For example, if the peer returns A (MOBILE) and B (another type), the result is just [A],
     * with the original order kept.
     */
    override fun getMobileProductsFromRegionCode(territory: String): List<ProductModel> {
        val result = getProductsFromRegionCodeOnPeer(territory)
        if (result.isEmpty()) {
            return listOf()
        }
        val type = object : TypeToken<ArrayList<ProductModel>>() {}.type
        val products = Gson().fromJson<ArrayList<ProductModel>>(result, type)
        val offers = mutableListOf<ProductModel>()
        products.forEach {
            if (it.productType == ProductType.MOBILE) {
                offers.add(it)
            }
        }
        return offers
    }

    override fun setPurchaseCallback(purchaseCallback: PurchaseListener?) {
        this.purchaseCallback =  purchaseCallback
    }

    override fun buyProduct(id: String) {
        scope.launch() {
                buyProductOnPeer(id)
        }
    }

    // Callbacks invoked by the native peer.
    @Keep
    fun onProductsDetailsReceived(json: String) {
        // Parsing and emitting run in a fresh scope on dispatcher, not on the native calling
        // thread; a StateFlow ignores an emit equal to its current value.
        CoroutineScope(dispatcher).launch {
            val result: ProductDetailsModel? =
                Gson().fromJson(json, ProductDetailsModel::class.java)
            productDetailsFlow.emit(result)
        }
    }

    @Keep
    fun onProductsListReceived(json: String) {
        CoroutineScope(dispatcher).launch {
            // The TypeToken keeps the generic element type, so Gson builds ProductModel items
            // instead of maps.
            val type = object : TypeToken<ArrayList<ProductModel>>() {}.type
            val result: ArrayList<ProductModel> =
                Gson().fromJson(json, type)
            productsFlow.emit(result)
        }
    }

    @Keep
    fun onPurchaseResult(storeId: String, result: Int) {
        // The Int is used as an enum ordinal on the calling thread, so 0 gives the first
        // BillingResult constant; an out-of-range value throws here, before anything is launched.
        val billingResult: BillingResult = BillingResult.values()[result]
        scope.launch {
            withContext(dispatcher) {
                purchaseCallback?.onPurchaseResult(storeId, billingResult)
                // The listener is cleared after the call, so one registration serves one purchase
                // result.
                purchaseCallback = null
            }
        }
    }

    /**
     * Destroys the peer first, then cancels any pending requests in scope.
     */
    fun finalize() {
        destroyPeer()
        scope.cancel()
    }
}
