/*
 * Contract for callbacks keyed by request code: register one, notify all, remove one.
 */
package it.brinotor.utils

interface PermissionManager {
    fun addListener(
        requestCode: Int,
        listener: OnPermissionGrantedListener
    )

    fun notifyListeners()
    fun removeListener(requestCode: Int)
}
