/*
 * Holds publisher and subscriber session IDs and GUIDs, a flag for sharing from another device,
 * and publisher positions keyed by GUID or by session ID.
 */
package it.brinotor.nativelib.marineconnections

import kotlinx.serialization.Serializable

/**
 * Every constructor parameter has a default, so decoding input that omits a field gives an empty
 * list, an empty map or false instead of failing.
 */
@Serializable
data class Sessions(
	val publishersSessionId: ArrayList<String> = arrayListOf(),
	val subscribersSessionId: ArrayList<String>  = arrayListOf(),
	val publishersGuid: ArrayList<String>  = arrayListOf(),
	val subscribersGuid: ArrayList<String>  = arrayListOf(),
	val isAlreadySharingFromAnotherDevice: Boolean = false,
	val publishersGuidPosition: Map<String, Position>  = hashMapOf(),
	val publishersSessionIdPosition: Map<String, Position>  = hashMapOf(),
)
