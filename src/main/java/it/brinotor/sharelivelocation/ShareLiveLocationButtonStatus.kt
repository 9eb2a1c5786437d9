/*
 * Button state that the fragment draws from the view model's status LiveData.
 */
package it.brinotor.sharelivelocation

data class ShareLiveLocationButtonStatus(
    val sessionRunning: Boolean,
    val loading: Boolean,
    val hasGpsPermission: Boolean
)
