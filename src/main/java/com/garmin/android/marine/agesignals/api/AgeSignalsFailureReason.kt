/*
 * Maps a failed age-signals request to one reason from this enum, so callers branch on a small
 * enum instead of on library exceptions and error codes.
 */
package com.garmin.android.marine.agesignals.api

import com.garmin.android.marine.agesignals.AgeSignalsRequestCanceledException
import com.google.android.play.agesignals.AgeSignalsException
import com.google.android.play.agesignals.model.AgeSignalsErrorCode

/** Why the age signals could not be read. */
enum class AgeSignalsFailureReason {
    API_NOT_AVAILABLE,
    PLAY_STORE_NOT_FOUND,
    NETWORK_ERROR,
    PLAY_SERVICES_NOT_FOUND,
    CANNOT_BIND_TO_SERVICE,
    OUTDATED_VERSION,
    TRANSIENT_ERROR,
    APP_NOT_OWNED,
    DEVICE_NOT_SUPPORTED,
    INTERNAL_ERROR,
    CANCELED,
    /**
     * The fallback for any throwable or error code that from does not map.
     */
    UNKNOWN;

    /**
     * Branch order matters. The cancel exception is tested first, so it yields CANCELED ahead of
     * the later branches. A plain IOException that is not an AgeSignalsException is mapped to
     * NETWORK_ERROR, and any other throwable to UNKNOWN.
     */
    companion object {
        /** The reason for a failure of the age-signals request, from the library's error code where it has one. */
        fun from(throwable: Throwable): AgeSignalsFailureReason = when (throwable) {
            is AgeSignalsRequestCanceledException -> CANCELED
            is AgeSignalsException -> when (throwable.errorCode) {
                AgeSignalsErrorCode.API_NOT_AVAILABLE -> API_NOT_AVAILABLE
                AgeSignalsErrorCode.PLAY_STORE_NOT_FOUND -> PLAY_STORE_NOT_FOUND
                AgeSignalsErrorCode.NETWORK_ERROR -> NETWORK_ERROR
                AgeSignalsErrorCode.PLAY_SERVICES_NOT_FOUND -> PLAY_SERVICES_NOT_FOUND
                AgeSignalsErrorCode.CANNOT_BIND_TO_SERVICE -> CANNOT_BIND_TO_SERVICE
                // Three outdated-version codes collapse into one reason, so callers cannot tell
                // which component is outdated.
                AgeSignalsErrorCode.PLAY_STORE_VERSION_OUTDATED,
                AgeSignalsErrorCode.PLAY_SERVICES_VERSION_OUTDATED,
                AgeSignalsErrorCode.SDK_VERSION_OUTDATED -> OUTDATED_VERSION
                AgeSignalsErrorCode.CLIENT_TRANSIENT_ERROR -> TRANSIENT_ERROR
                AgeSignalsErrorCode.APP_NOT_OWNED -> APP_NOT_OWNED
                AgeSignalsErrorCode.DEVICE_NOT_SUPPORTED -> DEVICE_NOT_SUPPORTED
                // Any error code not listed here falls through to UNKNOWN.
                AgeSignalsErrorCode.INTERNAL_ERROR -> INTERNAL_ERROR
                else -> UNKNOWN
            }
            is java.io.IOException -> NETWORK_ERROR
            else -> UNKNOWN
        }
    }
}
