/*
 * Holds one resolved destination or an error. coordinatesType defaults to Semicircles and
 * errorType to null, and toString prints all four fields with short lat/lon labels.
 */
package com.garmin.marine.acceptdestinationlib.presentation

import com.garmin.marine.acceptdestinationlib.data.ADCoordinatesType
import com.garmin.marine.acceptdestinationlib.data.ErrorType

data class AcceptDestinationData(
    val latitude: Double,
    val longitude: Double,
    val coordinatesType: ADCoordinatesType = ADCoordinatesType.Semicircles,
    val errorType: ErrorType? = null,
) {

    override fun toString(): String {
        return "AcceptDestinationData(lat=$latitude, lon=$longitude, coordinatesType=$coordinatesType, errorType=$errorType)"
    }
}
