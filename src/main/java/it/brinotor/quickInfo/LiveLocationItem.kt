package it.brinotor.quickInfo

import it.brinotor.common.GeoIcon

class LiveLocationItem(
    iconResId: Int,
    type: Int,
    name: String,
    val itemType: Int,
    val guid: String,
    val imageUrl: String
) : GeoIcon(iconResId, type, -1, -1, name, "")
