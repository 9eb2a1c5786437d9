/*
 * The three location permission levels that getGpsPermission returns and requestGpsPermission
 * matches on.
 */
package it.brinotor.permissions

internal sealed class GpsPermission {
    object GpsPrecise : GpsPermission()
    object GpsApproximate : GpsPermission()
    object GpsNotGranted : GpsPermission()
}
