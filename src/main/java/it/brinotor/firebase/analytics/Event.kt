package it.brinotor.firebase.analytics

/** Analytics event names. */
class Event {
    /** The premium features that open the invitation to purchase; eventName is the logged source. */
    enum class PremiumFeature(val eventName: String) {
        AUTOMATIC_ROUTE("automatic_route"),
        MANUAL_ROUTE("manual_route"),
        CHART_DOWNLOAD("chart_download"),
        GPX("gpx"),
        MAP_UPDATE("map_update"),
        PLOTTER_SYNC("plotter_sync"),
        SEARCH("search"),
        SHARE_DATA("share_data"),
        WEATHER("weather"),
        MO_FISHING_RANGES("mo_fishing_ranges"),
        MO_RELIEF_SHADING("mo_relief_shading"),
        MO_SATELLITE("mo_satellite"),
        MO_SCS("mo_scs"),
        MO_SEABED_AREAS("mo_seabed_areas"),
        MO_SONAR_IMAGERY("mo_sonar_imagery"),
        MO_WATER_LEVEL_CORRECTION("mo_water_level_correction")
    }
}
