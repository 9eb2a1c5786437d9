/*
 * Defines a closed set of boat types, each a serializable singleton that gives a localized display
 * name from string resources and a fixed key string. Because the class is sealed, a when over
 * BoatType is exhaustive with Sail, Power and Paddle.
 */
package it.brinotor.settings.boat

import android.content.Context
import it.brinotor.singleAppMarineLakesHD.R
import kotlinx.serialization.Serializable

@Serializable
sealed class BoatType {
    /**
     * Resolves through the given Context, so the text follows the app's current locale.
     */
    abstract fun localizedName(context: Context): String
    /**
     * Returns a constant string that does not depend on locale.
     */
    abstract fun key(): String

    @Serializable
    object Sail : BoatType() {
        override fun localizedName(context: Context): String {
            return context.getString(R.string.boat_settings_type_sail)
        }

        override fun key(): String {
            return "Sail"
        }
    }

    @Serializable
    object Power : BoatType() {
        override fun localizedName(context: Context): String {
            return context.getString(R.string.boat_settings_type_power)
        }

        override fun key(): String {
            return "Power"
        }
    }

    @Serializable
    object Paddle : BoatType() {
        override fun localizedName(context: Context): String {
            return context.getString(R.string.boat_settings_type_paddle)
        }

        override fun key(): String {
            return "Paddle"
        }
    }

}
