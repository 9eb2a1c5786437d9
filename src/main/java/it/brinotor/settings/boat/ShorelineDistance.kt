/*
 * Defines five serializable singleton presets for distance from the shoreline, ordered from
 * Nearest to Farthest. Each maps to its matching BoatSettingsController.ShorelineDistanceType
 * constant. Each also resolves its display label from Android string resources through the
 * supplied Context, so the text follows the current locale.
 */
package it.brinotor.settings.boat

import android.content.Context
import it.brinotor.singleAppMarineLakesHD.R
import kotlinx.serialization.Serializable

@Serializable
sealed class ShorelineDistance {
    /**
     * Each object computes this through a getter with no backing field, so it is not written out
     * when the object is serialized.
     */
    abstract val distanceType: BoatSettingsController.ShorelineDistanceType
    /**
     * Looks the text up on every call, so compare presets by object or distanceType, not by label.
     */
    abstract fun getLabel(context: Context) : String
    @Serializable
    object Nearest : ShorelineDistance() {
        override val distanceType: BoatSettingsController.ShorelineDistanceType
            get() = BoatSettingsController.ShorelineDistanceType.SHORELINE_DISTANCE_NEAREST

        override fun getLabel(context: Context) = context.getString(R.string.nearest)

    }

    @Serializable
    object Near : ShorelineDistance() {
        override val distanceType: BoatSettingsController.ShorelineDistanceType
            get() = BoatSettingsController.ShorelineDistanceType.SHORELINE_DISTANCE_NEAR

        override fun getLabel(context: Context) = context.getString(R.string.near)

    }

    @Serializable
    object Normal : ShorelineDistance() {
        override val distanceType: BoatSettingsController.ShorelineDistanceType
            get() = BoatSettingsController.ShorelineDistanceType.SHORELINE_DISTANCE_NORMAL

        override fun getLabel(context: Context) = context.getString(R.string.normal)

    }

    @Serializable
    object Far : ShorelineDistance() {
        override val distanceType: BoatSettingsController.ShorelineDistanceType
            get() = BoatSettingsController.ShorelineDistanceType.SHORELINE_DISTANCE_FAR

        override fun getLabel(context: Context) = context.getString(R.string.far)

    }

    /**
     * Adding a preset needs a new object, enum constant and string resource; exhaustive when
     * expressions over this class then stop compiling until updated.
     */
    @Serializable
    object Farthest : ShorelineDistance() {
        override val distanceType: BoatSettingsController.ShorelineDistanceType
            get() = BoatSettingsController.ShorelineDistanceType.SHORELINE_DISTANCE_FARTHEST

        override fun getLabel(context: Context) = context.getString(R.string.farthest)

    }

}
