/*
 * Builds the app's title bar in Compose and offers it under many names to Kotlin and Java callers.
 * TopBar draws a 56 dp row holding an optional navigation icon, a one-line title and one
 * IconButton per action, with an optional search field below the row. An action is a (type,
 * callback) pair, and a MENU action can also open a dropdown of menuItems. The two setupTopBar
 * overloads wrap TopBar in PosidoniaTheme and set it as a ComposeView's content, and every other
 * function forwards to one of them unchanged. Each call therefore replaces the view's whole
 * content.
 */
package it.brinotor.posidonia.compose.bar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.brinotor.posidonia.compose.PosidoniaTheme

/** The icon at the start of the bar. */
enum class NavigationIconType(val icon: ImageVector, val label: String) {
    /**
     * The auto-mirrored arrow flips in right-to-left layouts.
     */
    BACK(Icons.AutoMirrored.Filled.ArrowBack, "Back"),
    CLOSE(Icons.Filled.Close, "Close"),
}

/** The icons at the end of the bar; MENU opens the bar's menu items. */
enum class ActionIconType(val icon: ImageVector, val label: String) {
    /**
     * Each label becomes the icon's content description, which accessibility services read; it is
     * never shown as text.
     */
    ADD(Icons.Filled.Add, "Add"),
    COORD(Icons.Filled.LocationOn, "Coordinates"),
    DESELECTALL(Icons.Filled.Clear, "Deselect all"),
    DONE(Icons.Filled.Done, "Done"),
    INFO(Icons.Filled.Info, "Info"),
    /**
     * Opens the dropdown only when its callback is non-null and menuItems has entries; a null
     * callback disables the icon, and then the menu can never open.
     */
    MENU(Icons.Filled.MoreVert, "Menu"),
    SAVE(Icons.Filled.Star, "Save"),
    SELECT(Icons.Filled.Edit, "Select"),
    SELECTALL(Icons.Filled.CheckCircle, "Select all"),
    SEND(Icons.Filled.Send, "Send"),
    SHARE(Icons.Filled.Share, "Share"),
}

/** An action icon of the bar; a null callback shows the icon disabled. */
typealias TopBarAction = Pair<ActionIconType, (() -> Unit)?>

/** A menu item: (drawable id, label) and its callback. */
typealias TopBarMenuItem = Pair<Pair<Int, String>, () -> Unit>

/**
 * All four build the same Pair; a null action gives a disabled icon.
 */
fun actionIcon(type: ActionIconType, action: (() -> Unit)?): TopBarAction = type to action
fun topBarAction(type: ActionIconType, action: (() -> Unit)?): TopBarAction = type to action
fun createAction(type: ActionIconType, action: (() -> Unit)?): TopBarAction = type to action
fun actionItem(type: ActionIconType, action: (() -> Unit)?): TopBarAction = type to action

/**
 * The app's title bar: navigation icon, title (clickable when [onTitleClick] is given), action icons, and a
 * search field when [onQueryChange] or [onSearch] is given.
 */
@Composable
fun TopBar(
    title: String,
    actions: Array<TopBarAction>? = null,
    navigationIconType: NavigationIconType? = null,
    onNavigationClick: (() -> Unit)? = null,
    onTitleClick: (() -> Unit)? = null,
    menuItems: Array<TopBarMenuItem>? = null,
    searchHint: String? = null,
    searchQuery: String? = null,
    onSearch: ((String) -> Unit)? = null,
    onQueryChange: ((String) -> Unit)? = null,
) {
    // The bar row and the optional search field stack in one column on the theme's background
    // colour.
    Column(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.background)) {
        Row(Modifier.fillMaxWidth().height(56.dp), verticalAlignment = Alignment.CenterVertically) {
            // With no navigation type no icon is drawn and the title starts at the row's edge;
            // onNavigationClick is then never called.
            if (navigationIconType != null) {
                // A null callback still leaves this icon enabled; a tap then does nothing.
                IconButton(onClick = { onNavigationClick?.invoke() }) {
                    Icon(navigationIconType.icon, navigationIconType.label, tint = MaterialTheme.colorScheme.onBackground)
                }
            }
            // weight(1f) gives the title whatever space the icons leave, which pushes the actions
            // to the end, and a long title ends in an ellipsis. The click modifier is added only
            // when onTitleClick is set, so a plain title has no ripple and no click semantics.
            Text(
                title,
                Modifier.weight(1f).padding(horizontal = 16.dp)
                    .let { if (onTitleClick != null) it.clickable(onClick = onTitleClick) else it },
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // menuOpen is remembered per loop position, so each action keeps its own flag across
            // recompositions; only the MENU entry ever sets it.
            actions?.forEach { (type, action) ->
                var menuOpen by remember { mutableStateOf(false) }
                // The callback runs first and menuOpen is set afterwards, on the same tap.
                IconButton(onClick = {
                    action?.invoke()
                    if (type == ActionIconType.MENU) menuOpen = true
                }, enabled = action != null) {
                    Icon(type.icon, type.label, tint = MaterialTheme.colorScheme.primary)
                }
                // With no items the MENU icon still shows and runs its callback, but no dropdown
                // is composed.
                if (type == ActionIconType.MENU && !menuItems.isNullOrEmpty()) {
                    // menuOpen alone keeps the menu shown; a tap outside the menu clears it
                    // through onDismissRequest.
                    DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                        // item.first is a drawable resource id and item.second the label. The icon
                        // has no content description, so screen readers rely on the label.
                        // Choosing an item closes the menu before its callback runs.
                        menuItems.forEach { (item, onItemClick) ->
                            DropdownMenuItem(
                                text = { Text(item.second) },
                                leadingIcon = { Icon(painterResource(item.first), null) },
                                onClick = { menuOpen = false; onItemClick() },
                            )
                        }
                    }
                }
            }
        }
        // The field appears when either callback is given; searchHint and searchQuery alone show
        // nothing.
        if (onQueryChange != null || onSearch != null) {
            // searchQuery only seeds the text, with null giving an empty field. After the first
            // composition remember keeps the typed text, and a later searchQuery does not replace
            // it.
            var query by remember { mutableStateOf(searchQuery ?: "") }
            // onQueryChange fires on every edit with the new text; onSearch fires only on the
            // keyboard's search action, with the current text.
            OutlinedTextField(
                value = query,
                onValueChange = { query = it; onQueryChange?.invoke(it) },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
                placeholder = searchHint?.let { { Text(it) } },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onSearch?.invoke(query) }),
            )
        }
    }
}

/** Shows the title bar in a ComposeView of a layout. */
fun setupTopBar(
    view: ComposeView,
    title: String,
    actions: Array<TopBarAction>? = null,
    navigationIconType: NavigationIconType? = null,
    navigationAction: (() -> Unit)? = null,
) = view.setContent { PosidoniaTheme { TopBar(title, actions, navigationIconType, navigationAction) } }

/** Shows the title bar with a clickable title, a menu and a search field. */
fun setupTopBar(
    view: ComposeView,
    title: String,
    onTitleClick: (() -> Unit)?,
    actions: Array<TopBarAction>?,
    navigationIconType: NavigationIconType?,
    navigationAction: (() -> Unit)?,
    menuItems: Array<TopBarMenuItem>?,
    searchHint: String?,
    searchQuery: String?,
    onSearch: ((String) -> Unit)?,
    onQueryChange: ((String) -> Unit)?,
) = view.setContent {
    // Arguments reach TopBar by position, not by name: onTitleClick is third here but fifth in
    // TopBar. Reordering TopBar's parameters would shift them silently.
    PosidoniaTheme {
        TopBar(title, actions, navigationIconType, navigationAction, onTitleClick, menuItems, searchHint, searchQuery,
            onSearch, onQueryChange)
    }
}

// The names the screens call the same bar by.
@JvmName("setupTopBarOn")
fun ComposeView.setupTopBar(
    title: String = "",
    actions: Array<TopBarAction>? = null,
    navigationIconType: NavigationIconType? = null,
    navigationClickCallback: (() -> Unit)? = null,
) = setupTopBar(this, title, actions, navigationIconType, navigationClickCallback)

fun topBar(view: ComposeView, title: String, actions: Array<TopBarAction>?, navigationIconType: NavigationIconType?,
           navigationCallback: (() -> Unit)?) = setupTopBar(view, title, actions, navigationIconType, navigationCallback)

/**
 * From Java this is called as topBarOn(view, title, ...). The distinct JVM name keeps it apart
 * from the plain topBar above, which takes the same parameters.
 */
@JvmName("topBarOn")
fun ComposeView.topBar(title: String, actions: Array<TopBarAction>? = null, navigationIconType: NavigationIconType? = null,
                       navigationCallback: (() -> Unit)? = null) = setupTopBar(this, title, actions, navigationIconType, navigationCallback)

/**
 * No defaults here, so Kotlin callers must also pass all four arguments.
 */
@JvmName("showTopBarOn")
fun ComposeView.showTopBar(title: String, actions: Array<TopBarAction>?, navigationIconType: NavigationIconType?,
                           navigationCallback: (() -> Unit)?) = setupTopBar(this, title, actions, navigationIconType, navigationCallback)

/**
 * From Java this is setTopBarOn(view, title, actions, type, callback), with every argument
 * required.
 */
@JvmName("setTopBarOn")
fun ComposeView.setTopBar(title: String, actions: Array<TopBarAction>? = null, navigationIconType: NavigationIconType? = null,
                          onNavigationClick: (() -> Unit)? = null) = setupTopBar(this, title, actions, navigationIconType, onNavigationClick)

/**
 * Always passes null actions, so the bar shows only the navigation icon and the title.
 */
@JvmName("TopBarOn")
fun ComposeView.TopBar(title: String, navigationIcon: NavigationIconType? = null, onClick: (() -> Unit)? = null) =
    setupTopBar(this, title, null, navigationIcon, onClick)

fun setTopBarContent(view: ComposeView, title: String, actions: Array<TopBarAction>?, navigationIconType: NavigationIconType?,
                     navigationAction: (() -> Unit)?) = setupTopBar(view, title, actions, navigationIconType, navigationAction)

/**
 * Edit and selection screens get no special look: this function and showSelectionTopBar draw the
 * same bar as setupTopBar, with the same arguments.
 */
fun setEditTopBar(view: ComposeView, title: String, actions: Array<TopBarAction>?, navigationIconType: NavigationIconType?,
                  navigationAction: (() -> Unit)?) = setupTopBar(view, title, actions, navigationIconType, navigationAction)

fun showSelectionTopBar(view: ComposeView, title: String, actions: Array<TopBarAction>?,
                        navigationIconType: NavigationIconType?, navigationAction: (() -> Unit)?) =
    setupTopBar(view, title, actions, navigationIconType, navigationAction)

/**
 * Of the plain functions, only this one and showFullTopBar reach the menu, the search field and
 * the clickable title. Every argument is required and is passed on in order.
 */
fun setTopBar(view: ComposeView, title: String, onTitleClick: (() -> Unit)?, actions: Array<TopBarAction>?,
              navigationIconType: NavigationIconType?, navigationAction: (() -> Unit)?, menuItems: Array<TopBarMenuItem>?,
              searchHint: String?, searchQuery: String?, onSearch: ((String) -> Unit)?, onQueryChange: ((String) -> Unit)?) =
    setupTopBar(view, title, onTitleClick, actions, navigationIconType, navigationAction, menuItems, searchHint, searchQuery,
        onSearch, onQueryChange)

/**
 * Identical to setTopBar; either name gives the full bar.
 */
fun showFullTopBar(view: ComposeView, title: String, onTitleClick: (() -> Unit)?, actions: Array<TopBarAction>?,
                   navigationIconType: NavigationIconType?, navigationAction: (() -> Unit)?,
                   menuItems: Array<TopBarMenuItem>?, searchHint: String?, searchQuery: String?,
                   onSearch: ((String) -> Unit)?, onQueryChange: ((String) -> Unit)?) =
    setupTopBar(view, title, onTitleClick, actions, navigationIconType, navigationAction, menuItems, searchHint, searchQuery,
        onSearch, onQueryChange)
