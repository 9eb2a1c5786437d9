/*
 * Shared string keys for Bundle and Intent extras, kept as compile-time constants so the side that
 * puts an extra and the side that reads it use the same spelling.
 */
package it.brinotor.appcommons

class BundleExtra {
    companion object{
        const val PERMISSION: String = "Permission"
        const val EXTERNAL_URL_LINK: String = "url_link"
        const val MAP_BASE_COPY_ERRORS: String = "map_base_copy_errors"
        const val EXTERNAL_URL_LINK_EXTERNAL: String = "is_external"
        const val INSTALL_UPDATE_MAP_ZONE = "INSTALL_UPDATE_MAP_ZONE"
        const val MAP_ZONE_ID = "MAP_ZONE_ID"
        const val MAP_ZONE_NAME = "MAP_ZONE_NAME"
        const val MAP_ZONE_POSITION = "MAP_ZONE_POSITION"

        const val BundleMapSelectorKey = "BundleMapSelectorKey"
        /**
         * Three keys are built by appending a suffix to BundleMapSelectorKey, giving for example
         * "BundleMapSelectorKey_PARENT_MAP_POSITION", so changing the base value renames all
         * three.
         */
        const val BundleMapSelectorKeyParentMapPosition = BundleMapSelectorKey + "_PARENT_MAP_POSITION"
        const val BundleMapSelectorKeyInstallUpdatePosition = BundleMapSelectorKey + "_INSTALL_UPDATE_POSITION"

        const val BundleMapSelectorKeyInstallUpdateAnyRegion = BundleMapSelectorKey + "_INSTALL_UPDATE_ANY_REGION"

        const val AD_HOC_MAP_RESUME = "AD_HOC_MAP_RESUME"
    }
}
