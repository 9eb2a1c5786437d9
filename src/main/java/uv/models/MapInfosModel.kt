/*
 * Holds a map's corner coordinates and pixel and meter scales, serializes them with Gson under
 * matching keys, and turns the corners into integer points.
 */
package uv.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import it.brinotor.utils.MercatorPoint

class MapInfosModel(
    @SerializedName("llx")
    var llx: Double,
    @SerializedName("lly")
    var lly: Double,
    @SerializedName("urx")
    var urx: Double,
    @SerializedName("ury")
    var ury: Double,
    @SerializedName("maxSidePixel")
    var maxSidePixel: Int,
    @SerializedName("minSidePixel")
    var minSidePixel: Int,
    @SerializedName("metersPerPixel")
    var metersPerPixel: Double,
    @SerializedName("metersPerUnit")
    var metersPerUnit: Double
) {
    fun toJson(): String = Gson().toJson(this)

    /**
     * toInt truncates toward zero, so 12.9 gives 12 and -12.9 gives -12.
     */
    fun getLl() = MercatorPoint(llx.toInt(), lly.toInt())

    fun getUr() = MercatorPoint(urx.toInt(), ury.toInt())
}
