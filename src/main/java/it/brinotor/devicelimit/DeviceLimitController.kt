/*
 * Exposes a page url and accepts the listener for check results.
 */
package it.brinotor.devicelimit

import unnamed.PurchaseCheckCallback

interface DeviceLimitController {
    val url : String
    fun setListener(listener: PurchaseCheckCallback)
}
