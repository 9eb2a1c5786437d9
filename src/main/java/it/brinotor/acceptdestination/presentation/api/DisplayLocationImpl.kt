/*
 * Turns one accept-destination result into what the user sees. showResult first maps the result to
 * an AcceptDestinationUIModel, and that model then chooses between an error dialog, queuing the
 * location on the map, or nothing. On success the coordinates are converted and handed to
 * ShareLocationController on the main dispatcher, the tide-correction coordinator is told a
 * location was shared, and onShown runs. Every error path logs a failure event after its dialog.
 */
package it.brinotor.acceptdestination.presentation.api

import android.content.Context

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import it.brinotor.BrinotorApplication
import it.brinotor.acceptdestination.data.AcceptDestinationErrorResult
import it.brinotor.acceptdestination.data.AcceptDestinationErrorType
import it.brinotor.acceptdestination.data.AcceptDestinationResult
import it.brinotor.acceptdestination.data.AcceptDestinationSuccessResult
import it.brinotor.acceptdestination.data.NothingToDo
import it.brinotor.acceptdestination.data.repository.AnalyticsEventLoggerImpl
import it.brinotor.acceptdestination.domain.api.LocationViewerImpl
import it.brinotor.acceptdestination.presentation.model.AcceptDestinationUIModel
import it.brinotor.dialog.createErrorDialog
import it.brinotor.dialog.createNetErrorDialog
import it.brinotor.nativelib.NavManager
import it.brinotor.sharelocation.ShareLocation
import it.brinotor.sharelocation.ShareLocationController
import it.brinotor.tidecorrection.TideCorrectionUICoordinator
import it.brinotor.singleAppMarineLakesHD.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.OverlayAction

import uv.middleware.UVMiddleware

/**
 * The result is fixed here, so every showResult call acts on the same value. onShown is called
 * only after a location has been queued.
 */
class DisplayLocationImpl(
    private val context: Context,
    private val onShown: OverlayAction,
    private val result: AcceptDestinationResult,
    private val analytics: AnalyticsEventLoggerImpl,
    private val locationViewer: LocationViewerImpl
): IDisplayLocation {

    fun showResult() {
        // Both whens are used as expressions, so a new result subtype or error type will not
        // compile until it gets a branch here.
        val destinationUIModel = when(result) {
            is AcceptDestinationErrorResult -> {
                when(result.errorType) {
                    AcceptDestinationErrorType.UNABLE_TO_PARSE_URL -> {
                        AcceptDestinationUIModel.ShowImportLocationError
                    }
                    AcceptDestinationErrorType.NO_INTERNET_CONNECTION -> {
                        AcceptDestinationUIModel.ShowNoInternetConnection
                    }
                    // Every error type other than a bad URL or a missing connection falls back to
                    // the generic error dialog.
                    AcceptDestinationErrorType.FORBIDDEN,
                    AcceptDestinationErrorType.GENERIC,
                    AcceptDestinationErrorType.INVALID_MAP_URL,
                    AcceptDestinationErrorType.UNAUTHORIZED,
                    AcceptDestinationErrorType.UNKNOWN -> {
                        AcceptDestinationUIModel.ShowGenericError
                    }
                }
            }
            is NothingToDo -> {
                // NothingToDo shows nothing, logs nothing and does not call onShown.
                AcceptDestinationUIModel.DiscardLocation
            }
            is AcceptDestinationSuccessResult -> {
                AcceptDestinationUIModel.ShowLocation
            }
        }
        when(destinationUIModel) {
            AcceptDestinationUIModel.ShowGenericError,
            AcceptDestinationUIModel.ShowNoInternetConnection,
            AcceptDestinationUIModel.ShowImportLocationError -> {

                // The three error models share this branch so that the failure event below is
                // logged once, whichever dialog was shown.
                if (destinationUIModel == AcceptDestinationUIModel.ShowGenericError) {
                    context.createErrorDialog()
                } else if (destinationUIModel == AcceptDestinationUIModel.ShowImportLocationError) {
                    val title = context.getString(R.string.cannot_import_location_error_title)
                    MaterialAlertDialogBuilder(context, R.style.Posidonia_AlertDialog)
                        .setTitle(title)
                        .setMessage(context.getString(R.string.cannot_import_location_error_message))
                        .setPositiveButton(R.string.ok, null)
                        .setCancelable(false)
                        .show()
                } else if (destinationUIModel == AcceptDestinationUIModel.ShowNoInternetConnection) {
                    createNetErrorDialog(context, true, null)
                }

                BrinotorApplication.getEventLogger().logEvent("adest_location_opened_failed")
            }
            AcceptDestinationUIModel.ShowLocation -> {
                // The cast holds because ShowLocation comes only from the
                // AcceptDestinationSuccessResult branch above.
                val success = result as AcceptDestinationSuccessResult
                // Latitude and longitude arrive in semicircles. Both are turned into degrees, and
                // latLongToMm then returns an array whose elements 0 and 1 are passed to
                // ShareLocation.
                val mmLocation = NavManager.SemiCirclesToDegree(success.latitude).let { latitude ->
                    NavManager.SemiCirclesToDegree(success.longitude).let { longitude ->
                        NavManager.latLongToMm(latitude, longitude)
                    }
                }
                val importLabel = context.getString(R.string.imported_location)
                val shareLocation = ShareLocation(mmLocation[0], mmLocation[1], importLabel)
                // If UVMiddleware has not been created, the method returns here silently: no
                // success event, no queued location and no onShown.
                if (!UVMiddleware.isCreated()) {
                    return
                }

                // This block runs later on the main thread, after showResult has returned.
                CoroutineScope(Dispatchers.Main).launch {
                    BrinotorApplication.getEventLogger().logEvent("adest_location_opened_success")
                    // Queue the location for the map to display
                    val controller = ShareLocationController.getInstance()
                    // Both fields are set before actionRunnable is posted to the controller's
                    // handler, so they are in place by the time it runs.
                    controller.pendingLocation = shareLocation
                    controller.shouldCenterMap = true
                    controller.handler.post(controller.actionRunnable)
                    // postValue delivers true to observers asynchronously on the main thread.
                    TideCorrectionUICoordinator.getInstance().locationSharedEvent.postValue(true)
                    onShown.invoke()
                }
            }
            AcceptDestinationUIModel.DiscardLocation -> {
                // do nothing
            }
        }
    }
}
