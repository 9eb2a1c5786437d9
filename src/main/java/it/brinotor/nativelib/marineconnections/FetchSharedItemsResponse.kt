/*
 * Serializable result of a shared-items fetch: network-failure flag, status code and item list.
 */
package it.brinotor.nativelib.marineconnections

import kotlinx.serialization.Serializable

@Serializable
data class FetchSharedItemsResponse(
  val networkError: Boolean,
  val statusCode: Long,
  val items: List<SharedItem>
)
