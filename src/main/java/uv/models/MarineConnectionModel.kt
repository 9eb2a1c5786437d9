/*
 * Describes one connection entry read from JSON (image, name, counts, status, id) and turns its
 * status text into a localized label for display.
 */
package uv.models

import android.content.Context
import com.google.gson.annotations.SerializedName
import it.brinotor.singleAppMarineLakesHD.R

data class MarineConnectionModel(
    @SerializedName("url_image")
    val urlImage: String,
    @SerializedName("path_image")
    val pathImage: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("total_connections")
    val connectionsNumber: Int,
    @SerializedName("mutual_connections")
    val mutualNumber: Int,
    @SerializedName("status")
    val status: String,
    @SerializedName("id")
    val id: String
) {
    /**
     * Status values matched against the status field; getStatusString reads only CONNECT and the
     * two pending ones.
     */
    companion object {
        const val CONNECT_STATUS = "CONNECT"
        const val PENDING_SENT_STATUS = "PENDING_SENT"
        const val PENDING_RECEIVED_STATUS = "PENDING_RECEIVED"
        const val CONNECTED_STATUS = "CONNECTED"
        const val LOADING = "LOADING"
    }

    fun getStatusString(context: Context): String {
        // Both pending states share one label; CONNECTED, LOADING or any unknown status yields an
        // empty string, so "CONNECTED" shows nothing.
        return when (status) {
            PENDING_SENT_STATUS, PENDING_RECEIVED_STATUS -> {
                context.getString(R.string.mc_status_pending_request)
            }
            CONNECT_STATUS -> {
                context.getString(R.string.mc_status_connect)
            }
            else -> ""
        }
    }
}
