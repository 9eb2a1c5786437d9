/*
 * Builds the header for a map marker from its GeoIcon: its name, a localized type label and a
 * long-format creation date. Icons that have a database id also get their distance from the vessel
 * and formatted coordinates. getData reads the geoIcon field each time it runs, so reassigning
 * geoIcon before calling retrieveData changes what is shown. The type lookup and the distance fall
 * back to defaults rather than failing.
 */
package it.brinotor.common.header

import android.content.Context
import android.graphics.Point
import android.text.format.DateFormat
import it.brinotor.BrinotorApplication
import it.brinotor.common.FormattingUtils
import it.brinotor.common.GeoIcon
import it.brinotor.nativelib.NavManager
import it.brinotor.nativelib.marineconnections.ShareController
import it.brinotor.nativelib.marineconnections.ShareControllerSdk
import it.brinotor.quickInfo.MarkerType
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.unifycell.UniqueCell
import java.util.Date
import java.util.Objects

class HeaderMarkerRepository(
    private val context: Context,
    var geoIcon: GeoIcon,
    shareController: ShareControllerSdk
) : HeaderDataRepository {

    val shareController: ShareController = shareController

    override suspend fun getData(): HeaderDataModel {
        val needToUpdate = ShareUpdateChecker().needToUpdate(geoIcon, shareController)
        val name: String = geoIcon.name
        // Matches the icon id against the known marker types; an unknown id falls back to the
        // first entry of TYPES.
        val type: MarkerType = MarkerType.TYPES.find { markerType ->
            markerType.uvResource.id == geoIcon.iconId
        } ?: MarkerType.TYPES[0]
        val strType = context.getString(type.nameResourceId)

        val creationTimeMillis = geoIcon.creationTime
        val creationDateFormat =
            DateFormat.getLongDateFormat(context)
                .format(Date(creationTimeMillis))

        // Stays "--" when no last location is known.
        var strDistance = "--"
        val vessel = BrinotorApplication.navLocationManager.lastLocation
        if (vessel != null) {
            val markerCoord = Point()
            // Converts the vessel's location into markerCoord, which then holds the vessel
            // position, not the marker's.
            NavManager.latLongToMm(vessel, markerCoord)
            strDistance = FormattingUtils.formatDistanceBetween(
                context,
                UniqueCell.settings.distanceUnits,
                geoIcon.x,
                geoIcon.y,
                markerCoord.x,
                markerCoord.y
            )
        }
        val posLat = NavManager.mMtoLatLong(geoIcon.position)
        val latLong = FormattingUtils.formatLatitudeLongitude(posLat)
        val coords = String.format("%s %s %s", latLong.elementAt(0), context.getString(R.string.dot_separator), latLong.elementAt(1))
        // Icons whose dbId is -1 get no distance or coordinates, so their header shows only name,
        // type and date.
        val metadata: Map<String, String> = if(geoIcon.dbId != -1) {
            mapOf("distance" to strDistance, "coordinates" to coords)
        } else {
            emptyMap()
        }
        return HeaderDataModel(
            Objects.requireNonNull(name),
            strType,
            Objects.requireNonNull(creationDateFormat),
            metadata,
            needToUpdate = needToUpdate
        )
    }
}
