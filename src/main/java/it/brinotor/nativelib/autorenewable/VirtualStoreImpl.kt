/*
 * Adapts a BillingClientWrapper to VirtualStore: each operation calls the wrapper with an
 * anonymous listener, and when that listener fires it forwards the result unchanged to the
 * matching callback object. The instance is paired with native state through nativePeer. initPeer
 * runs at construction and destroyPeer at finalization. Only purchase switches threads. The others
 * call back on whatever thread the wrapper uses.
 */
package it.brinotor.nativelib.autorenewable

import androidx.annotation.Keep
import it.brinotor.BrinotorApplication
import it.brinotor.billing.model.ProductStore
import it.brinotor.billing.model.PurchaseInfo
import it.brinotor.billing.repositories.BillingClientWrapper
import it.brinotor.billing.repositories.OnAcknowledgeCompletedListener
import it.brinotor.billing.repositories.OnMakeRequestForProductsCompletedListener
import it.brinotor.billing.repositories.OnPurchaseCompletedListener
import it.brinotor.billing.repositories.OnSetupCompletedListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VirtualStoreImpl constructor(private val billingClientWrapper: BillingClientWrapper) :
    VirtualStore {
    @Keep
    private var nativePeer: Long = 0

    /**
     * initPeer runs during construction, before any store method can be invoked on this instance.
     */
    init {
        initPeer()
    }

    private external fun initPeer()
    private external fun destroyPeer()

    override fun configure(callback: ConfigureCallback) {
        billingClientWrapper.startConnection(object : OnSetupCompletedListener {
            override fun onSetupCompleted() {
                callback.notifyPeer()
            }
        })
    }

    /**
     * Releases the peer through destroyPeer when the object is finalized, so the timing depends on
     * the garbage collector.
     */
    fun finalize() {
        destroyPeer()
    }

    override fun makeRequestForProducts(ids: List<String>, callback: GetProductsCallback) {
        billingClientWrapper.requestProducts(
            ids,
            object : OnMakeRequestForProductsCompletedListener {
                override fun onGetProducts(products: List<*>, code: Int) {
                    // The listener hands back an untyped list, and filterIsInstance keeps only
                    // ProductStore elements. For example, [p1, null, "x"] becomes [p1], while the
                    // code is passed on unchanged.
                    callback.notifyPeer(products.filterIsInstance<ProductStore>(), code)
                }
            }
        )
    }

    override fun purchase(id: String, callback: PurchaseCallback) {
        val listener: OnPurchaseCompletedListener = object : OnPurchaseCompletedListener {
            override fun onPurchase(info: PurchaseInfo, result: Int) {
                callback.notifyPeer(info, result)
            }
        }
        // The purchase flow needs the current activity, so it is started on the main thread
        CoroutineScope(Dispatchers.Main).launch {
            billingClientWrapper.launchPurchaseFlow(
                id,
                listener,
                BrinotorApplication.getInstance().activity!!
            )
        }
    }

    override fun acknowledge(id: String, callback: AcknowledgeCallback) {
        billingClientWrapper.acknowledgePurchase(
            id,
            object : OnAcknowledgeCompletedListener {
                override fun onAcknowledge(result: Int) {
                    callback.notifyPeer(result)
                }
            }
        )
    }

    @Keep
    override fun retrievePendingPurchases(): Array<PurchaseInfo?> {
        // The spread copies the wrapper's purchases into a new array typed with nullable elements
        // to match the interface's return type.
        return arrayOf<PurchaseInfo?>(*billingClientWrapper.getPurchases())
    }
}
