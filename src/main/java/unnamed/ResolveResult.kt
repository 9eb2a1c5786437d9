package unnamed

import com.garmin.marine.acceptdestinationlib.data.ADCoordinatesType
import com.garmin.marine.acceptdestinationlib.data.ErrorType

/** A point and the unit of its coordinates. */
data class DestinationCoordinates(val latitude: Double, val longitude: Double, val coordinatesType: ADCoordinatesType)

/** The point a link leads to. */
data class ResolvedDestination(val coordinates: DestinationCoordinates) {
    val latitude: Double get() = coordinates.latitude
    val longitude: Double get() = coordinates.longitude
}

/** What resolving a link gave. */
sealed class ResolveResult

data class ResolveSuccess(val value: ResolvedDestination?, val errorType: ErrorType? = null) : ResolveResult()

data class ResolveError(val errorType: ErrorType) : ResolveResult()
