/*
 * Callback contract that passes one connection count to a menu.
 */
package it.brinotor.marineconnection

import androidx.annotation.Keep

@Keep
interface MenuConnectionInterface {

    fun connections(counter: Int)

}
