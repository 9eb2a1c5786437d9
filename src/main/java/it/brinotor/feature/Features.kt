/*
 * Answers feature-flag queries from the app's shared preferences. Each Feature holds its
 * preference key and the value returned when nothing is stored. Both the enum's isEnabled and the
 * companion's isEnabled read the same preference.
 */
package it.brinotor.feature

import it.brinotor.sharedpreferences.NavSharedPreferencesHelper

/**
 * Feature flags: each is on unless turned off in the preferences (the debug screen lists them by
 * key); the app-state debug overlay is off unless turned on.
 */
class Features {
    enum class Feature(val key: String, val enabledByDefault: Boolean) {
        DYNAMIC_LINK("FEATURE_DYNAMIC_LINK", true),
        CONNECTED_DEVICES("FEATURE_CONNECTED_DEVICES", true),
        SHARING("FEATURE_SHARING", true),
        PURGE("FEATURE_PURGE", true),
        CAMERA("FEATURE_CAMERA", true),
        ANTICOLLISION("FEATURE_ANTICOLLISION", true),
        /**
         * This is the only flag that reads false while its key has never been stored.
         */
        APPSTATE_DBG("FEATURE_APPSTATE_DBG", false),
        ALARMS("FEATURE_ALARMS", true);

        fun isEnabled(): Boolean = Features.isEnabled(this)
    }

    /** Enhanced multi-depth shading: the setting the engine is started with (initUVMiddleware). */
    fun isMultiDepth(): Boolean = NavSharedPreferencesHelper.getBoolean("multdepth_enhanced", false)

    companion object {
        // @JvmStatic lets Java call Features.isEnabled(feature) without going through Companion.
        @JvmStatic
        fun isEnabled(feature: Feature): Boolean =
            NavSharedPreferencesHelper.getBoolean(feature.key, feature.enabledByDefault)
    }
}
