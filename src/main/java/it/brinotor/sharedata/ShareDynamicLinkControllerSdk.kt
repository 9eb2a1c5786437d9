/*
 * Passes dynamic-link lookups to a native peer whose handle is kept in nativePeer. The peer is
 * created in init and destroyed in finalize. Native code answers a fetch by calling onFetchResult.
 * Only one fetch callback is held, so starting a new fetch before a result arrives replaces the
 * pending callback.
 */
package it.brinotor.sharedata

import it.brinotor.marineconnection.ConnectionsCallback

class ShareDynamicLinkControllerSdk : ShareDynamicLinkController {

    /**
     * Kept at build time so native code can find this field by name.
     */
    @androidx.annotation.Keep
    private var nativePeer: Long = 0

    private external fun initPeer()

    private external fun fetchConnectionsOnPeer()

    private external fun getGuid(connectionId: String): String

    private external fun destroyPeer()

    private var callback: ConnectionsCallback? = null

    init {
        initPeer()
    }

    @androidx.annotation.Keep
    private fun onFetchResult(result: Boolean) {
        callback?.invoke(result)
        // Cleared after use, so each stored callback fires at most once.
        callback = null
    }

    override fun resolveGuid(connectionId: String): String {
        return getGuid(connectionId)
    }

    override fun fetchConnections(callback: ConnectionsCallback) {
        this.callback = callback
        fetchConnectionsOnPeer()
    }

    protected fun finalize() {
        destroyPeer()
    }
}
