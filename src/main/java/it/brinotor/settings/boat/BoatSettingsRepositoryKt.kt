/*
 * Turns the UI-side boat settings record into a BoatSettings value. Each plain field is wrapped in
 * a BoatValue together with its matching per-field change flag. Each measured field is also paired
 * with a measure unit taken from mapUnit. The picture and thumbnail become BoatImage entries that
 * carry the path and a date from getLastModified.
 */
package it.brinotor.settings.boat

import it.brinotor.utils.getLastModified

/**
 * Builds the result field by field in one constructor call, copying each value and its own
 * _isChanged flag. The type field is the exception: its flag is always true, whatever the input
 * says, and its value comes from mapBoatType. The nine measurements share one pattern, from height
 * through fuelCapacity, where the number is kept and mapUnit converts the stored unit.
 */
internal fun mapBoatSettings(boatSettings: BoatSettingsUI): BoatSettings {
    // Both image dates come from calling getLastModified on the picture path and the thumbnail
    // path during this mapping. The resulting BoatSettings holds whatever those calls returned at
    // that moment.
    return BoatSettings(
        name = BoatValue(value = boatSettings.name, isChanged = boatSettings.name_isChanged),
        mmsi = if (boatSettings.mmsi == 0) {
            // An mmsi of 0 is treated as having no value and becomes an empty string. The change
            // flag is still carried over, so an mmsi that was cleared can still be reported as
            // changed.
            BoatValue(value = "", isChanged = boatSettings.mmsi_isChanged)
        } else {
            // Any other number is shown in decimal form, so 247123456 becomes "247123456".
            BoatValue(
                value = boatSettings.mmsi.toString(),
                isChanged = boatSettings.mmsi_isChanged
            )
        },
        picture = BoatImage(
            path = boatSettings.picturePath,
            date = getLastModified(boatSettings.picturePath)
        ),
        thumbnail = BoatImage(
            path = boatSettings.thumbPath,
            date = getLastModified(boatSettings.thumbPath)
        ),
        type = BoatValue(value = mapBoatType(boatSettings.type), isChanged = true),
        height = BoatValue(
            value = UnitValue(
                value = boatSettings.height,
                measureUnit = mapUnit(boatSettings.height_unit)
            ),
            isChanged = boatSettings.height_isChanged
        ),
        length = BoatValue(
            value = UnitValue(
                value = boatSettings.length,
                measureUnit = mapUnit(boatSettings.length_unit)
            ),
            isChanged = boatSettings.length_isChanged
        ),
        width = BoatValue(
            value = UnitValue(
                value = boatSettings.width,
                measureUnit = mapUnit(boatSettings.width_unit)
            ),
            isChanged = boatSettings.width_isChanged
        ),
        draft = BoatValue(
            value = UnitValue(
                value = boatSettings.draft,
                measureUnit = mapUnit(boatSettings.draft_unit)
            ),
            isChanged = boatSettings.draft_isChanged
        ),
        sonarDepth = BoatValue(
            value = UnitValue(
                value = boatSettings.sonarDepth,
                measureUnit = mapUnit(boatSettings.sonarDepth_unit)
            ),
            isChanged = boatSettings.sonarDepth_isChanged
        ),
        hazardDistance = BoatValue(
            value = UnitValue(
                value = boatSettings.hazardDistance,
                measureUnit = mapUnit(boatSettings.hazardDistance_unit)
            ),
            isChanged = boatSettings.hazardDistance_isChanged
        ),
        shorelineDistance = BoatValue(
            value = UnitValue(
                value = boatSettings.shorelineDistance,
                measureUnit = mapUnit(boatSettings.shorelineDistance_unit)
            ),
            isChanged = boatSettings.shorelineDistance_isChanged
        ),
        cruisingSpeed = BoatValue(
            value = UnitValue(
                value = boatSettings.cruisingSpeed,
                measureUnit = mapUnit(boatSettings.cruisingSpeed_unit)
            ),
            isChanged = boatSettings.cruisingSpeed_isChanged
        ),
        fuelConsumption = BoatValue(
            value = UnitValue(
                value = boatSettings.fuelConsumption,
                measureUnit = mapUnit(boatSettings.fuelConsumption_unit)
            ),
            isChanged = boatSettings.fuelConsumption_isChanged
        ),
        fuelCapacity = BoatValue(
            value = UnitValue(
                value = boatSettings.fuelCapacity,
                measureUnit = mapUnit(boatSettings.fuelCapacity_unit)
            ),
            isChanged = boatSettings.fuelCapacity_isChanged
        )
    )
}
