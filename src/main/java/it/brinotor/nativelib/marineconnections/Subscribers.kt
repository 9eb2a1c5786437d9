/*
 * Holds a list of subscriber strings that kotlinx.serialization can encode and decode as one
 * object.
 */
package it.brinotor.nativelib.marineconnections

import kotlinx.serialization.Serializable

@Serializable
data class Subscribers(val subscribers: List<String>)
