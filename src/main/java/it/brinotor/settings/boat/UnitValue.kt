/*
 * Pairs a float amount with its unit, for example 12.5 Feet.
 */
package it.brinotor.settings.boat

import kotlinx.serialization.Serializable

@Serializable
data class UnitValue(val value: Float, val measureUnit: MeasureUnit)
