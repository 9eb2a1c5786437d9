/*
 * Single-method callback that PermissionManagerImpl.notifyListeners invokes on each registered
 * listener.
 */
package it.brinotor.utils

interface OnPermissionGrantedListener {
    fun onPermissionGranted()
}
