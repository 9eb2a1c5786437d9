/*
 * Decides whether a live location sharing session may start. It checks connectivity, subscription,
 * location, sharing on other devices and consent, and returns the first failure as an error code.
 * requestSession asks for the live track consent through ConsentsManager. It blocks the calling
 * thread until the callback answers or the wait runs out.
 */
package it.brinotor.sharelivelocation

import android.content.Context
import it.brinotor.BrinotorApplication
import it.brinotor.account.ConsentsManager
import it.brinotor.appcommons.ConnectionState
import it.brinotor.appcommons.Constants
import it.brinotor.billing.usecase.UserSubscriptionStatusUseCase
import it.brinotor.nativelib.auth.SSOAuthController
import it.brinotor.nativelib.marineconnections.LiveTrackSessionController
import it.brinotor.nativelib.marineconnections.SessionRequestResult
import it.brinotor.permissions.getGpsPermission
import it.brinotor.permissions.GpsPermission
import kotlin.jvm.internal.Ref
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import uv.middleware.UVMiddleware
import uv.models.Consents

open class BaseUseCase(
    val context: Context,
    val subscriptionStatusUseCase: UserSubscriptionStatusUseCase,
    val liveTrackSessionController: LiveTrackSessionController
) {

    /**
     * NMEA location alone is enough. Without it, both precise GPS permission and enabled GPS are
     * needed: nmea false, precise true, gpsEnabled false gives false.
     */
    fun isLocationAvailable(): Boolean {
        val nmeaLocationActive = UVMiddleware.isNmeaLocationActive()
        val hasPreciseGps = context.getGpsPermission() == GpsPermission.GpsPrecise
        return (nmeaLocationActive || hasPreciseGps) &&
                (nmeaLocationActive || BrinotorApplication.navLocationManager.gpsEnabled)
    }

    /**
     * Checks run in a fixed order and the first failure wins, so a user who is both offline and
     * unsubscribed gets CONNECTION.
     */
    fun checkSessionRequest(checkMarineLiveTrackConsent: Boolean): SessionRequestResult {

        if (Constants.connectionState != ConnectionState.ACTIVE_ONLINE) return SessionRequestResult(
            success = false,
            errorCode = SessionErrorCode.CONNECTION
        )
        if (!subscriptionStatusUseCase.isSubscribed()) return SessionRequestResult(
            success = false,
            errorCode = SessionErrorCode.SUBSCRIPTION
        )
        if (!isLocationAvailable()) return SessionRequestResult(
            success = false,
            errorCode = SessionErrorCode.GPS
        )
        if (liveTrackSessionController.isAlreadySharingFromAnotherDevice()) return SessionRequestResult(
            success = false,
            errorCode = SessionErrorCode.ALREADY_SHARING
        )
        if (checkMarineLiveTrackConsent) {
            ConsentsManager.getInstance()
            val marineLiveTrackConsent = SSOAuthController.GetConsents().marineLiveTrackConsent
            // A missing (null) consent counts the same as a refused one.
            if (marineLiveTrackConsent != true) {
                return SessionRequestResult(
                    success = false,
                    errorCode = SessionErrorCode.SHARE_LIVE_LOCATION_CONSENT
                )
            }
        }
        // The default result, with no error code, is what the button fragment treats as success.
        return SessionRequestResult()
    }

    fun requestSession(): SessionRequestResult {
        val sessionResult = Ref.ObjectRef<SessionRequestResult>().apply {
            // Starts as a failure, which is what is returned if the callback never runs.
            element = SessionRequestResult(false)
        }
        val countDownLatch = CountDownLatch(1)
        ConsentsManager.getInstance().requestConsents(
            { error, _, consents ->
                // Granted only when the request succeeds and the consent comes back set.
                sessionResult.element = if (error == 0 && consents?.marineLiveTrackConsent == true) {
                    SessionRequestResult()
                } else {
                    SessionRequestResult(false, SessionErrorCode.SHARE_LIVE_LOCATION_CONSENT)
                }
                countDownLatch.countDown()
            },
            Consents().apply { marineLiveTrackConsent = true },
            2
        )
        // The result of await is ignored, so after 30 seconds without a callback the initial
        // failure is returned.
        countDownLatch.await(30L, TimeUnit.SECONDS)
        return sessionResult.element
    }
}
