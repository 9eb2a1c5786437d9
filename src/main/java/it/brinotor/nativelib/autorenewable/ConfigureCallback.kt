/*
 * Holds a native handle and signals setup completion to native code, with no payload.
 */
package it.brinotor.nativelib.autorenewable

import androidx.annotation.Keep

@Keep
class ConfigureCallback(private val nativePeer: Long) {

    private external fun notifyPeer(nativePeer: Long)

    fun notifyPeer() {
        notifyPeer(nativePeer)
    }
}
