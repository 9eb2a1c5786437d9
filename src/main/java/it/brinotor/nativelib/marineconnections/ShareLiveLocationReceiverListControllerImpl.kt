/*
 * Bridges native code to Kotlin listeners for marine connection models. start stores the handle
 * returned by the native attach, and stop hands that handle to detach. While attached, native code
 * calls the two @Keep methods with JSON. Gson decodes it into a list or a single model and passes
 * the result to whichever listener is registered. fetchImage and fetchConnections are native.
 */
package it.brinotor.nativelib.marineconnections

import androidx.annotation.Keep

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import uv.models.MarineConnectionModel

class ShareLiveLocationReceiverListControllerImpl : ShareLiveLocationReceiverListController {

    /**
     * Handle from attach; it stays 0 until start runs.
     */
    private var nativePeer: Long = 0

    @Keep
    private fun onListNotificationReceived(payloadJson: String) {
        // TypeToken keeps the generic element type, so Gson builds MarineConnectionModel elements.
        val type = object : TypeToken<ArrayList<MarineConnectionModel>>() {}.type
        val results = Gson().fromJson<ArrayList<MarineConnectionModel>>(payloadJson, type)
        onMarineConnectionModelListChanged?.invoke(results)
    }

    @Keep
    private fun onRefreshNotificationReceived(payloadJson: String) {
        val marineConnectionModel = Gson().fromJson(payloadJson, MarineConnectionModel::class.java)

        onMarineConnectionModelChanged?.invoke(marineConnectionModel)
    }

    /**
     * While this is null, decoded notifications are dropped.
     */
    private var onMarineConnectionModelListChanged: ((List<MarineConnectionModel>) -> Unit)? = null
    override fun onMarineConnectionModelListChanged(l: ((List<MarineConnectionModel>) -> Unit)?) {
        onMarineConnectionModelListChanged = l
    }

    private var onMarineConnectionModelChanged: ((MarineConnectionModel) -> Unit)? = null
    override fun onMarineConnectionModelChanged(l: ((MarineConnectionModel) -> Unit)?) {
        onMarineConnectionModelChanged = l
    }

    external fun attach(): Long
    external fun detach(nativePeer: Long)

    external override fun fetchImage(guid: String)
    external override fun fetchConnections()

    override fun start() {
        nativePeer = attach()
    }

    override fun stop() {
        detach(nativePeer)
    }
}
