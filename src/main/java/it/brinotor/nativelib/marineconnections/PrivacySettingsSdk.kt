/*
 * Bridges privacy settings to a native peer that is created when the object is constructed.
 * Settings travel as integer codes on the native side and as VisibilityStatusType values on the
 * Kotlin side. Native callbacks reach registered listeners as NotificationMessage values. Listener
 * set changes and notification delivery run as coroutines on the injected dispatcher, and finalize
 * cancels that scope before destroying the peer.
 */
package it.brinotor.nativelib.marineconnections

import androidx.annotation.Keep
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class PrivacySettingsSdk(dispatcher: CoroutineDispatcher) : PrivacySettingsManager {
    @Keep
    private var nativePeer: Long = 0
    /**
     * Entries may be null; a null listener is stored but skipped by the safe call when
     * notifications are delivered.
     */
    private val globalListeners = mutableSetOf<((NotificationMessage) -> Unit)?>()

    private val scope = CoroutineScope(dispatcher)

    init {
        initPeer()
    }

    override fun addListener(l: ((NotificationMessage) -> Unit)?) {
        scope.launch { globalListeners.add(l) }
    }

    private external fun destroyPeer()

    private external fun fetchPrivacySettings(): Map<String, Int>

    private external fun initPeer()

    @Keep
    private fun onNotificationReceived(msg: Int) {
        scope.launch { globalListeners.forEach { it?.invoke(NotificationMessage.getNotificationMessageOf(msg)) } }
    }

    private external fun refreshPrivacySettings(): Unit

    private external fun setPrivacySettings(settings: Map<String, Int>)

    fun finalize() {
        // Cancelling first drops pending listener coroutines before the peer is destroyed.
        scope.cancel()

        destroyPeer()
    }

    override fun getSettings(): Map<String, VisibilityStatusType> {
        val settings = HashMap<String, VisibilityStatusType>()
        // Each native integer goes through getVisibilityStatusOf into a fresh map, so an empty
        // native map gives an empty result.
        for ((key, value) in fetchPrivacySettings()) {
            settings[key] = VisibilityStatusType.getVisibilityStatusOf(value)
        }
        return settings
    }

    override fun refreshSettings() {
        refreshPrivacySettings()
    }

    override fun removeListener(l: ((NotificationMessage) -> Unit)?) {
        scope.launch { globalListeners.remove(l) }
    }

    override fun setSettings(settings: Map<String, VisibilityStatusType>) {
        val intSettings = HashMap<String, Int>()
        for ((key, value) in settings) {
            intSettings[key] = value.intValue
        }
        setPrivacySettings(intSettings)
    }
}
