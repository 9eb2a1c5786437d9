/*
 * Turns a target URL into a single-sign-on login URL. On IO threads it checks the host, then POSTs
 * the access token, customer GUID, app id and target URL to a request-token endpoint. It parses
 * the JSON token and builds an https sso/login URI that carries the login token and service.
 * Constants.isNotStore() picks one of two hosts for both the endpoint and the login URI. Every
 * outcome, success or error, goes to the callback.
 */
package it.brinotor.nativelib.auth

import android.net.Uri
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import it.brinotor.appcommons.Constants
import it.brinotor.common.Result
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealCall
import uv.middleware.UVMiddleware

class SSOUtils {

    private val kRequestTokenUrl = if (Constants.isNotStore()) "https://sso-test.vendor.example/sso/requestToken"
                    else "https://sso.vendor.example/sso/requestToken"


    /**
     * JvmOverloads lets Java callers omit timeout and unit, which default to 10 seconds. The
     * returned Job can cancel the work. The action runs on a Dispatchers.IO thread, so callers
     * must switch threads before touching views.
     */
    @JvmOverloads
    fun getRequestTokenForUrlAndDoAction(timeout: Long = 10, unit: TimeUnit = TimeUnit.SECONDS, url:String, action:((Result<Uri>) -> Unit)): Job = CoroutineScope(Dispatchers.IO).launch {
        // Only URLs on a vendor.example host go through the token exchange; others are passed back
        // unchanged as Success.
        if (checkGarminService(url)) {
            val response = this@SSOUtils.networkCall(timeout, unit, url)
            executeAction(response, action)
        } else
            action(Result.Success(Uri.parse(url)))
    }

    private fun checkGarminService(url: String) : Boolean {
        // A URL without a host gives false. The exact-match or dot-prefixed suffix test accepts
        // sub.vendor.example but rejects xvendor.example.
        val host = Uri.parse(url).host?.lowercase() ?: return false
        return host == "vendor.example" || host.endsWith(".vendor.example")
    }

    private fun executeAction(response: Response?, action: (Result<Uri>) -> Unit) {
        var uri: Uri? = null
        // A null response, an unsuccessful status or a missing body falls through to the
        // SSOUtilsFailureException error at the end.
        if (response != null && response.isSuccessful) {
            response.body?.let {
                try {
                    // string() reads the whole body and can be consumed only once.
                    val tk = Gson().fromJson(it.string(), RequestToken::class.java)
                    val authority = if (Constants.isNotStore())
                        "sso-test.vendor.example"
                    else
                        "sso.vendor.example"

                    uri = Uri.Builder()
                        .scheme("https")
                        .authority(authority)
                        .appendPath("sso")
                        .appendPath("login")
                        .appendQueryParameter("logintoken", tk.logintoken)
                        .appendQueryParameter("service", tk.service)
                        .build()

                    uri?.let {
                        action(Result.Success(it))
                        // The return keeps the failure callback below from also firing.
                        return
                    }
                } catch (e: Exception) {
                    // A read or parse failure is passed on as its own exception instead of the
                    // generic failure.
                    action(Result.Error(e))
                    return
                }
            }
        }
        action(Result.Error(SSOUtilsFailureException()))
    }

    private fun networkCall(timeout: Long = 10, unit: TimeUnit = TimeUnit.SECONDS, url:String): Response? {
        var response: Response? = null
        // A new client is built per call, with connect, read and write timeouts all set to the
        // same value.
        val client = OkHttpClient.Builder()
            .connectTimeout(timeout, unit)
            .readTimeout(timeout, unit)
            .writeTimeout(timeout, unit)
            .build()

        val body = FormBody.Builder()
            .add("accesstoken", UVMiddleware.GetAccessToken())
            .add("customerGUID", UVMiddleware.GetCustomerGuid())
            .add("appid", SSOAuthController.JWT_CLIENT_ID.BRINOTOR_MOBILE.toString())
            .add("service", url)
            .add("version", "4")
            .build()

        val request = Request.Builder()
            .url(kRequestTokenUrl)
            .header("Content-Type", "application/x-www-form-urlencoded")
            .method("POST", body)
            .build()

        try {
            // The call is executed synchronously through Firebase Performance's wrapper, blocking
            // this IO thread until the response arrives or a timeout hits.
            val fClient = FirebasePerfOkHttpClient.execute(RealCall(client, request, false))
            response = fClient
        } catch (e: Exception) {
        }

        // Any exception from executing is swallowed, so null here means the request failed and
        // executeAction reports the generic failure.
        return response
    }
}
