/*
 * Names the input units that BoatSettingsUtils.toInputUnit hands out for the length, speed and
 * consumption settings.
 */
package it.brinotor.settings.boat

/**
 * The unit a boat value is typed in: lengths in meters or feet, speeds in km/h, mph or knots, fuel
 * consumption in liters or gallons (per hour).
 */
enum class InputUnit {
    METERS, FEET, KMH, MPH, KNOTS, LITERS, GALLONS
}
