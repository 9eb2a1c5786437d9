package it.brinotor.settings.boat

import androidx.lifecycle.LiveData
import it.brinotor.common.Result
import it.brinotor.settings.SettingsData
import it.brinotor.utils.readBoatPicturePaths
import kotlinx.serialization.json.Json
import uv.middleware.UVMiddleware

/**
 * Implementation of BoatSettingsRepository for the SDK context.
 *
 * This object is responsible and in charge to handle data sent to, and received from, core.
 */
internal object BoatSettingsRepositorySdk : BoatSettingsRepository {

    // A LiveData object for the current boat settings
    private val liveData = BoatSettingsLiveData()

    /**
     * Send the given settings to the middleware for validation.
     *
     * @param settings A BoatSettingsUI object with properties to be set, ignored if null.
     */
    private fun validateSettings(settings: BoatSettingsUI?) {
        // Nothing is sent until settings have been received at least once, so every setter does
        // nothing before the first notification.
        val boatSettings = settings ?: return
        // The whole settings object is sent, not just the edited field.
        val settingsText = Json.encodeToString(BoatSettingsUI.serializer(), boatSettings)
        UVMiddleware.ValidateBoatSettings(settingsText)
    }

    /**
     * Update profile picture and thumbnail.
     *
     * @param picturePath Full picture path.
     * @param thumbPath Full thumbnail picture path.
     */
    override fun updateBoatPicture(picturePath: String, thumbPath: String) {
        UVMiddleware.UpdateBoatPicture(picturePath, thumbPath)
    }

    /**
     * Remove profile picture and thumbnail.
     */
    override fun removeBoatPicture() {
        UVMiddleware.RemoveBoatPicture()
    }

    /**
     * Set a measured value for the current boat settings.
     *
     * @param valueId A unit setting ID.
     * @param value A UnitValue to set.
     */
    override fun setUnitValue(valueId: Int, value: BoatValue<UnitValue>) {
        val unitValue = value.value

        // Each ID updates one value and its unit code, and clears its changed flag. Any other ID,
        // 3003 included, is ignored.
        when (valueId) {
            3006 -> {
                validateSettings(
                    liveData.settings?.copy(
                        height = unitValue.value,
                        heightUnit = unitValue.measureUnit.unitCode,
                        heightChanged = false
                    )
                )
            }
            3001 -> {
                validateSettings(
                    liveData.settings?.copy(
                        length = unitValue.value,
                        lengthUnit = unitValue.measureUnit.unitCode,
                        lengthChanged = false
                    )
                )
            }
            3002 -> {
                validateSettings(
                    liveData.settings?.copy(
                        width = unitValue.value,
                        widthUnit = unitValue.measureUnit.unitCode,
                        widthChanged = false
                    )
                )
            }
            3007 -> {
                validateSettings(
                    liveData.settings?.copy(
                        draft = unitValue.value,
                        draftUnit = unitValue.measureUnit.unitCode,
                        draftChanged = false
                    )
                )
            }
            3004 -> {
                validateSettings(
                    liveData.settings?.copy(
                        cruisingSpeed = unitValue.value,
                        cruisingSpeedUnit = unitValue.measureUnit.unitCode,
                        cruisingSpeedChanged = false
                    )
                )
            }
            3005 -> {
                validateSettings(
                    liveData.settings?.copy(
                        fuelConsumption = unitValue.value,
                        fuelConsumptionUnit = unitValue.measureUnit.unitCode,
                        fuelConsumptionChanged = false
                    )
                )
            }
            else -> Unit
        }
    }

    /**
     * Set the shoreline distance for the current boat settings.
     *
     * @param value A BoatValue whose ShorelineDistance value will be used to set.
     */
    override fun setShorelineDistance(value: BoatValue<ShorelineDistance>) {
        val shorelineDistance = value.value
        // Stored as the enum ordinal, which matches the reverse mapping in toBoatSettings.
        val shorelineDistanceToSet = when (shorelineDistance) {
            ShorelineDistance.Near -> BoatSettingsController.ShorelineDistanceType.SHORELINE_DISTANCE_NEAR
            ShorelineDistance.Far -> BoatSettingsController.ShorelineDistanceType.SHORELINE_DISTANCE_FAR
            ShorelineDistance.Normal -> BoatSettingsController.ShorelineDistanceType.SHORELINE_DISTANCE_NORMAL
            ShorelineDistance.Nearest -> BoatSettingsController.ShorelineDistanceType.SHORELINE_DISTANCE_NEAREST
            ShorelineDistance.Farthest -> BoatSettingsController.ShorelineDistanceType.SHORELINE_DISTANCE_FARTHEST
        }
        // Unlike the other setters, this keeps the caller's changed flag instead of clearing it.
        validateSettings(
            liveData.settings?.copy(
                shorelineDistance = shorelineDistanceToSet.ordinal,
                shorelineDistanceChanged = value.isChanged
            )
        )
    }

    /**
     * Set the boat number for the current boat settings.
     *
     * @param boatNumber A String representing the boat number, or null
     */
    override fun setBoatNumber(boatNumber: String?) {
        // Null or empty input sets the number to 0, which toBoatSettings shows as empty text.
        // Non-numeric text throws NumberFormatException.
        val number = if (!boatNumber.isNullOrEmpty()) boatNumber.toLong() else 0L
        validateSettings(liveData.settings?.copy(mmsi = number.toInt(), mmsiChanged = false))
    }

    /**
     * Set the boat name for the current boat settings.
     *
     * @param boatName A String representing the boat name
     */
    override fun setBoatName(boatName: String) {
        // The name is trimmed before validation, so " Sea " becomes "Sea".
        validateSettings(liveData.settings?.copy(name = boatName.trim(), nameChanged = false))
    }

    /**
     * Get a LiveData object for the current boat settings.
     *
     * @return A LiveData object for the current boat settings.
     */
    override fun getSettings(): LiveData<Result<BoatSettings>> {
        // Every call requests a fetch, in addition to the one made when the LiveData becomes
        // active.
        UVMiddleware.FetchBoatSettings()
        return liveData
    }

    /**
     * Update current boat settings to persist actual settings changed.
     */
    override fun updateSettings() {
        UVMiddleware.UpdateBoatSettings()
    }

    /**
     * Fetch boat settings.
     */
    override fun fetchSettings() {
        UVMiddleware.FetchBoatSettings()
    }

    /**
     * Set the boat type for the current boat settings.
     *
     * @param type A BoatType to be set.
     */
    override fun setBoatType(type: BoatType) {
        validateSettings(liveData.settings?.copy(type = type.key(), typeChanged = false))
    }

    /**
     * Perform migration from old settings to new settings before editing them.
     */
    override fun migrateLegacySettings() {
        // Migrate boat info picture
        val boatInfoImageFile = BoatSettingsUtils.getBoatInfoImageFile()
        // The picture migration runs on every call, apart from the settings flag below. Deleting
        // the file afterwards keeps it from running again.
        if (boatInfoImageFile.exists()) {
            val fileInfo = readBoatPicturePaths(boatInfoImageFile)
            // The first entry is used as the picture path and the second as the thumbnail path.
            updateBoatPicture(fileInfo[0], fileInfo[1])
            boatInfoImageFile.delete()
        }

        val dataSettings = SettingsData.getInstance()

        // Migrate settings page
        if (!dataSettings.isBoatSettingsBackwardCompatHandled) {
            // A new controller reads the legacy values. This block runs once, guarded by the flag
            // set at the end.
            val boatController = BoatSettingsController()
            val legacySettings = boatController.settingsData
            val name = legacySettings.boatName ?: ""
            // Legacy boat types: 2 is sail, 3 is paddle, anything else is power
            val type: Int = when (legacySettings.boatType) {
                2 -> 1002
                3 -> 1003
                else -> 1001
            }
            // Despite their names, these hold values in the selected unit. Missing ones become -1,
            // which isSet later reports as unchanged.
            val lengthUnit = floatOrMinusOne(boatController.getValueInSelectedUnit(3001))
            val widthUnit = floatOrMinusOne(boatController.getValueInSelectedUnit(3002))
            // This stays nullable so the draft choice below can tell a missing value from a set
            // one.
            val fallbackDraftUnit = boatController.getValueInSelectedUnit(3003)
            val draftUnit = boatController.getValueInSelectedUnit(3007)
            val cruisingSpeedUnit = floatOrMinusOne(boatController.getValueInSelectedUnit(3004))
            val fuelConsumptionUnit = floatOrMinusOne(boatController.getValueInSelectedUnit(3005))
            val heightUnit = floatOrMinusOne(boatController.getValueInSelectedUnit(3006))
            val shorelineDistanceUnit = BoatSettingsController.ShorelineDistanceType.SHORELINE_DISTANCE_NORMAL.ordinal

            val inputUnitLength = boatController.getInputUnit(2001)
            val inputUnitWidth = boatController.getInputUnit(2002)
            val inputUnitFallbackDraft = boatController.getInputUnit(2003)
            val inputUnitDraft = boatController.getInputUnit(2007)
            val inputUnitHeight = boatController.getInputUnit(2006)
            val inputUnitCruisingSpeed = boatController.getInputUnit(2004)
            val inputUnitFuelConsumption = boatController.getInputUnit(2005)

            // Fuel capacity and hazard distance have no legacy value, so they start at 0 in these
            // units and are marked unchanged.
            val defaultFuelCapacityUnit = MeasureUnit.Capacity.Litres
            val defaultHazardDistanceUnit = MeasureUnit.Length.Meters

            val parsedDraftMeasureUnit = inputUnitDraft.toMeasureUnit()
            val parsedFallbackDraftMeasureUnit = inputUnitFallbackDraft.toMeasureUnit()
            // The fallback draft value is used only when the main one is missing
            val draftValue: UnitValue =
                if (draftUnit == null && fallbackDraftUnit != null)
                    // For example, a null main draft with a fallback of 1.2 gives 1.2 in the
                    // fallback draft unit. If both are null the result is -1 in the main draft
                    // unit, marked unchanged.
                    UnitValue(fallbackDraftUnit, parsedFallbackDraftMeasureUnit)
                else UnitValue(floatOrMinusOne(draftUnit), parsedDraftMeasureUnit)
            // This maps back through the legacy type code, so an unknown code still yields Power.
            val parsedType = when (type) {
                1001 -> { BoatType.Power }
                1002 -> { BoatType.Sail }
                1003 -> { BoatType.Paddle }
                else -> { BoatType.Power }
            }
            val boatType = parsedType.key()

            val parsedHeightUnit = inputUnitHeight.toMeasureUnit().unitCode
            val parsedLengthUnit = inputUnitLength.toMeasureUnit().unitCode
            val parsedWidthUnit = inputUnitWidth.toMeasureUnit().unitCode
            // Taken from draftValue so the unit matches whichever draft value was chosen.
            val parsedDraftUnit = draftValue.measureUnit.unitCode
            val parsedCruisingSpeedUnit = inputUnitCruisingSpeed.toMeasureUnit().unitCode
            val parsedFuelConsumptionUnit = inputUnitFuelConsumption.toMeasureUnit().unitCode

            // A changed flag is true only when a legacy value exists. Length 12.5 counts as
            // changed, while -1 does not.
            val isNameChanged = name != ""
            val isHeightChanged = isSet(heightUnit)
            val isLengthChanged = isSet(lengthUnit)
            val isWidthChanged = isSet(widthUnit)
            val isDraftChanged = isSet(draftValue.value)
            val isCruisingSpeedChanged = isSet(cruisingSpeedUnit)
            val isFuelConsumptionChanged = isSet(fuelConsumptionUnit)

            // Arguments are positional and must follow the BoatSettingsUI constructor order. The
            // empty strings and MMSI 0 are marked unchanged, while the type is always marked
            // changed.
            val settingsUI = BoatSettingsUI(
                name, isNameChanged,
                "", false,
                "", false,
                boatType, true,
                0, false,
                heightUnit, parsedHeightUnit, isHeightChanged,
                lengthUnit, parsedLengthUnit, isLengthChanged,
                widthUnit, parsedWidthUnit, isWidthChanged,
                draftValue.value, parsedDraftUnit, isDraftChanged,
                cruisingSpeedUnit, parsedCruisingSpeedUnit, isCruisingSpeedChanged,
                fuelConsumptionUnit, parsedFuelConsumptionUnit, isFuelConsumptionChanged,
                0.0F, defaultFuelCapacityUnit.unitCode, false,
                shorelineDistanceUnit, false,
                0.0F, defaultHazardDistanceUnit.unitCode, false
            )

            // Validation must come before the update so the validated values are the ones
            // persisted. The flag is set only afterwards, so an exception here leaves the
            // migration to run again.
            validateSettings(settingsUI)
            updateSettings()

            // Set the flag to true to avoid this code to be executed again
            dataSettings.isBoatSettingsBackwardCompatHandled = true
        }
    }
}
