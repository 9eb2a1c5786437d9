package it.brinotor.settings.boat

import kotlinx.serialization.Serializable

/**
 * Property names are the serialized keys, so renaming one changes the format. No field has a
 * default, so decoding fails if any key is missing. Each value carries an _isChanged flag;
 * measured values also carry a unit string.
 */
@Serializable
data class BoatSettingsUI(
    val name: String,
    val name_isChanged: Boolean,
    val picturePath: String,
    val picturePath_isChanged: Boolean,
    val thumbPath: String,
    val thumbPath_isChanged: Boolean,
    val type: String,
    val type_isChanged: Boolean,
    val mmsi: Int,
    val mmsi_isChanged: Boolean,
    val height: Float,
    val height_unit: String,
    val height_isChanged: Boolean,
    val length: Float,
    val length_unit: String,
    val length_isChanged: Boolean,
    val width: Float,
    val width_unit: String,
    val width_isChanged: Boolean,
    val draft: Float,
    val draft_unit: String,
    val draft_isChanged: Boolean,
    val cruisingSpeed: Float,
    val cruisingSpeed_unit: String,
    val cruisingSpeed_isChanged: Boolean,
    val fuelConsumption: Float,
    val fuelConsumption_unit: String,
    val fuelConsumption_isChanged: Boolean,
    val fuelCapacity: Float,
    val fuelCapacity_unit: String,
    val fuelCapacity_isChanged: Boolean,
    val shorelineDistance: Int,
    val shorelineDistance_isChanged: Boolean,
    val hazardDistance: Float,
    val hazardDistance_unit: String,
    val hazardDistance_isChanged: Boolean
)
