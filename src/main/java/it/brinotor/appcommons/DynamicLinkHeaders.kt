/*
 * Pairs each link constant with the header text that shares its prefix; ACTIVE_CUSTOM_MAPS_LINK is
 * the only link without a header partner and the only one ending in a slash.
 */
package it.brinotor.appcommons

class DynamicLinkHeaders {
    companion object{
        const val CHARTPLOTTER_LINK = "http://marine.vendor.example/offer/in-native-map"
        const val CHARTPLOTTER_HEADER = "In-Native Maps"
        const val ACTIVE_SERVICES_LINK = "http://marine.vendor.example/offer/coastal-mapping"
        const val ACTIVE_SERVICES_HEADER = "Are you an active subscriber?"

        const val ACTIVE_CUSTOM_MAPS_LINK = "http://marine.vendor.example/offer/active-software-updates/"
    }
}
