/*
 * Wraps a single alert error so it travels as one value.
 */
package it.brinotor.settings.marineconnection

data class AlertErrorData(
    val alertError: AlertError
)
