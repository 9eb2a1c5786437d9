package it.brinotor.settings.boat

// -1 marks a value that is not set
fun floatOrMinusOne(value: Float?): Float {
    return value ?: -1f
}

/**
 * The comparison is exactly against -1, so any other value, including 0 or another negative,
 * counts as set.
 */
fun isSet(value: Float): Boolean {
    return value != -1f
}

/**
 * Convert a InputUnit to a MeasureUnit.
 *
 * @return A MeasureUnit equivalent to the InputUnit.
 */
internal fun InputUnit.toMeasureUnit(): MeasureUnit {
    // There is no InputUnit case for capacity units, and any unmapped input unit becomes
    // MeasureUnit.None.
    return when (this) {
        InputUnit.METERS -> MeasureUnit.Length.Meters
        InputUnit.FEET -> MeasureUnit.Length.Feet
        InputUnit.KNOTS -> MeasureUnit.Speed.KnotsPerSecond
        InputUnit.MPH -> MeasureUnit.Speed.MilesPerHour
        InputUnit.KMH -> MeasureUnit.Speed.KilometersPerHour
        InputUnit.LITERS -> MeasureUnit.Consumption.LitersPerHour
        InputUnit.GALLONS -> MeasureUnit.Consumption.GallonsPerHour
        else -> MeasureUnit.None
    }
}

/**
 * Convert a string to a MeasureUnit.
 *
 * @return A MeasureUnit equivalent to the given string.
 */
internal fun String.toMeasureUnit(): MeasureUnit {
    // Any unknown code becomes MeasureUnit.None instead of throwing.
    return when (this) {
        MeasureUnit.Length.Meters.unitCode -> MeasureUnit.Length.Meters
        MeasureUnit.Length.Feet.unitCode -> MeasureUnit.Length.Feet
        MeasureUnit.Speed.KnotsPerSecond.unitCode -> MeasureUnit.Speed.KnotsPerSecond
        MeasureUnit.Speed.MilesPerHour.unitCode -> MeasureUnit.Speed.MilesPerHour
        MeasureUnit.Speed.KilometersPerHour.unitCode -> MeasureUnit.Speed.KilometersPerHour
        MeasureUnit.Consumption.LitersPerHour.unitCode -> MeasureUnit.Consumption.LitersPerHour
        MeasureUnit.Consumption.GallonsPerHour.unitCode -> MeasureUnit.Consumption.GallonsPerHour
        MeasureUnit.Capacity.Litres.unitCode -> MeasureUnit.Capacity.Litres
        MeasureUnit.Capacity.Gallons.unitCode -> MeasureUnit.Capacity.Gallons
        else -> MeasureUnit.None
    }
}
