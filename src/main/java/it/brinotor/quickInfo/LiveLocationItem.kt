/*
 * A GeoIcon that adds Java-visible item type, guid and image URL fields.
 */
package it.brinotor.quickInfo

import it.brinotor.common.GeoIcon

class LiveLocationItem(
    iconResId: Int,
    type: Int,
    name: String,
    @JvmField val itemType: Int,
    @JvmField val guid: String,
    @JvmField val imageUrl: String
) : GeoIcon(iconResId, type, -1, -1, name, "")
