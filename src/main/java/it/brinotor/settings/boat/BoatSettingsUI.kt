/*
 * Holds a boat's settings as one flat serializable record. Each value travels with a changed flag,
 * and each Float measurement also has a unit string. kotlinx.serialization maps the properties to
 * keys built from the base field name plus a suffix, such as name_isChanged or height_unit.
 */
package it.brinotor.settings.boat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property without a default must be present when decoding, or kotlinx.serialization throws
 * a MissingFieldException. Only the three sonarDepth fields may be absent, in which case they take
 * their declared defaults. mmsi and shorelineDistance are Int and have no unit. Being a data
 * class, equality and copy cover every field, the flags included.
 */
@Serializable
data class BoatSettingsUI(
    val name: String,
    @SerialName("name_isChanged") val nameChanged: Boolean,
    val picturePath: String,
    @SerialName("picturePath_isChanged") val picturePathChanged: Boolean,
    val thumbPath: String,
    @SerialName("thumbPath_isChanged") val thumbPathChanged: Boolean,
    val type: String,
    @SerialName("type_isChanged") val typeChanged: Boolean,
    val mmsi: Int,
    @SerialName("mmsi_isChanged") val mmsiChanged: Boolean,
    val height: Float,
    @SerialName("height_unit") val heightUnit: String,
    @SerialName("height_isChanged") val heightChanged: Boolean,
    val length: Float,
    @SerialName("length_unit") val lengthUnit: String,
    @SerialName("length_isChanged") val lengthChanged: Boolean,
    val width: Float,
    @SerialName("width_unit") val widthUnit: String,
    @SerialName("width_isChanged") val widthChanged: Boolean,
    val draft: Float,
    @SerialName("draft_unit") val draftUnit: String,
    @SerialName("draft_isChanged") val draftChanged: Boolean,
    val cruisingSpeed: Float,
    @SerialName("cruisingSpeed_unit") val cruisingSpeedUnit: String,
    @SerialName("cruisingSpeed_isChanged") val cruisingSpeedChanged: Boolean,
    val fuelConsumption: Float,
    @SerialName("fuelConsumption_unit") val fuelConsumptionUnit: String,
    @SerialName("fuelConsumption_isChanged") val fuelConsumptionChanged: Boolean,
    val fuelCapacity: Float,
    @SerialName("fuelCapacity_unit") val fuelCapacityUnit: String,
    @SerialName("fuelCapacity_isChanged") val fuelCapacityChanged: Boolean,
    val shorelineDistance: Int,
    @SerialName("shorelineDistance_isChanged") val shorelineDistanceChanged: Boolean,
    val hazardDistance: Float,
    @SerialName("hazardDistance_unit") val hazardDistanceUnit: String,
    @SerialName("hazardDistance_isChanged") val hazardDistanceChanged: Boolean,
    val sonarDepth: Float = 0f,
    @SerialName("sonarDepth_unit") val sonarDepthUnit: String = "",
    @SerialName("sonarDepth_isChanged") val sonarDepthChanged: Boolean = false
)
