/*
 * Connects a native peer that checks whether the device limit is reached to the Kotlin side.
 * Construction creates the peer and subscribes to token and language changes, which are forwarded
 * to native code; finalization releases the peer and unsubscribes both. setListener starts the
 * native check, and native code answers through onLimitReached or onLimitNotReached, which pass
 * true or false to the listener. The reached case also stores the page url with the current locale
 * appended. The private getters are never called from Kotlin, and @Keep stops shrinking from
 * removing or renaming them.
 */
package it.brinotor.devicelimit

import androidx.annotation.Keep

import it.brinotor.firebase.FirebaseMessService
import it.brinotor.firebase.OnFirebaseTokenListener
import it.brinotor.language.AppLanguage
import it.brinotor.language.LanguageChangeListener
import it.brinotor.language.LanguageHandler

import unnamed.PurchaseCheckCallback

class DeviceLimitControllerSDK(
    private val messagingService : FirebaseMessService,
    private val languageHandler: LanguageHandler,
    private val appVersion: String
) : DeviceLimitController {

    private var listener: PurchaseCheckCallback? = null

    override var url = ""
        private set

    @Keep
    private var nativePeer: Long = 0

    private val tokenListener = object : OnFirebaseTokenListener {
        override fun onTokenChanged() {
            this@DeviceLimitControllerSDK.onTokenChanged()
        }
    }

    private val languageListener = object : LanguageChangeListener {
        override fun onLanguageChanged(language: AppLanguage) {
            this@DeviceLimitControllerSDK.onLanguageChanged()
        }
    }

    init {
        initPeer()
        messagingService.tokenListeners.add(tokenListener)
        languageHandler.addListener(languageListener)
    }

    /**
     * Runs only when the collector reclaims this object, not at any fixed point in the screen's
     * life.
     */
    protected fun finalize() {
        destroyPeer()
        messagingService.tokenListeners.remove(tokenListener)
        languageHandler.removeListener(languageListener)
    }

    override fun setListener(listener: PurchaseCheckCallback) {
        isDevicesLimitReached()
        this.listener = listener
    }

    // Called from native code
    @Keep
    private fun onLimitReached(url: String) {
        listener?.invoke(true)
        // Example: a url of x with locale it is stored as x?locale=it.
        this.url = url + "?locale=" + languageHandler.getLanguage().locale
    }

    // Called from native code
    @Keep
    private fun onLimitNotReached() {
        listener?.invoke(false)
    }

    @Keep
    private fun getToken(): String? = messagingService.firebaseToken

    @Keep
    private fun getLanguage(): String = languageHandler.getLanguage().locale

    @Keep
    private fun getAppVersion(): String = appVersion

    private external fun initPeer()
    private external fun destroyPeer()
    private external fun onLanguageChanged()
    private external fun onTokenChanged()
    private external fun isDevicesLimitReached()

}
