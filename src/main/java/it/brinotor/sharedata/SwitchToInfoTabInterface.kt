/*
 * Single-method callback, usable as a lambda, that switches to the info tab.
 */
package it.brinotor.sharedata

fun interface SwitchToInfoTabInterface {
    fun switchToInfoTab()
}
