/*
 * Two map infos match when all four corners are exactly equal; scale fields are ignored.
 */
@file:JvmName("MapInfosModelKt")

package uv.models

fun MapInfosModel.isEqual(other: MapInfosModel): Boolean =
    this.llx == other.llx &&
            this.lly == other.lly &&
            this.urx == other.urx &&
            this.ury == other.ury
