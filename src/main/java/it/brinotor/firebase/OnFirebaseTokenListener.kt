/*
 * Single-method callback run after each Firebase token assignment; it receives no token value.
 */
package it.brinotor.firebase

fun interface OnFirebaseTokenListener {

    fun onTokenChanged()
}
