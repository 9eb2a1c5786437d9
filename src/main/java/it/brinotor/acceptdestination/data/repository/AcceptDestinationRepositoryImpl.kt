/*
 * Resolves a shared text or geo URI into coordinates through the library controller's
 * resolveDestination and turns its answer into this module's result types. An error from the
 * controller wins over any coordinates and maps one-to-one onto AcceptDestinationErrorType.
 * Otherwise the coordinates are brought to integer semicircles, whatever unit the controller
 * reported.
 */
package it.brinotor.acceptdestination.data.repository

import com.garmin.marine.acceptdestinationlib.data.ADCoordinatesType
import com.garmin.marine.acceptdestinationlib.data.ErrorType
import com.garmin.marine.acceptdestinationlib.domain.AcceptDestinationController
import it.brinotor.acceptdestination.data.AcceptDestinationErrorResult
import it.brinotor.acceptdestination.data.AcceptDestinationErrorType
import it.brinotor.acceptdestination.data.AcceptDestinationResult
import it.brinotor.acceptdestination.data.AcceptDestinationSuccessResult
import it.brinotor.acceptdestination.domain.repository.IAcceptDestinationRepository
import it.brinotor.nativelib.NavManager

class AcceptDestinationRepositoryImpl(private val controller : AcceptDestinationController) :
    IAcceptDestinationRepository {

    /**
     * Called by the view model on Dispatchers.IO; returns an error or a success result, never
     * NothingToDo.
     */
    suspend fun getLatLon(url: String): AcceptDestinationResult {
        val data = controller.resolveDestination(url)

        val error = data.errorType
        val lon = data.longitude
        val lat = data.latitude

        return if (error != null) {
            AcceptDestinationErrorResult(
                when(error) {
                    ErrorType.InvalidMapsUrl -> AcceptDestinationErrorType.INVALID_MAP_URL
                    ErrorType.Generic -> AcceptDestinationErrorType.GENERIC
                    ErrorType.Forbidden -> AcceptDestinationErrorType.FORBIDDEN
                    ErrorType.UnableToParseUrl -> AcceptDestinationErrorType.UNABLE_TO_PARSE_URL
                    ErrorType.UnKnown -> AcceptDestinationErrorType.UNKNOWN
                    ErrorType.Unauthorized -> AcceptDestinationErrorType.UNAUTHORIZED
                    ErrorType.NoInternetConnection -> AcceptDestinationErrorType.NO_INTERNET_CONNECTION
                }
            )
        } else when(data.coordinatesType) {
            // Decimal degrees are converted one axis at a time with NavManager, latitude first to
            // match the constructor order.
            ADCoordinatesType.DecimalDegree -> AcceptDestinationSuccessResult(
                NavManager.SemiCirclesFromDegree(lat),
                NavManager.SemiCirclesFromDegree(lon)
            )
            // Values already in semicircles are only narrowed to Int.
            ADCoordinatesType.Semicircles -> AcceptDestinationSuccessResult(lat.toInt(), lon.toInt())
        }
    }

}
