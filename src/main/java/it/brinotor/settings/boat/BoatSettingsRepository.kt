package it.brinotor.settings.boat

import androidx.lifecycle.LiveData
import it.brinotor.common.Result
import it.brinotor.utils.fileTimestamp

/**
 * Contract for reading and editing boat settings. In the SDK implementation the set methods send
 * values for validation only, and updateSettings persists them.
 */
interface BoatSettingsRepository {

    /**
     * Set a measured value for the current boat settings.
     *
     * @param valueId A unit setting ID.
     * @param value A BoatValue whose value will be used to set.
     */
    fun setUnitValue(valueId: Int, value: BoatValue<UnitValue>)

    /**
     * Set the shoreline distance for the current boat settings.
     *
     * @param value A BoatValue whose ShorelineDistance value will be used to set.
     */
    fun setShorelineDistance(value: BoatValue<ShorelineDistance>)

    /**
     * Set the boat number for the current boat settings.
     *
     * @param boatNumber A String representing the boat number, or null
     */
    fun setBoatNumber(boatNumber: String?)

    /**
     * Set the boat name for the current boat settings.
     *
     * @param boatName A String representing the boat name
     */
    fun setBoatName(boatName: String)

    /**
     * Get a LiveData object for the current boat settings.
     *
     * @return A LiveData object for the current boat settings.
     */
    fun getSettings(): LiveData<Result<BoatSettings>>

    /**
     * Update current boat settings to persist actual settings changed.
     */
    fun updateSettings()

    /**
     * Fetch boat settings.
     */
    fun fetchSettings()

    /**
     * Set the boat type for the current boat settings.
     *
     * @param type A BoatType to be set.
     */
    fun setBoatType(type: BoatType)

    /**
     * Perform migration from old settings to new settings before editing them.
     */
    fun migrateLegacySettings()

    /**
     * Update profile picture and thumbnail.
     *
     * @param picturePath Full picture path.
     * @param thumbPath Full thumbnail picture path.
     */
    fun updateBoatPicture(picturePath: String, thumbPath: String)

    /**
     * Remove profile picture and thumbnail.
     */
    fun removeBoatPicture()
}

/**
 * Convert a UI settings object to a BoatSettings object.
 *
 * @return A BoatSettings object.
 */
internal fun BoatSettingsUI.toBoatSettings(): BoatSettings {
    // Each field keeps the changed flag that matches it in the UI object.
    val name = BoatValue(this.name, this.nameChanged)
    // show empty text to mmsi if value passed is equals to 0
    val mmsi =
        if (this.mmsi == 0) BoatValue("", this.mmsiChanged)
        else BoatValue(this.mmsi.toString(), this.mmsiChanged)
    val picture = BoatImage(this.picturePath, this.picturePath.fileTimestamp())
    val thumb = BoatImage(this.thumbPath, this.thumbPath.fileTimestamp())
    // Unknown type keys fall back to Power rather than failing.
    val type = when (this.type) {
        BoatType.Power.key() -> { BoatType.Power }
        BoatType.Sail.key() -> { BoatType.Sail }
        BoatType.Paddle.key() -> { BoatType.Paddle }
        else -> { BoatType.Power }
    }
    val boatType = BoatValue(type, this.typeChanged)
    // Unit strings that match no known code become MeasureUnit.None, and the numeric value is kept
    // as is.
    val height = BoatValue(UnitValue(this.height, this.heightUnit.toMeasureUnit()), this.heightChanged)
    val length = BoatValue(UnitValue(this.length, this.lengthUnit.toMeasureUnit()), this.lengthChanged)
    val width = BoatValue(UnitValue(this.width, this.widthUnit.toMeasureUnit()), this.widthChanged)
    val draft = BoatValue(UnitValue(this.draft, this.draftUnit.toMeasureUnit()), this.draftChanged)
    val hazardDistance = BoatValue(UnitValue(this.hazardDistance, this.hazardDistanceUnit.toMeasureUnit()), this.hazardDistanceChanged)
    // Shoreline distance is stored as a ShorelineDistanceType ordinal, so reordering that enum
    // changes what saved values mean. Unknown ordinals map to Normal.
    val shorelineDistance = when (this.shorelineDistance) {
        BoatSettingsController.ShorelineDistanceType.SHORELINE_DISTANCE_NEAREST.ordinal -> ShorelineDistance.Nearest
        BoatSettingsController.ShorelineDistanceType.SHORELINE_DISTANCE_NEAR.ordinal -> ShorelineDistance.Near
        BoatSettingsController.ShorelineDistanceType.SHORELINE_DISTANCE_NORMAL.ordinal -> ShorelineDistance.Normal
        BoatSettingsController.ShorelineDistanceType.SHORELINE_DISTANCE_FAR.ordinal -> ShorelineDistance.Far
        BoatSettingsController.ShorelineDistanceType.SHORELINE_DISTANCE_FARTHEST.ordinal -> ShorelineDistance.Farthest
        else -> ShorelineDistance.Normal
    }
    val shoreDistance = BoatValue(UnitValue(shorelineDistance.distanceType.ordinal.toFloat(), MeasureUnit.None), this.shorelineDistanceChanged)
    val cruisingSpeed = BoatValue(UnitValue(this.cruisingSpeed, this.cruisingSpeedUnit.toMeasureUnit()), this.cruisingSpeedChanged)
    val fuelCons = BoatValue(UnitValue(this.fuelConsumption, this.fuelConsumptionUnit.toMeasureUnit()), this.fuelConsumptionChanged)
    val fuelCap = BoatValue(UnitValue(this.fuelCapacity, this.fuelCapacityUnit.toMeasureUnit()), this.fuelCapacityChanged)
    // Return a BoatSettings object
    return BoatSettings(
        name = name,
        mmsi = mmsi,
        photo = picture,
        thumb = thumb,
        type = boatType,
        height = height,
        length = length,
        width = width,
        draft = draft,
        sonarSensorDepth = BoatValue(UnitValue(this.sonarDepth, this.sonarDepthUnit.toMeasureUnit()), this.sonarDepthChanged),
        hazardDistance = hazardDistance,
        shorelineDistance = shoreDistance,
        cruisingSpeed = cruisingSpeed,
        fuelConsumption = fuelCons,
        fuelCapacity = fuelCap
    )
}
