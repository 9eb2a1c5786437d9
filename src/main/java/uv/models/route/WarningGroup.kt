/*
 * Holds one group of route warnings read from JSON through Gson, with a title, description, leg
 * type, a single point and a lower-left to upper-right bounding box.
 */
package uv.models.route

import com.google.gson.annotations.SerializedName

/**
 * Coordinates default to Double.MIN_VALUE, the smallest positive double, not a negative number.
 * totalWarningCount has no default, so Kotlin callers must always pass it.
 */
data class WarningGroup(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("legType")
    val legType: Int = 3,
    @SerializedName("lon")
    val geoLon: Double = Double.MIN_VALUE,
    @SerializedName("lat")
    val geoLat: Double = Double.MIN_VALUE,
    @SerializedName("ll_lon")
    val llLon: Double = Double.MIN_VALUE,
    @SerializedName("ll_lat")
    val llLat: Double = Double.MIN_VALUE,
    @SerializedName("ur_lon")
    val urLon: Double = Double.MIN_VALUE,
    @SerializedName("ur_lat")
    val urLat: Double = Double.MIN_VALUE,
    @SerializedName("totalWarningCount")
    val totalWarningCount: Int,
    @SerializedName("wpId")
    val wpId: Int =0,
    @SerializedName("iconId")
    val iconId: Int =0,
)
