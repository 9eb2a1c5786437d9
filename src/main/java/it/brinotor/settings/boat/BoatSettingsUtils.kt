/*
 * Maps the measure-unit settings onto the units a boat value is typed in, and gives the file where
 * the boat picture sits under the user items folder.
 */
package it.brinotor.settings.boat

import it.brinotor.appcommons.Paths
import java.io.File

object BoatSettingsUtils {

    /** The input unit of a measure unit; a unit without one (capacity, none) gives null. */
    @JvmStatic
    fun toInputUnit(measureUnit: MeasureUnit): InputUnit? = when (measureUnit) {
        MeasureUnit.Length.Meters -> InputUnit.METERS
        MeasureUnit.Length.Feet -> InputUnit.FEET
        MeasureUnit.Speed.KilometersPerHour -> InputUnit.KMH
        MeasureUnit.Speed.MilesPerHour -> InputUnit.MPH
        MeasureUnit.Speed.KnotsPerSecond -> InputUnit.KNOTS
        MeasureUnit.Consumption.LitersPerHour -> InputUnit.LITERS
        // A new Length, Speed or Consumption unit would also reach else and yield null until it
        // gets a branch here.
        MeasureUnit.Consumption.GallonsPerHour -> InputUnit.GALLONS
        else -> null
    }

    /** The boat picture that the old boat-settings screen kept; migrated once, then deleted. */
    @JvmStatic
    fun getBoatInfoImageFile(): File = File(Paths.userItemsPath, "boat_info_image.png")
}
