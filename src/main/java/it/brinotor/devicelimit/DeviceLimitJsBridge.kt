/*
 * Exposes an object named dmsHandler to the page. Its postMessage takes JSON with type and params
 * and routes logout, device-list and error messages to DeviceLimitInterface.
 */
package it.brinotor.devicelimit

import android.webkit.JavascriptInterface
import android.webkit.WebView

import androidx.annotation.Keep

import org.json.JSONException
import org.json.JSONObject

@Keep
class DeviceLimitJsBridge(
    private val deviceLimitInterface: DeviceLimitInterface
) {

    fun addJavascriptInterfaces(webView: WebView) {
        webView.addJavascriptInterface(
            DeviceLimitJavascriptInterface(),
            "dmsHandler"
        )
    }

    inner class DeviceLimitJavascriptInterface {

        @Throws(JSONException::class)
        @JavascriptInterface
        fun postMessage(json: String) {
            // Malformed JSON, or a missing type or params, throws JSONException, and unknown types
            // are ignored. These calls arrive on a WebView background thread, not the main thread.
            val data = JSONObject(json)
            val type = data.getString("type")
            val params = data.getString("params")

            when (type) {
                "LOGOUT" -> deviceLimitInterface.onLogout()
                "DEVICE_LIST_UPDATED" -> deviceLimitInterface.onDeviceListUpdated(params)
                "ERROR" -> deviceLimitInterface.onError(
                    JSONObject(params).getInt("code"), JSONObject(params).getString("message")
                )
                else -> Unit
            }
        }
    }
}
