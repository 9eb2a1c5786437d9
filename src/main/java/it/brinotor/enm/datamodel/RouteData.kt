/*
 * Immutable route summary carried by RouteDataViewModel's LiveData; warningMessage may be null.
 */
package it.brinotor.enm.datamodel

data class RouteData(
    val isManual: Boolean,
    val wpSize: Int,
    val length: Float,
    val eta: Float,
    val consumption: Float,
    val isStart: Boolean,
    val warningMessage: String?,
)
