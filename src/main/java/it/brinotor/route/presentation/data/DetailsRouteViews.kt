package it.brinotor.route.presentation.data

import androidx.compose.ui.graphics.Color

/** A route leg's kind, from the engine's leg status; NONE where a cell has no leg on that side. */
enum class RouteViewType { NONE, BASIC, NAVIGABLE, WARNING, NOT_NAVIGABLE, HAZARDOUS, ROUTING, UNKNOWN }

/** A cell against navigation: the target (or the chosen waypoint), not reached yet, or passed. */
enum class RouteViewStatus { NORMAL, SELECTED, NAVIGATED }

/** What a route cell shows: a start, middle or end waypoint, or a group of warnings on a leg. */
enum class WPType { NONE, START, STANDARD, END, WARNING }

/** A cell's icon: the warning sign, or a waypoint's ring with its label. */
sealed class WayPointOrWarning {
    object WarningIcon : WayPointOrWarning()

    class WayPointData(
        pIsInverse: Boolean,
        pBorder: Color,
        pBackground: Color,
        pInternal: Color,
        pText: Color,
        pPrefix: String
    ) : WayPointOrWarning() {
        /** Only the end point is drawn inverse. */
        val isEnd = pIsInverse
        val textColor = pText
        val text = pPrefix
    }
}

/** A cell's title, its leg line (distance, bearing, time) and the totals from the start. */
data class TextData(val title: String, val subTitle: String, val dataFromStart: String)

object RouteViewDecorator {
    /**
     * A leg bar in its kind's fill inside the darker border; a leg that is passed is grey and a
     * missing one transparent.
     */
    fun createLegData(type: RouteViewType, status: RouteViewStatus, width: Int): LegData {
        val colors = when {
            type == RouteViewType.NONE -> RouteViewColors.transparentColor to RouteViewColors.transparentColor
            status == RouteViewStatus.NAVIGATED -> RouteViewColors.darkGreyColor to RouteViewColors.lightGreyColor
            else -> when (type) {
                RouteViewType.BASIC -> RouteViewColors.basicBorderColor to RouteViewColors.basicColor
                RouteViewType.NAVIGABLE -> RouteViewColors.navigableBorderColor to RouteViewColors.navigableColor
                RouteViewType.WARNING -> RouteViewColors.warningBorderColor to RouteViewColors.warningColor
                RouteViewType.NOT_NAVIGABLE -> RouteViewColors.notNavigableBorderColor to RouteViewColors.notNavigableColor
                RouteViewType.HAZARDOUS -> RouteViewColors.hazardousBorderColor to RouteViewColors.hazardousColor
                else -> RouteViewColors.charcoalColor to RouteViewColors.legDefaultColor
            }
        }
        return LegData(width = width, borderColor = Color(colors.first), backgroundColor = Color(colors.second))
    }
}
