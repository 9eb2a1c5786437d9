/*
 * Turns a route's waypoints, legs and warning groups into a flat, ordered list of cells for a
 * route details timeline. buildUiState walks the waypoints in order. For each one it works out the
 * incoming leg's bearing, duration and distance, the totals from the start, the status and the
 * line widths, then adds one waypoint cell. Any warning-group cells tied to that waypoint follow
 * it. Navigation state comes from RouteManager through isNavigatingRoute, so the target index is
 * the navigation target while this route is being navigated, and the route's selected waypoint
 * otherwise. currentIndex counts every cell added and is stored in each waypoint cell.
 */
package it.brinotor.route.datamodel

import android.content.Context
import android.location.Location
import it.brinotor.common.FormattingUtils
import it.brinotor.common.NavLatLon
import it.brinotor.enm.routedetails.RouteUtils
import it.brinotor.formatter.ShortDurationFormatter
import it.brinotor.nativelib.NavManager
import it.brinotor.route.RouteManager
import it.brinotor.route.presentation.data.RouteViewStatus
import it.brinotor.route.presentation.data.RouteViewType
import it.brinotor.route.presentation.data.WPType
import it.brinotor.settings.SettingsData
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.utils.MercatorPoint
import it.brinotor.utils.SpannableValueFormatter
import uv.models.Route
import uv.models.RoutePoint

/**
 * All three constructor values may be null. buildUiState returns an empty state if any is null,
 * but the helper methods use context!! and throw when called with a null context.
 */
class RouteDetailsGenerator(val context: Context?, val route: Route?, val settings: SettingsData?) {
    /**
     * One formatter is shared for both per-leg and cumulative durations.
     */
    val durationFormatter = ShortDurationFormatter(0)
    val routeUtils = RouteUtils()

    fun buildUiState(): RouteDetailsUIState {
        if (context == null || route == null || settings == null) {
            return RouteDetailsUIState(routeDetails = emptyList())
        }

        // Stays the default empty state unless at least one cell is produced, so a route with zero
        // waypoints gives an empty list.
        var uistate = RouteDetailsUIState()
        val cellList = ArrayList<RouteElementUIState>()
        var currentIndex = 0

        // Null waypoint or leg lists count as zero, so the loop does not run.
        val wpsSize = route?.waypoints?.size ?: 0
        val legsSize = route?.legs?.size ?: 0

        // Used for statuses, widths and the first-leg check. It is the navigation target while
        // navigating this route, otherwise the user-selected waypoint.
        val targetManualWPIndex = if (isNavigatingRoute()) {
            RouteManager.routeStatus.navigationData.targetWPIndex
        } else route!!.selectedWaypointIndex

        for (i in 0 until wpsSize) {
            // Collects this waypoint's warning cells so they are added after its own waypoint
            // cell.
            val slaveCellList = ArrayList<RouteElementUIState>()

            // Leg i-1 is the leg arriving at waypoint i, so the legs list must hold at least
            // wpsSize - 1 entries. The first waypoint has no incoming leg and gets no bearing,
            // duration or distance.
            val bearing = if (i!=0) {
                route!!.legs[i - 1].bearing
            }  else null

            val bearingValue = bearing ?: -1f

            // -1 marks a missing bearing. Other values are truncated to whole degrees, e.g. 87.6
            // becomes "87°".
            val bearingText = if (bearingValue > -1f) "${bearingValue.toInt()}\u00b0" else ""

            val duration = if (i != 0) {
                durationFormatter.format(route!!.legs[i - 1].eta)
            } else ""

            // Despite its name, this holds the incoming leg's distance with its unit label as
            // spannable text, or "NA" for the first waypoint.
            val eta = if (i != 0) {
                val distancefloat = route!!.legs[i - 1].distance
                val distanceUnit =
                    FormattingUtils.distanceUnitLabel(context, settings!!.distanceUnits, distancefloat)
                val distanceUnitSpaced = " $distanceUnit"
                val distanceFormatted = routeUtils.format(distancefloat)

                val formatter = SpannableValueFormatter().apply {
                    smallSizeMultiplier = 1f
                    mediumSizeMultiplier = 0.75f
                    bigSizeMultiplier = 0.6f
                    replace(3, distanceFormatted)
                    replaceUnit(3, distanceUnitSpaced)
                }
                formatter.builder
            } else "NA"

            // The coordinate is wrapped in a Location only so NavLatLon can format it.
            val location = route!!.waypoints[i].coordinate.let{
                val location = Location("route details data")
                location.setLatitude(it.lat);
                location.setLongitude(it.lon);
                location
            }

            // The formatted position is split on spaces. Exactly two parts are joined around the
            // dot_separator string, and any other shape gives an empty string.
            val mercator = NavLatLon.fromLocation(location).toString().split(" ").let {
                if(it.size == 2) {
                    "${it[0]} ${context!!.getString(R.string.dot_separator)} ${it[1]}"
                } else {""}
            }

            // isBegin is checked first, so a waypoint that is both begin and end becomes START.
            val wpType = when {
                route!!.waypoints[i].isBegin() -> WPType.START
                route!!.waypoints[i].isEnd() -> WPType.END
                else -> WPType.STANDARD
            }

            // Assigned only as a side effect inside the distanceFromStart branch, so it stays
            // empty wherever that text is empty.
            var etaFromStart: CharSequence = ""

            // Totals from the start are built only for the third waypoint onward, by summing legs
            // 0 to i-1. For example, at i = 3 the eta and distance of legs 0, 1 and 2 are added.
            val distanceFromStart =
                if (i > 1 && i <= (wpsSize - 1)) {
                    etaFromStart = if (i != 0) {
                        var td = 0f
                        for (j in 0 until i) {
                            td += route!!.legs[j].eta
                        }
                        durationFormatter.format(td)
                    } else ""

                    if (i != 0) {
                        var distancefloat = 0f
                        for (j in 0 until i) {
                            distancefloat += route!!.legs[j].distance
                        }
                        val distanceUnit =
                            FormattingUtils.distanceUnitLabel(context, settings!!.distanceUnits, distancefloat)
                        val distanceUnitSpaced = " $distanceUnit"
                        val distanceFormatted = routeUtils.format(distancefloat)

                        val formatter = SpannableValueFormatter().apply {
                            smallSizeMultiplier = 1f
                            mediumSizeMultiplier = 0.75f
                            bigSizeMultiplier = 0.6f
                            replace(3, distanceFormatted)
                            replaceUnit(3, distanceUnitSpaced)
                        }
                        formatter.builder
                    } else "NA"
                }
                else "" //empty for the first two waypoints

            val selectedStatus =
                resolveStatus(route!!.waypoints[i], targetManualWPIndex, isNavigatingRoute())

            // Unnamed waypoints get a fallback title: empty for the first and last, the waypoint
            // string plus the label for the others.
            val title =
                route!!.waypoints[i].name.ifEmpty {
                    if (i == 0 || i == (wpsSize - 1))
                        ""
                    else {
                        context!!.getString(R.string.waypoint) + " " + route!!.waypoints[i].label
                    }
                }

            val subtitle = buildSubtitle(eta, bearingText, duration)

            // For the first cell, a START waypoint draws only its outgoing leg. That leg is
            // widened to 12 while navigating towards index 1. The subtitle slot holds the start or
            // end label, and progress comes from leg 0, or -1 when there are no legs.
            if (i == 0) {
                val inLegType = if (wpType != WPType.START) {
                    toRouteViewType(route!!.waypoints[i].inLegStatus)
                } else RouteViewType.NONE
                val outLegType = if (wpType != WPType.START) {
                    RouteViewType.NONE
                } else toRouteViewType(route!!.waypoints[i].outLegStatus)

                val inLegWidth: Int
                val outLegWidth: Int
                if (wpType != WPType.START) {
                    inLegWidth = if (selectedStatus == RouteViewStatus.SELECTED && isNavigatingRoute()) 12 else 8
                    outLegWidth = 8
                } else {
                    inLegWidth = 8
                    outLegWidth = if (route!!.waypoints.size > 1 && targetManualWPIndex == 1 && isNavigatingRoute()) 12 else 8
                }

                val wpCosmData = CellCosmeticData(inLegType, outLegType, wpType, selectedStatus, inLegWidth, outLegWidth)
                val labelResId =
                    if (wpType == WPType.END) R.string.time_line_end else R.string.time_line_start
                val wpCellData =
                    RouteCellData.CellWayPointData(
                        title, context!!.getString(labelResId), "",
                        "", "", mercator, "", if(i < legsSize) route!!.legs[i].progress else -1,
                        "", i, currentIndex
                    )
                cellList.add(
                    RouteElementUIState(wpCosmData, wpCellData)
                )
                currentIndex++
            } else if (i == (wpsSize - 1)) {
                val inLegType = toRouteViewType(route!!.waypoints[i].inLegStatus)
                val outLegType = RouteViewType.NONE
                val inLegWidth = if (selectedStatus == RouteViewStatus.SELECTED && isNavigatingRoute()) 12 else 8

                val wpCosmData = CellCosmeticData(inLegType, outLegType, wpType, selectedStatus, inLegWidth, 8)
                val wpCellData =
                    RouteCellData.CellWayPointData(title, subtitle, eta, bearingText, duration,
                        mercator, "", if (legsSize > 0) route!!.legs[legsSize - 1].progress else -1,
                        if (i > 1) buildFromStartText(etaFromStart, distanceFromStart) else "", i, currentIndex)

                cellList.add(
                    RouteElementUIState(wpCosmData, wpCellData)
                )
                currentIndex++
            } else {
                // Middle waypoints widen the incoming leg to 12 only when they are the selected
                // target during navigation.
                val inLegWidth = if (selectedStatus == RouteViewStatus.SELECTED && isNavigatingRoute()) 12 else 8

                // the leg leaving this waypoint leads to the navigation target
                if (route!!.waypoints[i].label.toInt() + 1 == targetManualWPIndex && isNavigatingRoute()) {
                    // While the next waypoint is the target, the incoming leg is drawn BASIC and
                    // the outgoing leg is drawn 12 wide.
                    val inLegType = RouteViewType.BASIC

                    val outLegType = toRouteViewType(route!!.waypoints[i].outLegStatus)

                    val wpCosmData = CellCosmeticData(inLegType, outLegType, wpType, selectedStatus, inLegWidth, 12)
                    val wpCellData =
                        RouteCellData.CellWayPointData(title, subtitle, eta, bearingText,
                            duration, "", route!!.waypoints[i].label, if(i-1 < legsSize) route!!.legs[i - 1].progress else -1, if (i > 1) buildFromStartText(etaFromStart, distanceFromStart) else "", i, currentIndex)
                    cellList.add(
                        RouteElementUIState(wpCosmData, wpCellData)
                    )
                    currentIndex++
                } else {
                    // All other middle waypoints take both leg types from the model's leg
                    // statuses, with a normal outgoing width.
                    val inLegType = toRouteViewType(route!!.waypoints[i].inLegStatus)
                    val outLegType = toRouteViewType(route!!.waypoints[i].outLegStatus)
                    val wpCosmData = CellCosmeticData(inLegType, outLegType, wpType, selectedStatus, inLegWidth, 8)

                    val wpCellData =
                        RouteCellData.CellWayPointData(
                            title,
                            subtitle,
                            eta,
                            bearingText,
                            duration,
                            "",
                            route!!.waypoints[i].label,
                            if(i-1 < legsSize) route!!.legs[i - 1].progress else -1,
                            if (i > 1) buildFromStartText(etaFromStart, distanceFromStart) else "", i, currentIndex
                        )

                    cellList.add(
                        RouteElementUIState(wpCosmData, wpCellData)
                    )
                    currentIndex++
                }
            }

            // Warning groups are looked up only for non-last waypoints. A group whose wpId is the
            // last waypoint's index is never shown.
            if (i < (wpsSize - 1)) {
                val groups = route!!.warningGroups.filter { it.wpId == i }

                for (warningGroup in groups) {
                    // wgIndex is the waypoint the warned leg leads to. With target 3, a group on
                    // wpId 1 gives wgIndex 2, which is NAVIGATED at width 8, and a group on wpId 2
                    // gives wgIndex 3, which is NORMAL at width 12. Both apply only while
                    // navigating.
                    val wgIndex = warningGroup.wpId + 1
                    val selectedIndex = if(isNavigatingRoute())
                        RouteManager.routeStatus.navigationData.targetWPIndex
                    else
                        route!!.selectedWaypointIndex

                    val warningLegWidth = if (wgIndex == selectedIndex && isNavigatingRoute()) 12 else 8

                    val warningStatus = if (isNavigatingRoute()) {
                        if (wgIndex < selectedIndex) RouteViewStatus.NAVIGATED else RouteViewStatus.NORMAL
                    } else RouteViewStatus.NORMAL

                    // The position in the full warningGroups list, found by indexOf, so an equal
                    // earlier group would give the earlier index.
                    val groupIndex = route!!.warningGroups?.indexOf(warningGroup) ?: -1

                    // A group has a single legType, so the in and out legs are drawn the same.
                    val warningInLegType = toRouteViewType(warningGroup.legType)

                    val warningOutLegType = toRouteViewType(warningGroup.legType)

                    val warningWpCosmData = CellCosmeticData(warningInLegType, warningOutLegType, WPType.WARNING, warningStatus, warningLegWidth, warningLegWidth)

                    // Each converted pair is read as [0] and [1] for a MercatorPoint. The bounding
                    // box is the lower-left and upper-right corners.
                    val geoMm = NavManager.latLongToMm(warningGroup.geoLat, warningGroup.geoLon)
                    val llMm = NavManager.latLongToMm(warningGroup.llLat, warningGroup.llLon)
                    val urMm = NavManager.latLongToMm(warningGroup.urLat, warningGroup.urLon)

                    val warningWpCellData = RouteCellData.CellWarningGroupData(
                        warningGroup.title, warningGroup.description,
                        groupIndex, warningGroup.totalWarningCount,
                        MercatorPoint(geoMm[0], geoMm[1]), Pair(MercatorPoint(llMm[0], llMm[1]), MercatorPoint(urMm[0], urMm[1]))
                    )

                    slaveCellList.add(
                        RouteElementUIState(
                            warningWpCosmData, warningWpCellData
                        )
                    )
                    // Warning cells also advance currentIndex, so a waypoint cell's index counts
                    // every earlier warning cell.
                    currentIndex++
                }
            }
            cellList.addAll(slaveCellList)
        }

        if(cellList.isNotEmpty()) {
            uistate = RouteDetailsUIState(cellList.toList())
        }

        return uistate
    }

    fun isNavigatingRoute(): Boolean{
        // True only while navigation is active and RouteManager's route equals this generator's
        // route.
        return RouteManager.routeStatus.isNavigating() && RouteManager.route == route
    }

    /**
     * Distance text always comes first. Bearing and duration are added after a separator only when
     * non-empty, e.g. distance, separator, "87°".
     */
    fun buildSubtitle(eta: CharSequence, bearing: String, duration: CharSequence): String {
        var subtitle = eta.toString()
        subtitle += if (bearing.isNotEmpty())
            " ${context!!.getString(R.string.dot_separator)} $bearing"
        else
            ""
        subtitle += if (duration.isNotEmpty())
            " ${context!!.getString(R.string.dot_separator)} $duration"
        else
            ""
        return subtitle
    }

    fun buildFromStartText(etaFormatted: CharSequence, distanceFormatted: CharSequence): String {
        // The order is from_start label, distance, separator, then duration.
        return "${context!!.getString(R.string.from_start)} $distanceFormatted ${context!!.getString(R.string.dot_separator)} $etaFormatted"
    }

    companion object {

        /**
         * Uses the waypoint's label as its index. With target 3: label 4 gives NORMAL, 2 (just
         * before the target) gives NORMAL, 3 gives SELECTED, and 1 gives NAVIGATED while
         * navigating, NORMAL otherwise. A target of -1 makes every waypoint NORMAL.
         */
        fun resolveStatus(wp: RoutePoint, manualWpIndex: Int, isNavigating: Boolean): RouteViewStatus {
            val wpIndex = wp.label.toInt()
            if (manualWpIndex == -1 || wpIndex > manualWpIndex) return RouteViewStatus.NORMAL
            if (wpIndex + 1 == manualWpIndex) return RouteViewStatus.NORMAL
            if (wpIndex == manualWpIndex) return RouteViewStatus.SELECTED
            if(isNavigating) return RouteViewStatus.NAVIGATED

            return RouteViewStatus.NORMAL
        }

        // Maps the route model's leg status code to its view type
        fun toRouteViewType(value: Int): RouteViewType {
            // Codes not listed here, including 1 and negative values, fall through to UNKNOWN.
            when (value) {
                0 -> return RouteViewType.BASIC
                2 -> return RouteViewType.NAVIGABLE
                3 -> return RouteViewType.WARNING
                4 -> return RouteViewType.NOT_NAVIGABLE
                5 -> return RouteViewType.HAZARDOUS
                6 -> return RouteViewType.ROUTING
            }

            return RouteViewType.UNKNOWN
        }
    }
}
