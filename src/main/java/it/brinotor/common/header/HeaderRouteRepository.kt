/*
 * Builds the header for a route: its name, a type label, a creation date, metadata with total
 * length, time and fuel summed over the legs, and an optional warning line. The stored copy,
 * looked up by name, supplies the creation date and the update check. The in-memory route supplies
 * the legs and the warning. A null route yields a model that carries only the route label.
 */
package it.brinotor.common.header

import android.content.Context
import android.text.format.DateFormat
import it.brinotor.common.DBUtils
import it.brinotor.common.FormattingUtils
import it.brinotor.nativelib.marineconnections.ShareControllerSdk
import it.brinotor.settings.SettingsData
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.unifycell.UniqueCell
import it.brinotor.utils.ISO8601DateParser
import java.util.Date
import java.util.Objects
import uv.models.Route
import uv.models.WarningMessage

class HeaderRouteRepository(
    private val context: Context,
    var route: Route?,
    val shareController: ShareControllerSdk
) : HeaderDataRepository {

    override suspend fun getData(): HeaderDataModel {
        val mRoute: Route = route ?: return HeaderDataModel(
            "",
            Objects.requireNonNull(context.getString(R.string.route)),
            "",
            emptyMap()
        )
        // The stored route found by name feeds both the update check and the date below; it may be
        // null.
        val currentDbRoute = DBUtils.getRouteByName(mRoute.name)

        val needToUpdate = ShareUpdateChecker().needToUpdate(currentDbRoute, shareController)

        // The date comes from the stored creationDate extra. If parsing throws, modDate scaled by
        // 1000 is used, and when there is no stored copy the current time is used.
        var dateValue: Long = 0
        if (currentDbRoute != null) {
            try {
                val date = ISO8601DateParser.parse(
                    currentDbRoute.extras.getString("creationDate")
                )
                dateValue = date.time
            } catch (e: java.lang.Exception) {
                dateValue = currentDbRoute.modDate * 1000L
            }
        } else {
            val date = Date()
            dateValue = date.time
        }
        var totalLength = 0.0
        for (leg in route!!.legs) {
            totalLength += leg.distance.toDouble()
        }
        var totalFuel = 0.0
        for (leg in route!!.legs) {
            totalFuel += leg.consumption.toDouble()
        }
        var totalTime = 0.0
        for (leg in route!!.legs) {
            totalTime += leg.eta.toDouble()
        }

        // Convert the total distance from the current distance unit to meters
        val distanceUnits = SettingsData.getInstance().distanceUnits

        // Summed leg distances are scaled to meters according to the unit setting; for example,
        // unit 1 with a total of 2.5 gives 2500. Unit 0 and unknown values give 0.
        val totalDistance: Float = when (distanceUnits) {
            0 -> {
                0.0f
            }
            1 -> totalLength.toFloat() * 1000.0f
            2 -> (totalLength.toFloat() * 1.8522700032 * 1000.0).toFloat()
            3 -> (totalLength.toFloat() * 1.60934 * 1000.0).toFloat()
            else -> .0f
        }
        val uniqueCellSettings = UniqueCell.settings
        val strDistance: String =
            FormattingUtils.formatDistanceMeters(context, totalDistance, uniqueCellSettings)

        // totalTime is truncated to a whole Long before formatting.
        val strTime: String = UniqueCell.durationFormatter.format(totalTime.toLong()).toString()

        // Boat type 3 shows "--" instead of a fuel amount.
        val totalFuelString : String = if (uniqueCellSettings.boatType == 3) {
            "--"
        } else {
            "${UniqueCell.routeUtils.format(totalFuel.toFloat())} ${uniqueCellSettings.fuelUnitAsLabel}"
        }

        val name: String = route!!.name
        val strType = context.getString(R.string.route)
        val strCreationTime = DateFormat.getLongDateFormat(context).format(dateValue)

        val metadata = mapOf("length" to strDistance, "time" to strTime, "fuel" to totalFuelString)
        val placeholdersMetadata = mapOf("length" to "--", "time" to "--", "fuel" to "--")

        // When all three totals are zero, as for a route without legs, every metadata value
        // becomes "--".
        val showPlaceholders = (totalTime.toFloat() == 0f) &&
                (totalFuel.toFloat() == 0f) &&
                (totalDistance == .0f)

        var ret = if (showPlaceholders) placeholdersMetadata else metadata
        var warningMessage :String? = null

        val warningMessageObject = route!!.warningMessage
        if (warningMessageObject != null) {
            // Default warnings show a plural count built from messagesWarningSize; other types
            // show the title and body, or the body alone when the title is empty.
            if (warningMessageObject.type === WarningMessage.WarningMessageLegStatus.Default) {
                val wrnSize: Int = route!!.messagesWarningSize
                warningMessage = context.getResources().getQuantityString(R.plurals.warning_route, wrnSize, route!!.messagesWarningSize)
            } else {
                val title: String = warningMessageObject.title
                val body: String? = warningMessageObject.body
                val msg = if (title.length > 0) "$title $body" else body
                msg.also { warningMessage = it }
            }
        }

        return HeaderDataModel(Objects.requireNonNull(name), strType, Objects.requireNonNull(strCreationTime), ret, needToUpdate = needToUpdate, warningMessage = warningMessage)
    }
}
