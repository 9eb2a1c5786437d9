/*
 * Wraps the JSON "connections" array as a list of connection entries.
 */
package uv.models

import com.google.gson.annotations.SerializedName

data class MarineConnectionsModel(
    @SerializedName("connections")
    val connections: ArrayList<MarineConnectionModel>
)
