/*
 * Key strings for Intent extras. Only the string value travels inside the Intent, so the writer
 * and the reader must use the same constant.
 */
package it.brinotor.appcommons

class IntentAction {
    companion object{
        const val INTENT_EXTRA_LATITUDE: String = "latitude"
        const val INTENT_EXTRA_LONGITUDE: String = "longitude"
        const val INTENT_EXTRA_FROM_MARINA_END_ZOOM: String = "marinaEndZoom"
        const val INTENT_EXTRA_FROM_MARINA_START_ZOOM: String = "marinaStartZoom"
        const val INTENT_EXTRA_AT: String = "at"
        const val INTENT_EXTRA_FINISH_ACTIVITY: String = "finishactivity"
        const val INTENT_EXTRA_HEADER: String = "headertext"
        const val INTENT_EXTRA_COORDINATES_UNATHORIZED: String = "coordinates_unathorized"
        const val INTENT_EXTRA_BLANK_INTENT: String = "intent_blank"

        const val EXTRAS_CHART_MANAGER_RESCAN: String = "rescan"
        const val EXTRAS_CHART_MANAGER_DISPLAY_RESCAN_FOUND_DLG: String = "rescan_found"

        const val INTENT_EXTRA_FROM_ABOUT: String = "fromAbout"

        /**
         * Only the short values such as "avc" or "cc" reach the Intent. Renaming these constants
         * is harmless, but changing a value breaks any reader that still uses the old one.
         */
        const val INTENT_EXTRA_EC_AUTHORIZATION_CODE: String = "avc"
        const val INTENT_EXTRA_EC_CUSTOMER_COUNTRY: String = "cc"
        const val INTENT_EXTRA_EC_CUSTOMER_MEMBER: String = "cm"
        const val INTENT_EXTRA_EC_CUSTOMER_EMAIL: String = "e"
        const val INTENT_EXTRA_EC_REAL_MODULE: String = "realm"

        const val INTENT_EXTRA_FROM_MANOPACK: String = "fromManopack"

        const val INTENT_EXTRA_FROM_SEARCH: String = "fromSearch"

        const val TRACKING_ARGUMENTS_FRAGMENT_NAME_KEY: String = "GArgFragmentName"

        const val CHINA_SALT: String = "<CHINA_SALT_PLACEHOLDER>"

        const val INTENT_EXTRA_FRAGMENT_TYPE = "fragment_type"
        const val INTENT_EXTRA_FRAGMENT_AUTOMATIC = "fragment_automatic"
        const val INTENT_EXTRA_FRAGMENT_EVENT = "fragment_event"
    }
}
