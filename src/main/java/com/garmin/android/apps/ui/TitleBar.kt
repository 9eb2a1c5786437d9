/*
 * Draws a top app bar as one full-width row: a weighted left group holds an optional navigation
 * icon and the title block, and a menu section on the right holds inline action buttons and an
 * overflow dropdown. TitleBar reads two icon descriptions from the descriptor's attributes. It
 * passes them, the click callbacks and the item lists down to the section composables, and each
 * section returns early, drawing nothing, when it has nothing to show. Colors are read from
 * Gds.theme() at each use, and the dropdown's open flag lives only inside MenuSection.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garmin.android.apps.ui.semantics.Descriptor
import com.garmin.android.apps.ui.theme.Gds
import com.garmin.android.apps.ui.theme.default_.DefaultType
import com.garmin.android.apps.ui.theme.scalable
import com.garmin.android.apps.ui.theme.style

import kotlinx.collections.immutable.ImmutableList

/**
 * Inline actions and dropdown items report to the same onClick with the clicked TitleBarMenuItem,
 * so the caller tells them apart by the item itself; a null onClick leaves every button clickable
 * but without effect.
 */
@Composable
fun MenuSection(
    modifier: Modifier?,
    actions: ImmutableList<TitleBarMenuItem>?,
    items: ImmutableList<TitleBarMenuItem>?,
    description: String?,
    onClick: ((TitleBarMenuItem) -> Unit)?
) {

    // Don't render anything if there are no menu items or actions.
    if ((items == null || items.isEmpty()) && (actions == null || actions.isEmpty())) return

    // Open flag of the overflow menu, remembered across recompositions; the overflow button sets
    // it true, and dismissal or choosing an entry sets it false.
    val expanded = remember { mutableStateOf(false) }

    // wrapContentSize(Alignment.TopEnd) keeps the box only as large as its content and pins that
    // content to the top end, which is where the dropdown inside the box is laid out from.
    Box(
        modifier = Modifier.padding(start = 8.dp).wrapContentSize(Alignment.TopEnd),
        contentAlignment = Alignment.TopStart
    ) {

        // Render any inline action items that are visible by default.
        Row(
            modifier = Modifier.padding(8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // Actions are drawn in list order: an action with an icon becomes an icon button, and
            // any other becomes its label shown as clickable uppercase text.
            actions?.forEach() {
                // Render an icon button if an icon image is present.
                val icon = it.icon
                if (icon != null) {
                    // Setting the minimum interactive size to Unspecified lets the button keep its
                    // own size instead of being enlarged to the Material touch-target minimum,
                    // keeping the bar compact.
                    CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides Dp.Unspecified) {
                        IconButton(
                            enabled = true,
                            onClick = { onClick?.invoke(it) }
                        ) {
                            val tint = Gds.theme().icon.onSurface
                            if (icon != null) {
                                Icon(
                                    tint = tint,
                                    imageVector = icon,
                                    contentDescription = it.contentDescription
                                )
                            } else {
                                Icon(
                                    tint = tint,
                                    painter = painterResource(id = -1),
                                    contentDescription = it.contentDescription
                                )
                            }
                        }
                    }
                }

                // Otherwise render a text button
                else {
                    val color = Gds.theme().text.primary

                    // Uppercasing affects only the displayed text; the callback still receives the
                    // original item with its label unchanged.
                    Text(
                        text = it.label.uppercase(),
                        modifier = Modifier
                            .clickable(
                                enabled = true,
                                onClick = { onClick?.invoke(it) }
                            )
                            .padding(8.dp),
                        color = color,
                        textAlign = TextAlign.End,
                        style = DefaultType.labelStyle
                    )
                }
            }

            // Render an overflow menu button if menu items are present.
            if (items != null && items.isNotEmpty()) {

                // The overflow button only opens the menu; closing is left to the dropdown's
                // dismiss handler and its entries.
                CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides Dp.Unspecified) {
                    IconButton(
                        onClick = { expanded.value = true }
                    ) {

                        Icon(
                            tint = Gds.theme().icon.onSurface,
                            imageVector = Icons.Filled.MoreVert,
                            contentDescription = description
                        )
                    }
                }
            }
        }

        // Dropdown menu listing the menu items.
        if (items != null && items.isNotEmpty()) {
            // Guarded by the same check as the overflow button, so the dropdown exists only when
            // its trigger does; it is shown only while expanded is true.
            DropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false },
                containerColor = Gds.theme().background.menu
            ) {
                items.forEach {
                    val color = Gds.theme().text.primary
                    // Entries show the label as given, not uppercased; choosing one reports the
                    // item first and then closes the menu.
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = it.label,
                                color = color
                            )
                        },
                        onClick = {
                            onClick?.invoke(it)
                            expanded.value = false
                        },
                        enabled = true
                    )
                }
            }
        }
    }
}

/**
 * With a null icon nothing is drawn, and TitleBar then gives the title the wider 16 dp start
 * padding.
 */
@Composable
fun NavigationIconSection(
    icon: ImageVector?,
    description: String?,
    onClick: (() -> Unit)?
) {
    if (icon == null) return

    CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides Dp.Unspecified) {
        IconButton(
            onClick = { onClick?.invoke() }
        ) {
            // The icon is drawn at a fixed 24 dp whatever the vector's own size.
            Icon(
                tint = Gds.theme().icon.onSurface,
                modifier = Modifier.size(24.dp),
                imageVector = icon,
                contentDescription = description
            )
        }
    }
}

/**
 * The descriptor supplies optional accessibility texts through its attributes:
 * navigateIconDescription for the navigation icon and moreIconDescription for the overflow button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TitleBar(
    icon: ImageVector? = null,
    title: String,
    subtitle: String? = null,
    descriptor: Descriptor? = null,
    onNavigationClick: (() -> Unit)? = null,
    actions: ImmutableList<TitleBarMenuItem>? = null,
    items: ImmutableList<TitleBarMenuItem>? = null,
    onMenuItemClick: ((o: TitleBarMenuItem) -> Unit)? = null,
    insets: WindowInsets = TopAppBarDefaults.windowInsets,
) {
    // The nullable cast turns a null descriptor or a missing key into null, but a present value
    // that is not a String throws ClassCastException.
    val navigateIconDescription = descriptor?.attributes?.get("navigateIconDescription") as String?
    val moreIconDescription = descriptor?.attributes?.get("moreIconDescription") as String?

    Row(
        modifier = Modifier
            .background(
                color = Gds.theme().background.surface,
                shape = RectangleShape
            )
            .fillMaxWidth()
            .windowInsetsPadding(insets)
            .defaultMinSize(minHeight = 56.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weighted group is measured after the menu section and takes all remaining width, so
        // a long title ellipsizes instead of pushing the actions out of the row.
        Row(
            modifier = Modifier.weight(1f, true),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            NavigationIconSection(
                icon = icon,
                description = navigateIconDescription,
                onClick = onNavigationClick
            )

            // Start padding depends on the navigation icon: with icon = null the text starts 16 dp
            // from the inset edge, and with an icon it starts 8 dp after the icon button.
            TitleSection(
                title = title, subtitle = subtitle,
                paddingStart = if (icon == null) 16f else 8f
            )
        }
        // Keeps its natural width at the row's end; with no actions and no items it draws nothing,
        // and the left group fills the whole row.
        MenuSection(
            null,
            actions = actions,
            items = items,
            description = moreIconDescription,
            onClick = onMenuItemClick
        )
    }
}

/**
 * Only cases with a title draw anything: a title alone, or a title with the subtitle below it. A
 * subtitle without a title draws nothing.
 */
@Composable
fun TitleSection(title: String?, subtitle: String?, paddingStart: Float) {

    if (title == null && subtitle == null) return

    val titleStyle = style(scalable(DefaultType.captionStyle))
    val subtitleStyle = style(scalable(DefaultType.smallLabelStyle))

    when {
        // Each text may wrap onto a second line and is cut with an ellipsis beyond two lines.
        title != null && subtitle == null -> {
            Text(
                text = title,
                modifier = Modifier.padding(
                    start = paddingStart.dp,
                    end = 8.dp
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = titleStyle,
            )
        }

        title != null && subtitle != null -> {
            // The padding sits on the column, so the title and subtitle share the same start edge
            // and the same 8 dp end gap.
            Column(
                modifier = Modifier.padding(
                    start = paddingStart.dp,
                    end = 8.dp
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = titleStyle
                )
                Text(
                    text = subtitle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = subtitleStyle
                )
            }
        }
    }
}
