/*
 * Defines a fixed table of twenty marker types, each pairing a numeric icon type with a resource
 * and an on-screen alignment, and offers two lookups over it. One maps an image name back to its
 * icon type; the other serializes the whole table into a JSON string.
 */
package uv.middleware

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

data class UVMarkerType(val uvIconType: Int, val uvResource: UVResource, val uvUiAlignment: UVMarkerUiAlignment) {
    /**
     * Each alignment value is a distinct single bit, and that integer, not the enum name, is what
     * the JSON output carries.
     */
    enum class UVMarkerUiAlignment(val alignment: Int) {
        Center(0x01),
        Top(0x02),
        Bottom(0x04),
        Left(0x08),
        Right(0x10)
    }

    companion object {

        @JvmStatic
        val sdkMarkerTypes = arrayOf(
            UVMarkerType(0, UVResource.Pin, UVMarkerUiAlignment.Bottom),
            UVMarkerType(1, UVResource.Home, UVMarkerUiAlignment.Bottom),
            UVMarkerType(2, UVResource.FishGreen, UVMarkerUiAlignment.Bottom),
            UVMarkerType(3, UVResource.Anchorage, UVMarkerUiAlignment.Bottom),
            // Photo
            UVMarkerType(4, UVResource.Photo, UVMarkerUiAlignment.Center),
            UVMarkerType(5, UVResource.Nil, UVMarkerUiAlignment.Center),
            // Nil
            UVMarkerType(6, UVResource.Nil, UVMarkerUiAlignment.Center),
            UVMarkerType(7, UVResource.Tmp, UVMarkerUiAlignment.Bottom),
            UVMarkerType(8, UVResource.ManOverBoard, UVMarkerUiAlignment.Bottom),
            UVMarkerType(9, UVResource.FishOrange, UVMarkerUiAlignment.Bottom),
            UVMarkerType(10, UVResource.FishBlue, UVMarkerUiAlignment.Bottom),
            UVMarkerType(11, UVResource.FishPurple, UVMarkerUiAlignment.Bottom),
            UVMarkerType(12, UVResource.Hazard, UVMarkerUiAlignment.Bottom),
            UVMarkerType(13, UVResource.Rock, UVMarkerUiAlignment.Bottom),
            UVMarkerType(14, UVResource.Obstruction, UVMarkerUiAlignment.Bottom),
            UVMarkerType(15, UVResource.Wreck, UVMarkerUiAlignment.Bottom),
            UVMarkerType(16, UVResource.Diving, UVMarkerUiAlignment.Bottom),
            UVMarkerType(17, UVResource.BuoyCan, UVMarkerUiAlignment.Bottom),
            UVMarkerType(18, UVResource.BuoyConical, UVMarkerUiAlignment.Bottom),
            UVMarkerType(19, UVResource.Dot, UVMarkerUiAlignment.Center),
        )

        /**
         * Get the icon type of the marker whose image name equals [imageName], or -1 if none does
         */
        @JvmStatic
        fun getIconTypeValueFromImageName(imageName: String): Int {
            // The match is case-sensitive and find returns the first hit, so a name shared by
            // several entries, such as the Nil resource's, resolves to the lowest icon type, 5; an
            // entry whose idName is null never matches.
            val result = sdkMarkerTypes.find { type ->
                type.uvResource.idName.equals(imageName, false)
            }
                ?.uvIconType

            return result ?: run {
                -1
            }
        }

        @JvmStatic
        fun getTypesAsJsonString(): String {
            val json = JsonObject()
            // The capacity is only a size hint; attaching the array to json before filling it
            // works because the same array object is appended to afterwards.
            val arr = JsonArray(sdkMarkerTypes.count())

            json.add("types", arr)

            sdkMarkerTypes.forEach {
                val sdkMarker = JsonObject()
                sdkMarker.add("iconType", JsonPrimitive(it.uvIconType))
                // A null idName is written as JSON null; a finished entry looks like
                // {"iconType":0,"imageName":...,"uiAlignment":4} for the first, bottom-aligned
                // marker.
                sdkMarker.add("imageName", it.uvResource.idName?.let { idName ->
                    JsonPrimitive(idName)
                } ?: run {
                    JsonNull.INSTANCE
                })
                sdkMarker.add("uiAlignment", JsonPrimitive(it.uvUiAlignment.alignment))

                arr.add(sdkMarker)
            }

            return json.toString()
        }
    }
}
