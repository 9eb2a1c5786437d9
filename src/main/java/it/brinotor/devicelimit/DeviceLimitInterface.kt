/*
 * Receives the logout, device-list and error messages posted by the page.
 */
package it.brinotor.devicelimit

interface DeviceLimitInterface {
    fun onError(code: Int, message: String)
    fun onDeviceListUpdated(data: String)
    fun onLogout()
}
