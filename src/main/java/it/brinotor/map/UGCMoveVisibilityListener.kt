/*
 * Single-method callback that receives one boolean visibility flag and returns nothing.
 */
package it.brinotor.map

interface UGCMoveVisibilityListener {
    fun onMoveVisibilityChanged(visibile: Boolean)
}
