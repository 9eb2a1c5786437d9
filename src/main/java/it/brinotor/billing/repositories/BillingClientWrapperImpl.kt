/*
 * Implements the billing wrapper on the Play Billing client, keeping product details and
 * subscription purchases in two state flows that later calls read. requestProducts runs
 * queryAndCollect on an IO coroutine. queryAndCollect starts both cache refreshes, waits for both,
 * and turns the cached details into ProductStore entries for the listener. launchPurchaseFlow and
 * getProductStore only see products loaded by an earlier product request. acknowledgePurchase and
 * getPurchases only see purchases from the last purchase query. Each listener waits in a field
 * until its result arrives, and the client must be connected through startConnection before the
 * queries can succeed.
 */
package it.brinotor.billing.repositories

import android.app.Activity
import android.content.Context
import android.util.Base64
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import it.brinotor.billing.model.BillingResult
import it.brinotor.billing.model.ProductDetailsQueryResult
import it.brinotor.billing.model.ProductStore
import it.brinotor.billing.model.PurchaseInfo
import java.time.Period
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class BillingClientWrapperImpl (jvmContext: Context): BillingClientWrapper {

    /**
     * Forwards setup completion to the pending startConnection listener whatever the result code.
     * It then clears the listener so a later setup finish does not call it again.
     */
    inner class StateListener : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: com.android.billingclient.api.BillingResult) {
            configureListener?.onSetupCompleted()
            configureListener = null
        }

        override fun onBillingServiceDisconnected() {
        }
    }

    private val stateListener = StateListener()

    /**
     * Set by requestProducts and cleared once queryAndCollect has reported to it.
     */
    private var productsListener: OnMakeRequestForProductsCompletedListener? = null
    /**
     * Set by launchPurchaseFlow and never cleared, so it receives every later purchase update from
     * the client listener.
     */
    private var purchaseListener: OnPurchaseCompletedListener? = null
    private var configureListener: OnSetupCompletedListener? = null

    private val billingClient: BillingClient = BillingClient
        .newBuilder(jvmContext)
        .setListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty()) {
                for (purchase in purchases) {
                    // Reports each purchase separately, using only its first product id. A pending
                    // purchase gets an empty token in place of its real one.
                    purchaseListener?.onPurchase(PurchaseInfo(purchase.products.first(), if(purchase.purchaseState == Purchase.PurchaseState.PENDING) "" else purchase.purchaseToken, purchase.packageName), billingResult.responseCode)
                }
            }else{
                // Any non-OK code, or OK with no purchases, yields a single callback with an empty
                // PurchaseInfo and that code.
                purchaseListener?.onPurchase(PurchaseInfo(), billingResult.responseCode)
            }
        }
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /**
     * Product details keyed by product id, written only by queryAndCollect and read by
     * launchPurchaseFlow and getProductStore.
     */
    private val productsState = MutableStateFlow(mapOf<String, ProductDetailsQueryResult>())
    private val productsFlow = productsState.asStateFlow()
    /**
     * The last subscription purchase list returned by either purchase query; acknowledgePurchase,
     * getPurchases and queryAndCollect read it.
     */
    private val purchasesState = MutableStateFlow(mutableListOf<Purchase>())
    private val purchasesFlow = purchasesState.asStateFlow()

    override fun requestProducts(productIds: List<String>, listener: OnMakeRequestForProductsCompletedListener) {
        this.productsListener = listener
        // queryAndCollect blocks on a latch for up to 15 seconds, so it runs off the caller's
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            queryAndCollect(productIds)
        }
    }

    override fun acknowledgePurchase(purchaseToken: String, listener: OnAcknowledgeCompletedListener) {
        // Matches the given string against each cached purchase's product ids and acknowledges the
        // first match with that purchase's own token. Without a match the listener is answered at
        // once, with no client call.
        val purchase = purchasesFlow.value.firstOrNull { it.products.contains(purchaseToken) }
        if (purchase != null) {
            val token = purchase.purchaseToken
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(token)
                .build()
            billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult -> listener.onAcknowledge(billingResult.responseCode) }
        } else {
            listener.onAcknowledge(BillingResult.fromResponseCode(6))
        }
    }

    private fun queryAndCollect(productIds: List<String>) {
        // Both codes keep their initial value if the latch times out before the matching callback
        // runs.
        var errorCodeFromSubscription = BillingResult.ERROR_NONE.ordinal
        var errorCodeFromProduct = BillingResult.ERROR_NONE.ordinal
        // One count per asynchronous query: the purchase query and the product details query.
        val latch = CountDownLatch(2)
        queryPurchasesWithCallback { code ->
            errorCodeFromSubscription = code
            latch.countDown()
        }
        val productList = mutableListOf<QueryProductDetailsParams.Product>()
        for (productId in productIds) {
            productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
        }
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
            errorCodeFromProduct = billingResult.responseCode
            for (productDetails in productDetailsList) {
                // Each product is written into a fresh copy of the map, so the state flow receives
                // a new value.
                productsState.value = productsState.value.toMutableMap().apply {
                    this[productDetails.productId] = ProductDetailsQueryResult(
                        productDetails.productId,
                        productDetails,
                        this[productDetails.productId]?.isDiscontinued ?: (productDetails.subscriptionOfferDetails?.any { "discontinued" in it.offerTags } ?: false)
                    )
                }
            }
            latch.countDown()
        }
        // After the timeout the method carries on with whatever the callbacks have stored so far.
        latch.await(15, TimeUnit.SECONDS)
        val result = mutableMapOf<String, ProductStore>()
        // If either query reported a non-matching code, no entries are built and the listener gets
        // EMPTY_STORELIST.
        if (errorCodeFromSubscription == BillingResult.ERROR_NONE.value && errorCodeFromProduct == BillingResult.ERROR_NONE.value) {
            // store purchased products first
            for (productId in productIds) {
                for (purchase in purchasesFlow.value) {
                    // For a product found in several purchases, the last matching purchase decides
                    // the acknowledged flag.
                    if (purchase.products.contains(productId)) {
                        // getProductStore returns null for ids missing from the details cache, so
                        // such products are dropped from the result.
                        getProductStore(productId, purchase.isAcknowledged)?.let {
                            result[it.id] = it
                        }
                    }
                }
            }
            // store not purchased products
            for (productId in productIds) {
                if (!result.containsKey(productId)) {
                    // Products with no purchase are passed as acknowledged, so their ProductStore
                    // gets false for the third argument.
                    getProductStore(productId, true)?.let {
                        result[it.id] = it
                    }
                }
            }
        }
        // Duplicate ids collapse into one map entry, so the listener gets at most one entry per
        // distinct id.
        val code = (if (result.values.isNotEmpty()) BillingResult.ERROR_NONE else BillingResult.EMPTY_STORELIST).ordinal
        productsListener?.onGetProducts(result.values.toList(), code)
        productsListener = null
    }

    private fun queryPurchasesWithCallback(callback: (Int) -> Unit) {
        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
        // Stores the list in the order returned, unlike queryPurchases. It reports the response
        // code even when the query failed.
        billingClient.queryPurchasesAsync(queryPurchasesParams.build()) { billingResult: com.android.billingclient.api.BillingResult, purchaseList: MutableList<Purchase> ->
            // let's populate the containers for later use
            purchasesState.value = purchaseList
            callback(billingResult.responseCode)
        }
    }

    override fun getPurchases(): Array<PurchaseInfo> {
        // Only purchases not yet acknowledged are returned.
        return purchasesFlow.value.filter { !it.isAcknowledged }.map {
            // The purchase JSON is sent Base64-encoded with default flags, paired with its
            // signature.
            val encodedToken = Base64.encodeToString(it.originalJson.toByteArray(), 0)
            PurchaseInfo(it.products.first(), encodedToken, it.signature)
        }.toTypedArray()
    }

    override fun queryPurchases() {
        val queryPurchasesParams = QueryPurchasesParams
            .newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        // Ignores the result code, stores the list reversed and notifies nobody.
        billingClient.queryPurchasesAsync(queryPurchasesParams) { _: com.android.billingclient.api.BillingResult, purchaseList: MutableList<Purchase> ->
            // let's populate the containers for later use
            purchasesState.value = purchaseList.asReversed()
        }
    }

    override fun startConnection(listener: OnSetupCompletedListener) {
        // Already connected: the listener is called right away on the caller's thread and is not
        // stored.
        if (billingClient.connectionState == BillingClient.ConnectionState.CONNECTED) {
            listener.onSetupCompleted()
            return
        }
        this.configureListener = listener
        CoroutineScope(Dispatchers.IO).launch {
            // The state is checked again because it may have changed before the coroutine ran.
            if(billingClient.connectionState != BillingClient.ConnectionState.CONNECTED) {
                billingClient.startConnection(stateListener)
            }
        }
    }

    override fun launchPurchaseFlow(productId: String, listener: OnPurchaseCompletedListener, activity: Activity) {
        val productDetails = productsFlow.value[productId]?.productDetails
        // Uses the first offer's token. It fails with DEVELOPER_ERROR when requestProducts never
        // loaded the product or the product has no subscription offers.
        val offerToken = productDetails?.subscriptionOfferDetails?.first()?.offerToken
        if (offerToken == null) {
            listener.onPurchase(PurchaseInfo(), BillingResult.DEVELOPER_ERROR.ordinal)
            return
        }
        val builder = BillingFlowParams
            .ProductDetailsParams
            .newBuilder()
            .setProductDetails(productDetails!!)
            .apply {
                this.setOfferToken(offerToken)
            }
        val flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(builder.build()))
        billingClient.launchBillingFlow(activity, flowParams.build())
        // The listener is stored after the flow is launched and receives results through the
        // client listener set up with the billing client.
        purchaseListener = listener
    }

    /**
     * Builds a store entry from cached details. It returns null for ids the product requests have
     * not loaded.
     */
    fun getProductStore(id: String, acknowledged: Boolean): ProductStore? {
        val item = productsFlow.value[id] ?: return null
        val isDiscontinued = item.isDiscontinued
        val details = item.productDetails
        // Phases come only from the offer with id yearly. Without such an offer the price is empty
        // and there is no trial.
        val monthlyPricingPhases = details?.subscriptionOfferDetails?.firstOrNull { it.offerId == "yearly" }?.pricingPhases?.pricingPhaseList
        // find first pricing configuration for this product
        var productPriceString = monthlyPricingPhases?.find { pricing -> pricing.priceAmountMicros > 0.toLong() }?.formattedPrice ?: ""
        // find trial
        val hasFreeTrial = monthlyPricingPhases?.find { pricing -> pricing.priceAmountMicros == 0.toLong() } != null
        // Stays -1 when there is no free phase or its period cannot be parsed.
        var freeTrialPeriod = -1
        if (monthlyPricingPhases != null) {
            for (phase in monthlyPricingPhases) {
                // Only the first free phase is measured, because the loop breaks after it.
                if (!hasFreeTrial || phase.priceAmountMicros != 0.toLong()) {
                    continue
                }
                try {
                    val parsedDuration: Period = Period.parse(phase.billingPeriod)
                    // Days are approximated from the ISO period. P1W parses as 7 days and gives 7,
                    // P1M gives 30, and P1Y gives 365.
                    freeTrialPeriod = parsedDuration.years * 365 + parsedDuration.months * 30 + parsedDuration.days
                    if (freeTrialPeriod < 0) {
                        freeTrialPeriod = -1
                    }
                } catch (_: Exception) {
                    // ignore this exception if we can't parse the duration format
                }
                break
            }
        }
        // Passes the negated acknowledged flag and the negated discontinued flag.
        return ProductStore(id, productPriceString, !acknowledged, !isDiscontinued, hasFreeTrial, freeTrialPeriod)
    }
}
