/*
 * Compile-time string constants, most of them http URLs used as fixed markers for comparison.
 * Because they are const, they work in Kotlin when branches and as Java switch cases. Several
 * values carry an nv- prefix in the host, but the code gives that prefix no meaning.
 */
package it.brinotor.appcommons

class HyperLinks {
    companion object{
        const val PIRACYCHECK_HEADER: String = "http://nv-piracy-check"
        const val TERMS_HEADER: String = "http://nv-terms-header"
        const val MARINE_HEADER: String = "http://marine-hyper-header"
        const val CHB_HEADER: String = "http://nv-chb-header"
        const val ADVENTURE_HEADER: String = "http://nv-adventure-header"
        const val FISHINGCLUB_HEADER: String = "http://nv-fishing-club-header"
        const val HUNTINGCLUB_HEADER: String = "http://nv-fishing-club-header"
        const val MATERIALS_HEADER = "http://nv-materials-header"
        const val SOCIAL_HEADER = "http://nv-social-header"
        const val TROLLING_RECORD_HEADER = "http://nv-trolling-header"
        const val BAROMETER_HEADER = "http://nv-barometer-header"
        const val TIDE_HEADER = "http://nv-tide-header"
        const val MAPS_HEADER = "http://nv-maps-header"
        const val UPDATE_HEADER = "http://nv-update-header"
        const val PLOTTER_HEADER = "http://nv-plotter-header"
        const val CREDITS_HEADER = "http://nv-credits-header"
        const val CONTACT_HEADER = "http://nv-contact-header"
        const val PRIVACY_HEADER: String = "http://nv-privacy-header"
        /**
         * Unlike the marker URLs above, this value is a bare host name with no scheme.
         */
        const val MAPPA_WB: String = "webchart.example"
        /**
         * The two ADVENTURE_PATH values are single path segments with no slashes, so callers must
         * add their own separators.
         */
        const val ADVENTURE_PATH_FISHING: String = "fishing-license"
        const val ADVENTURE_PATH_HUNTING: String = "hunting-license"
        const val ACTIVITY_HEADER = "http://nv-activity-header"
    }
}
