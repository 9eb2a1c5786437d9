/*
 * Turns one RouteElementUIState into a RouteDetailsStateHolder holding the row's texts, its
 * incoming and outgoing LegData and the decoration drawn for its point. The decoration is chosen
 * from three values in cosmeticData: the status, the point type and a side leg type, which is the
 * outgoing leg for START and the incoming leg otherwise. A when nested over status, side type and
 * point type fills four local slots: the background, border and internal colours and an inverse
 * flag. These start transparent or false and keep those values wherever a case does not set them.
 * WARNING points end up with a warning icon, and every other point with a WayPointData built from
 * the slots, the text colour and the waypoint label.
 */
package it.brinotor.route.presentation.data

import androidx.compose.ui.graphics.Color
import it.brinotor.route.datamodel.RouteCellData
import it.brinotor.route.datamodel.RouteElementUIState
import it.brinotor.route.presentation.data.RouteViewColors.basicBorderColor
import it.brinotor.route.presentation.data.RouteViewColors.basicColor
import it.brinotor.route.presentation.data.RouteViewColors.hazardousBorderColor
import it.brinotor.route.presentation.data.RouteViewColors.hazardousColor
import it.brinotor.route.presentation.data.RouteViewColors.navigableBorderColor
import it.brinotor.route.presentation.data.RouteViewColors.navigableColor
import it.brinotor.route.presentation.data.RouteViewColors.notNavigableBorderColor
import it.brinotor.route.presentation.data.RouteViewColors.notNavigableColor
import it.brinotor.route.presentation.data.RouteViewColors.transparentColor
import it.brinotor.route.presentation.data.RouteViewColors.warningBorderColor
import it.brinotor.route.presentation.data.RouteViewColors.warningColor

/**
 * Only the test visibleIndex <= 1 reads visibleIndex, so every value from 2 upward gives the same
 * result for the same element.
 */
fun createStateHolder(routeElementUIState: RouteElementUIState, visibleIndex: Int): RouteDetailsStateHolder {

    // Leg types feed both the LegData and the side type, status picks between the SELECTED, NORMAL
    // and NAVIGATED colour rules, and wpType decides which slots a case fills.
    val cosmeticData = routeElementUIState.cosmeticData

    val inLegType = cosmeticData.inLeg
    val outLegType = cosmeticData.outLeg
    val status = cosmeticData.status
    // wpType is matched against START, END, STANDARD, WARNING and NONE in each when over the point
    // type below.
    val wptType = cosmeticData.wpType

    val routeCellData = routeElementUIState.routeCellData
    // Only CellWayPointData supplies latLon, dataFromStart and label; every other cell kind gets
    // an empty description and an empty prefix label.
    val isWaypoint = routeCellData is RouteCellData.CellWayPointData

    val title: String
    val subTitle: String
    val description: String

    if(!isWaypoint) {
        // name and subTitle are read through the base RouteCellData type; subTitle becomes text
        // through its own toString.
        title = routeCellData.name
        subTitle = routeCellData.subTitle.toString()
        description = ""
    } else {
        val wpData = (routeCellData as RouteCellData.CellWayPointData)
        // An empty waypoint name falls back to the latLon text as title.
        title = wpData.name.ifEmpty { wpData.latLon }
        subTitle = wpData.subTitle.toString()
        // dataFromStart is shown as its toString gives it; rows that are not waypoints get an
        // empty description instead.
        description = wpData.dataFromStart.toString()
    }

    val textData = TextData(title, subTitle, description)

    // A START row has no incoming leg. The first two visible rows (index 0 or 1) also get the
    // fixed LegData(0,15,Color(0),Color(0)) here, whatever their leg type or status.
    val inLP = if(wptType == WPType.START || visibleIndex <= 1) {
        LegData(0,15,Color(0),Color(0))
    } else {
        // Any other row takes its leg from RouteViewDecorator.createLegData with the incoming leg
        // type, the element's status and inLegWidth.
        RouteViewDecorator.createLegData(inLegType, status, cosmeticData.inLegWidth)
    }
    // An END row has no outgoing leg, and the visibleIndex test gives rows 0 and 1 the fixed
    // outgoing leg as well. Example: at visibleIndex 1 both legs are the fixed LegData; at
    // visibleIndex 2 a STANDARD row asks createLegData for both.
    val outLP = if(wptType == WPType.END || visibleIndex <= 1) {
        LegData(0,15,Color(0),Color(0))
    } else {
        RouteViewDecorator.createLegData(outLegType, status, cosmeticData.outLegWidth)
    }
    // sideColor becomes pText of the WayPointData: white text on a SELECTED row, black for every
    // other status.
    val sideColor = if(status == RouteViewStatus.SELECTED) Color.White else Color.Black
    // Example: a START point whose outgoing leg is HAZARDOUS, with status NORMAL, takes the
    // hazardous rules and gets hazardousColor fill with hazardousBorderColor border.
    val sideType = if(wptType == WPType.START) outLegType else inLegType
    // The label is carried only for waypoints and ends up as pPrefix; other cells get an empty
    // prefix text.
    val initialPrefix = if(isWaypoint) {
        (routeCellData as RouteCellData.CellWayPointData).label
    } else {
        ""
    }

    // Each case below overwrites only the slots it needs, so a slot it leaves alone is drawn
    // transparent. prefix stays null unless a WARNING point sets the icon, and the final check
    // builds WayPointData only while it is still null.
    var isInverse = false
    var internalColor = transparentColor
    var backgroundColor = transparentColor
    var borderColor = transparentColor
    var prefix: WayPointOrWarning? = null

    // An UNKNOWN side leg uses the navigable colours whatever the status; status only changes the
    // border of START and END through leftColor and the internal colour of STANDARD.
    if (sideType == RouteViewType.UNKNOWN) {
        val leftColor = if(status == RouteViewStatus.SELECTED) navigableColor else navigableBorderColor
        when (wptType) {
            WPType.START -> {
                // START never fills the internal slot in any branch, so it stays transparent.
                backgroundColor = navigableColor
                borderColor = leftColor
            }
            WPType.END -> {
                backgroundColor = navigableColor
                borderColor = leftColor
                // END is the only point type that sets isInverse, here and in every branch below,
                // and each END case also puts the darker BorderColor partner of its family in the
                // internal slot.
                internalColor = navigableBorderColor
                isInverse = true
            }
            WPType.STANDARD -> {
                backgroundColor = basicColor
                // borderColor is read before the next line sets it, so it is still
                // transparentColor: an unselected STANDARD point gets a transparent internal, a
                // selected one gets navigableColor.
                internalColor = if(status == RouteViewStatus.SELECTED) navigableColor else borderColor
                borderColor = navigableColor
            }
            WPType.WARNING -> {
                // A WARNING point only sets the icon; its colour slots are ignored because the
                // final null check then skips WayPointData. The same holds in every branch below.
                prefix = WayPointOrWarning.WarningIcon
            }
            // NONE sets nothing, so the point still gets a WayPointData, with all three colours
            // transparent and no inverse.
            WPType.NONE -> {}
            else -> {
                TODO()
            }
        }
    }
    else {
        // sideType is never UNKNOWN in this branch, because that case is handled above. The
        // else cases below (NONE, ROUTING) only keep each when exhaustive.
        when (status) {
            // In SELECTED rows START and END use the family colour as both fill and border; for
            // the four coloured families STANDARD gets the white basicColor fill with the family
            // colour as border and internal.
            RouteViewStatus.SELECTED -> {
                when (sideType) {
                    RouteViewType.NAVIGABLE -> {
                        when (wptType) {
                            WPType.START -> {
                                backgroundColor = navigableColor
                                borderColor = backgroundColor
                            }
                            // Example: a SELECTED END point after a NAVIGABLE leg at visibleIndex
                            // 4 gets navigableColor fill and border, navigableBorderColor inside,
                            // isInverse true and white text, while its outgoing leg is the fixed
                            // LegData.
                            WPType.END -> {
                                backgroundColor = navigableColor
                                borderColor = backgroundColor
                                internalColor = navigableBorderColor
                                isInverse = true
                            }
                            WPType.STANDARD -> {
                                backgroundColor = basicColor
                                borderColor = navigableColor
                                // Copying borderColor after it was set here makes border and
                                // internal the same navigableColor.
                                internalColor = borderColor
                            }
                            WPType.WARNING -> {
                                prefix = WayPointOrWarning.WarningIcon
                            }
                            WPType.NONE -> {}
                            else -> {
                                TODO()
                            }
                        }
                    }
                    // HAZARDOUS, WARNING and NOT_NAVIGABLE repeat the NAVIGABLE layout with their
                    // own fill and border pair.
                    RouteViewType.HAZARDOUS -> {
                        when (wptType) {
                            WPType.START -> {
                                backgroundColor = hazardousColor
                                borderColor = backgroundColor
                            }
                            WPType.END -> {
                                backgroundColor = hazardousColor
                                borderColor = backgroundColor
                                internalColor = hazardousBorderColor
                                isInverse = true
                            }
                            WPType.STANDARD -> {
                                backgroundColor = basicColor
                                borderColor = hazardousColor
                                internalColor = borderColor
                            }
                            WPType.WARNING -> {
                                prefix = WayPointOrWarning.WarningIcon
                            }
                            WPType.NONE -> {}
                            else -> {
                                TODO()
                            }
                        }
                    }
                    RouteViewType.WARNING -> {
                        when (wptType) {
                            WPType.START -> {
                                backgroundColor = warningColor
                                borderColor = backgroundColor
                            }
                            WPType.END -> {
                                backgroundColor = warningColor
                                borderColor = backgroundColor
                                internalColor = warningBorderColor
                                isInverse = true
                            }
                            WPType.STANDARD -> {
                                backgroundColor = basicColor
                                borderColor = warningColor
                                internalColor = borderColor
                            }
                            WPType.WARNING -> {
                                prefix = WayPointOrWarning.WarningIcon
                            }
                            WPType.NONE -> {}
                            else -> {
                                TODO()
                            }
                        }
                    }
                    RouteViewType.NOT_NAVIGABLE -> {
                        when (wptType) {
                            WPType.START -> {
                                backgroundColor = notNavigableColor
                                borderColor = backgroundColor
                            }
                            WPType.END -> {
                                backgroundColor = notNavigableColor
                                borderColor = backgroundColor
                                internalColor = notNavigableBorderColor
                                isInverse = true
                            }
                            WPType.STANDARD -> {
                                backgroundColor = basicColor
                                borderColor = notNavigableColor
                                internalColor = borderColor
                            }
                            WPType.WARNING -> {
                                prefix = WayPointOrWarning.WarningIcon
                            }
                            WPType.NONE -> {}
                            else -> {
                                TODO()
                            }
                        }
                    }
                    RouteViewType.BASIC -> {
                        when (wptType) {
                            WPType.START -> {
                                backgroundColor = basicColor
                                borderColor = backgroundColor
                            }
                            WPType.END -> {
                                backgroundColor = basicColor
                                borderColor = backgroundColor
                                internalColor = basicBorderColor
                                isInverse = true
                            }
                            WPType.STANDARD -> {
                                // A selected BASIC STANDARD point differs from the coloured
                                // families: its border is the same white basicColor as its fill,
                                // and its internal stays transparent.
                                backgroundColor = basicColor
                                borderColor = backgroundColor
                            }
                            WPType.WARNING -> {
                                prefix = WayPointOrWarning.WarningIcon
                            }
                            WPType.NONE -> {}
                            else -> {
                                TODO()
                            }
                        }
                    }
                    else -> {}
                }
            }
            // NORMAL rows pair each family's fill with its darker BorderColor partner as border,
            // and STANDARD points get a white fill and a transparent internal. Example: a NORMAL
            // STANDARD point after a WARNING leg gets basicColor fill, warningBorderColor border
            // and black text.
            RouteViewStatus.NORMAL -> {
                when (sideType) {
                    RouteViewType.NAVIGABLE -> {
                        when (wptType) {
                            WPType.START -> {
                                backgroundColor = navigableColor
                                // Unlike SELECTED, the border here is the darker
                                // navigableBorderColor, so it differs from the fill.
                                borderColor = navigableBorderColor
                            }
                            WPType.END -> {
                                backgroundColor = navigableColor
                                borderColor = navigableBorderColor
                                internalColor = navigableBorderColor
                                isInverse = true
                            }
                            WPType.STANDARD -> {
                                backgroundColor = basicColor
                                borderColor = navigableBorderColor
                            }
                            WPType.WARNING -> {
                                prefix = WayPointOrWarning.WarningIcon
                            }
                            WPType.NONE -> {}
                            else -> {
                                TODO()
                            }
                        }
                    }
                    // The remaining families follow the NAVIGABLE layout with their own colour
                    // pair.
                    RouteViewType.HAZARDOUS -> {
                        when (wptType) {
                            WPType.START -> {
                                backgroundColor = hazardousColor
                                borderColor = hazardousBorderColor
                            }
                            WPType.END -> {
                                backgroundColor = hazardousColor
                                borderColor = hazardousBorderColor
                                internalColor = hazardousBorderColor
                                isInverse = true
                            }
                            WPType.STANDARD -> {
                                backgroundColor = basicColor
                                borderColor = hazardousBorderColor
                            }
                            WPType.WARNING -> {
                                prefix = WayPointOrWarning.WarningIcon
                            }
                            WPType.NONE -> {}
                            else -> {
                                TODO()
                            }
                        }
                    }
                    RouteViewType.WARNING -> {
                        when (wptType) {
                            WPType.START -> {
                                backgroundColor = warningColor
                                borderColor = warningBorderColor
                            }
                            WPType.END -> {
                                backgroundColor = warningColor
                                borderColor = warningBorderColor
                                internalColor = warningBorderColor
                                isInverse = true
                            }
                            WPType.STANDARD -> {
                                backgroundColor = basicColor
                                borderColor = warningBorderColor
                            }
                            WPType.WARNING -> {
                                prefix = WayPointOrWarning.WarningIcon
                            }
                            WPType.NONE -> {}
                            else -> {
                                TODO()
                            }
                        }
                    }
                    RouteViewType.NOT_NAVIGABLE -> {
                        when (wptType) {
                            WPType.START -> {
                                backgroundColor = notNavigableColor
                                borderColor = notNavigableBorderColor
                            }
                            WPType.END -> {
                                backgroundColor = notNavigableColor
                                borderColor = notNavigableBorderColor
                                internalColor = notNavigableBorderColor
                                isInverse = true
                            }
                            WPType.STANDARD -> {
                                backgroundColor = basicColor
                                borderColor = notNavigableBorderColor
                            }
                            WPType.WARNING -> {
                                prefix = WayPointOrWarning.WarningIcon
                            }
                            WPType.NONE -> {}
                            else -> {
                                TODO()
                            }
                        }
                    }
                    // BASIC NORMAL points use a white fill and the black basicBorderColor border,
                    // with a black internal only for END.
                    RouteViewType.BASIC -> {
                        when (wptType) {
                            WPType.START -> {
                                backgroundColor = basicColor
                                borderColor = basicBorderColor
                            }
                            WPType.END -> {
                                backgroundColor = basicColor
                                borderColor = basicBorderColor
                                internalColor = basicBorderColor
                                isInverse = true
                            }
                            WPType.STANDARD -> {
                                backgroundColor = basicColor
                                borderColor = basicBorderColor
                            }
                            WPType.WARNING -> {
                                prefix = WayPointOrWarning.WarningIcon
                            }
                            WPType.NONE -> {}
                            else -> {
                                TODO()
                            }
                        }
                    }
                    else -> {}
                }
            }
            // NAVIGATED switches on the point type first; START and END points with a listed side
            // type, and every STANDARD point, get the black basicBorderColor border, and the side
            // type only picks the fill and, for END, the internal colour.
            RouteViewStatus.NAVIGATED -> {
                when (wptType) {
                    WPType.START -> {
                        // This copies the still transparent borderColor, so the fill stays
                        // transparent unless the when below matches the side type.
                        backgroundColor = borderColor
                        when (sideType) {
                            RouteViewType.NAVIGABLE -> {
                                backgroundColor = navigableColor
                                borderColor = basicBorderColor
                            }
                            RouteViewType.HAZARDOUS -> {
                                backgroundColor = hazardousColor
                                borderColor = basicBorderColor
                            }
                            RouteViewType.WARNING -> {
                                backgroundColor = warningColor
                                borderColor = basicBorderColor
                            }
                            RouteViewType.NOT_NAVIGABLE -> {
                                backgroundColor = notNavigableColor
                                borderColor = basicBorderColor
                            }
                            RouteViewType.BASIC -> {
                                backgroundColor = basicColor
                                borderColor = basicBorderColor
                            }
                            else -> {}
                        }
                    }
                    WPType.END -> {
                        when (sideType) {
                            RouteViewType.NAVIGABLE -> {
                                // Example: a NAVIGATED END point after a NAVIGABLE leg is
                                // navigableColor with navigableBorderColor inside, a black border
                                // and isInverse true.
                                backgroundColor = navigableColor
                                internalColor = navigableBorderColor
                                borderColor = basicBorderColor
                                isInverse = true
                            }
                            RouteViewType.HAZARDOUS -> {
                                backgroundColor = hazardousColor
                                internalColor = hazardousBorderColor
                                borderColor = basicBorderColor
                                isInverse = true
                            }
                            RouteViewType.WARNING -> {
                                backgroundColor = warningColor
                                internalColor = warningBorderColor
                                borderColor = basicBorderColor
                                isInverse = true
                            }
                            RouteViewType.NOT_NAVIGABLE -> {
                                backgroundColor = notNavigableColor
                                internalColor = notNavigableBorderColor
                                borderColor = basicBorderColor
                                isInverse = true
                            }
                            RouteViewType.BASIC -> {
                                backgroundColor = basicColor
                                internalColor = basicBorderColor
                                borderColor = basicBorderColor
                                isInverse = true
                            }
                            else -> {}
                        }
                    }
                    WPType.STANDARD -> {
                        backgroundColor = basicColor
                        // borderColor is still transparentColor when copied, so internal stays
                        // transparent; a navigated STANDARD point is white with a black border
                        // whatever its side type.
                        internalColor = borderColor
                        borderColor = basicBorderColor
                    }
                    WPType.WARNING -> {
                        prefix = WayPointOrWarning.WarningIcon
                    }
                    WPType.NONE -> {
                        // All three slots were still transparent here, so this gives the same
                        // result as NONE in the other branches.
                        internalColor = transparentColor
                        backgroundColor = internalColor
                        borderColor = internalColor
                    }
                    else -> {
                        TODO()
                    }
                }
            }
            else -> {
                TODO()
            }
        }
    }

    // Warning points keep the warning icon, all others get the way point data
    if (prefix == null) {
        // The slots hold android ARGB ints from RouteViewColors, and Color(Int) turns each into a
        // Compose Color; pText is already a Compose Color.
        prefix = WayPointOrWarning.WayPointData(
            pIsInverse = isInverse,
            pBorder = Color(borderColor),
            pBackground = Color(backgroundColor),
            pInternal = Color(internalColor),
            pText = sideColor,
            pPrefix = initialPrefix
        )
    }


    // The legs and the point decoration travel together in CosmeticData, the texts in TextData,
    // and both go into the returned holder.
    val cosmetic = CosmeticData(inLegData = inLP, outLegData = outLP, wpOrWarningIconData = prefix)
    val RouteDetailsStateHolder = RouteDetailsStateHolder(
            cosmeticData = cosmetic,
            textData = textData)
    return RouteDetailsStateHolder
}
