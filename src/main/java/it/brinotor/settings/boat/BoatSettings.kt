/*
 * Holds a boat's settings as one data record of read-only properties, each wrapped in BoatValue
 * except photo and thumb, which are BoatImage.
 */
package it.brinotor.settings.boat

import kotlinx.serialization.Serializable

/**
 * The serialization plugin builds a serializer from the constructor properties, so every field
 * type must be serializable, and renaming a property changes its serialized key.
 */
@Serializable
data class BoatSettings(
    val name: BoatValue<String>,
    val mmsi: BoatValue<String>,
    val photo: BoatImage,
    val thumb: BoatImage,
    val type: BoatValue<BoatType>,
    val height: BoatValue<UnitValue>,
    val length: BoatValue<UnitValue>,
    val width: BoatValue<UnitValue>,
    val draft: BoatValue<UnitValue>,
    val sonarSensorDepth: BoatValue<UnitValue>,
    val hazardDistance: BoatValue<UnitValue>,
    val shorelineDistance: BoatValue<UnitValue>,
    val cruisingSpeed: BoatValue<UnitValue>,
    val fuelConsumption: BoatValue<UnitValue>,
    val fuelCapacity: BoatValue<UnitValue>
) {}
