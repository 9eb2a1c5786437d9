/*
 * Forwards a product query's results and status code to native code under the handle given at
 * construction.
 */
package it.brinotor.nativelib.autorenewable

import androidx.annotation.Keep
import it.brinotor.billing.model.ProductStore

@Keep
class GetProductsCallback(private val nativePeer: Long) {

    private external fun notifyPeer(nativePeer: Long, products: Array<ProductStore?>, result: Int)

    fun notifyPeer(products: List<ProductStore?>, result: Int) {
        // The external method takes an array, so the list is copied into one first.
        notifyPeer(nativePeer, products.toTypedArray(), result)
    }
}
