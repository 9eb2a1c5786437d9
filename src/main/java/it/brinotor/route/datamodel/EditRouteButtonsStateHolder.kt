/*
 * Holds enabled flags for the details, save and go buttons, plus whether the details button shows
 * a badge.
 */
package it.brinotor.route.datamodel

data class EditRouteButtonsStateHolder(
    val detailsEnable: Boolean,
    val saveEnable: Boolean,
    val goEnable: Boolean,
    val detailsBadge: Boolean,
)
