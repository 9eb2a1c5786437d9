/*
 * Callback contract that hands over an image path together with a guid.
 */
package it.brinotor.marineconnection

import androidx.annotation.Keep

@Keep
interface MarineConnectionsImageInterface {

    fun publicUserImage(guid: String, path: String)

}
