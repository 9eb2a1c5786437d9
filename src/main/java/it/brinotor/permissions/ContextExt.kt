/*
 * Decides whether device location is usable and, when it is not, requests permissions or shows a
 * dialog. getGpsPermission classifies the granted location permissions, requestGpsPermission asks
 * for whatever is missing, and isLocationReady chains these checks with the GPS provider and fix
 * checks. When an NMEA source is active, every check is skipped and the result is true.
 */
package it.brinotor.permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import it.brinotor.BrinotorApplication
import it.brinotor.dialog.showLocationSettingsDialog
import it.brinotor.dialog.showNoGpsSignalDialog
import it.brinotor.location.LocationManager

import uv.middleware.UVMiddleware

internal fun Context.isLocationReady(): Boolean {
    when {
        // Handle external NMEA connection and GPS
        !UVMiddleware.isNmeaLocationActive() -> {
            // A true result means a permission request was just launched with code 8502, so
            // location is reported as not ready yet.
            if (requestGpsPermission(8502)) {
                return false
            } else {
                // The provider check runs only while navLocationManager is not playing.
                if (!BrinotorApplication.navLocationManager.playing && !(BrinotorApplication.locationManager as LocationManager).isProviderEnabled(
                        "gps"
                    )
                ) {
                    showLocationSettingsDialog()
                    return false
                } else {
                    if (!BrinotorApplication.navLocationManager.hasValidLocation()) {
                        showNoGpsSignalDialog()
                        return false
                    }
                }
            }
        }
    }
    return true
}

/**
 * Returns true when it launched a request and false only when fine location is already granted;
 * the receiver must be an Activity, or the cast throws.
 */
internal fun Context.requestGpsPermission(requestCode: Int): Boolean {
    return when (getGpsPermission()) {
        // Coarse is already granted, so only fine location is requested.
        GpsPermission.GpsApproximate -> {
            ActivityCompat.requestPermissions(
                this as Activity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                requestCode
            )
            true
        }

        GpsPermission.GpsNotGranted -> {
            ActivityCompat.requestPermissions(
                this as Activity,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ),
                requestCode
            )
            true
        }

        GpsPermission.GpsPrecise -> {
            false
        }
    }
}

internal fun Context.hasPermissions(vararg permissions: String): Boolean =
    permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }

/**
 * Fine location wins, so with both granted the result is GpsPrecise.
 */
internal fun Context.getGpsPermission(): GpsPermission {
    val fineLocation = checkSelfPermission(
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    val coarseLocation = checkSelfPermission(
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    return when {
        fineLocation == PackageManager.PERMISSION_GRANTED ->
            GpsPermission.GpsPrecise

        coarseLocation == PackageManager.PERMISSION_GRANTED ->
            GpsPermission.GpsApproximate

        else -> GpsPermission.GpsNotGranted
    }
}
