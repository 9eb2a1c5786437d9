/*
 * Catalog of marker kinds, each tying a GpxIconType and UVResource to a name string, icon, cell
 * drawable, color and sort priority. Lookups match a UVResource id against TYPES in array order,
 * and the first match wins. A missing match gives -1 or an empty string instead of throwing.
 */
package it.brinotor.quickInfo

import android.content.Context
import android.content.res.Configuration
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.uds.GpxIconType
import java.util.Locale
import uv.middleware.UVResource

/**
 * Fields hold Android resource ids, not resolved values, so callers still need a Context to turn
 * them into strings, drawables or colors.
 */
data class MarkerType constructor(
    val udsType: GpxIconType,
    val uvResource: UVResource,
    val nameResourceId: Int,
    val iconResourceId: Int,
    val cellResourceId: Int,
    val backgroundColor: Int,
    val orderPriority: Int
) {
    companion object {
        // The fourth argument is the icon drawable resource id
        @JvmField
        val TYPES = arrayOf(
            MarkerType(GpxIconType.PinDefault, UVResource.Pin, R.string.marker_pin, R.drawable.marker_type_pin, R.drawable.marker_pin, R.color.marker_light_blue, 0),
            MarkerType(GpxIconType.Dot, UVResource.Dot, R.string.marker_dot, R.drawable.marker_type_dot, R.drawable.marker_mini_pin, R.color.marker_light_blue, 1),
            MarkerType(GpxIconType.Anchorage, UVResource.Anchorage, R.string.marker_anchorage, R.drawable.marker_type_anchorage, R.drawable.marker_anchorage, R.color.marker_yellow, 2),
            MarkerType(GpxIconType.ManOverBoard, UVResource.ManOverBoard, R.string.marker_man_over_board, R.drawable.marker_type_man_over_board, R.drawable.marker_mob, R.color.marker_red, 3),
            MarkerType(GpxIconType.FishGreen, UVResource.FishGreen, R.string.marker_fish1, R.drawable.marker_type_fish, R.drawable.marker_fish, R.color.marker_green, 4),
            MarkerType(GpxIconType.FishOrange, UVResource.FishOrange, R.string.marker_fish2, R.drawable.marker_type_fish, R.drawable.marker_fish, R.color.marker_orange, 5),
            MarkerType(GpxIconType.FishBlue, UVResource.FishBlue, R.string.marker_fish3, R.drawable.marker_type_fish, R.drawable.marker_fish, R.color.marker_blue, 6),
            MarkerType(GpxIconType.FishPurple, UVResource.FishPurple, R.string.marker_fish4, R.drawable.marker_type_fish, R.drawable.marker_fish, R.color.marker_purple, 7),
            MarkerType(GpxIconType.Hazard, UVResource.Hazard, R.string.marker_hazard, R.drawable.marker_type_hazard, R.drawable.marker_hazard, R.color.marker_red, 8),
            MarkerType(GpxIconType.Rock, UVResource.Rock, R.string.marker_rock, R.drawable.marker_type_rock, R.drawable.marker_rock, R.color.marker_red, 9),
            MarkerType(GpxIconType.Obstruction, UVResource.Obstruction, R.string.marker_obstruction, R.drawable.marker_type_obstruction, R.drawable.marker_obstruction, R.color.marker_red, 10),
            MarkerType(GpxIconType.Wreck, UVResource.Wreck, R.string.marker_wreck, R.drawable.marker_type_wreck, R.drawable.marker_wreck, R.color.marker_red, 11),
            MarkerType(GpxIconType.Diving, UVResource.Diving, R.string.marker_diving, R.drawable.marker_type_diving, R.drawable.marker_diving, R.color.marker_orange, 12),
            MarkerType(GpxIconType.BuoyCan, UVResource.BuoyCan, R.string.marker_buoy_can, R.drawable.marker_type_buoy_can, R.drawable.marker_buoy_can, R.color.marker_orange, 13),
            MarkerType(GpxIconType.BuoyConical, UVResource.BuoyConical, R.string.marker_buoy_conical, R.drawable.marker_type_buoy_conical, R.drawable.marker_buoy_conical, R.color.marker_orange, 14),
            MarkerType(GpxIconType.Home, UVResource.Home, R.string.marker_home, R.drawable.marker_type_home, R.drawable.ic_marker_home, R.color.marker_light_blue, 15)
        )

        /**
         * The name is always resolved in English, whatever the device locale; for the Anchorage
         * resource id it returns the English text of R.string.marker_anchorage.
         */
        @JvmStatic
        fun getLocalizedName(context: Context, resource: Int): String {
            // -1 marks no matching type and selects the empty-string branch.
            val nameResourceId = TYPES.firstOrNull { type -> type.uvResource.id == resource }?.nameResourceId ?: -1
            return if (nameResourceId != -1) {
                val englishLocale = Locale.forLanguageTag("en")

                // The configuration is copied before the locale is set, so the caller's context
                // keeps its own configuration; createConfigurationContext then returns resources
                // for English.
                val configurationEnglish = Configuration(context.resources.configuration).apply { setLocale(englishLocale) }
                val englishContext = context.createConfigurationContext(configurationEnglish)
                englishContext.resources.getString(nameResourceId)
            } else {
                ""
            }
        }

        /**
         * Returns the matched type's priority, for example 8 for the Hazard resource id and -1 for
         * an id no type uses.
         */
        fun getOrderPriority(resource: Int): Int {
            return TYPES
                .firstOrNull { type -> type.uvResource.id == resource }
                ?.orderPriority ?: -1
        }
    }
}
