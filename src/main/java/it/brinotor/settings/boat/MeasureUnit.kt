/*
 * Defines a closed set of serializable unit singletons grouped by quantity (length, speed,
 * capacity and consumption), plus a standalone None. Each unit carries a fixed unitCode string,
 * and the sealed nesting makes a when over one group exhaustive.
 */
package it.brinotor.settings.boat

import kotlinx.serialization.Serializable

@Serializable
sealed class MeasureUnit {
    abstract val unitCode: String

    /**
     * A sealed class per quantity lets a parameter accept only one group, so a Length unit cannot
     * stand where a Speed is expected.
     */
    @Serializable
    sealed class Length : MeasureUnit() {
        @Serializable
        object Meters : Length() {
            override val unitCode = "M_Unit"
        }

        @Serializable
        object Feet : Length() {
            override val unitCode = "FT_Unit"
        }
    }

    @Serializable
    sealed class Speed : MeasureUnit() {
        @Serializable
        object KnotsPerSecond : Speed() {
            override val unitCode = "KTS_Unit"
        }

        @Serializable
        object KilometersPerHour : Speed() {
            override val unitCode = "KMH_Unit"
        }

        @Serializable
        object MilesPerHour : Speed() {
            override val unitCode = "MPH_Unit"
        }
    }

    @Serializable
    sealed class Capacity : MeasureUnit() {
        @Serializable
        object Litres : Capacity() {
            override val unitCode = "L_Unit"
        }

        @Serializable
        object Gallons : Capacity() {
            override val unitCode = "G_Unit"
        }
    }

    @Serializable
    sealed class Consumption : MeasureUnit() {
        @Serializable
        object LitersPerHour : Consumption() {
            override val unitCode: String = "LH_Unit"
        }

        @Serializable
        object GallonsPerHour : Consumption() {
            override val unitCode: String = "GH_Unit"
        }
    }

    /**
     * None sits directly under MeasureUnit, outside every quantity group.
     */
    @Serializable
    object None : MeasureUnit() {
        override val unitCode: String = ""
    }
}
