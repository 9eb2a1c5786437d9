/*
 * Passes one purchase's details and its result code to native code, tagged with the handle given
 * at construction.
 */
package it.brinotor.nativelib.autorenewable

import androidx.annotation.Keep
import it.brinotor.billing.model.PurchaseInfo

@Keep
class PurchaseCallback(private val nativePeer: Long) {

    private external fun notifyPeer(nativePeer: Long, purchaseInfo: PurchaseInfo, result: Int)

    fun notifyPeer(purchaseInfo: PurchaseInfo, result: Int) {
        notifyPeer(nativePeer, purchaseInfo, result)
    }
}
