/*
 * Wraps a native handle so an acknowledge result code can be reported back through JNI.
 */
package it.brinotor.nativelib.autorenewable

import androidx.annotation.Keep

@Keep
class AcknowledgeCallback(private val nativePeer: Long) {

    private external fun notifyPeer(nativePeer: Long, result: Int)

    fun notifyPeer(result: Int) {
        notifyPeer(nativePeer, result)
    }
}
