/*
 * Keeps the route header and the handset edit sheet in step with RouteManager's editing state.
 * init adds the header to the footer layout. Every route change, mode change, menu move or layout
 * change ends in updateVisibility, which decides whether the header shows and pushes or pops the
 * edit sheet. destroy removes the header, and after it updateVisibility does nothing. The mode
 * listener also runs the boat-draft check and resets the route alerts.
 */
package it.brinotor.enm;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import it.brinotor.BrinotorApplication;
import it.brinotor.MainActivity;
import it.brinotor.common.BottomsheetController;
import it.brinotor.common.NavItem;
import it.brinotor.common.SimpleBottomsheetInterfaceAdapter;
import it.brinotor.common.bottomsheet.BottomsheetBaseContainerFragment;
import it.brinotor.consoles.ConsoleSet;
import it.brinotor.enm.routedetails.RouteDetailsController;
import it.brinotor.enm.routedetails.RouteDetailsHeaderView;
import it.brinotor.route.RouteManager;
import it.brinotor.route.interfaces.OnRouteChangeListener;
import it.brinotor.route.interfaces.OnRouteModeChangedListener;
import it.brinotor.route.interfaces.OnSimpleRouteModeChangedListener;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

import kotlin.Unit;
import uv.middleware.UVMiddleware;
import uv.models.SearchResult;

/**
 * Route editing on the main map: the route header shows while a route is edited and the menu is
 * closed; the header is updated with each change of the route. On handsets the route editing sheet
 * shows in the main bottom sheet while a route is edited. The route detail screen sends its actions
 * back through RouteActionFromDetail.
 */
public class EditRouteController implements OnRouteChangeListener {

    /** What the route detail screen asks the map to do, carried as an int extra "action". */
    public enum RouteActionFromDetail {
        /**
         * Each action has a fixed int so it can travel as an extra; the detail screen and the map
         * must agree on these values.
         */
        actionUnknown(0), actionStop(1), actionEdit(2), actionDelete(3), actionNavigate(4);

        private final int value;

        RouteActionFromDetail(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Searches the constants one by one; an unmatched value such as 7 gives actionUnknown
         * instead of throwing.
         */
        public static RouteActionFromDetail fromValueToEnum(int value) {
            for (RouteActionFromDetail action : values()) {
                if (action.value == value) return action;
            }
            return actionUnknown;
        }
    }

    public final MainActivity activity;
    public final View layout;
    public final ConsoleSet consoleSet;
    public RouteDetailsHeaderView headerView;
    /**
     * Set by the caller; while true, updateVisibility hides the header.
     */
    public boolean menuOpen;
    /** 1: the next item from a bundle starts the route; 2: it ends it; -1: none pending. */
    public int goToRouteMode = -1;
    public NavItem startPoint;
    public NavItem endPoint;

    /**
     * Every routing-mode change reruns updateVisibility. A change of auto routing also runs the
     * boat-draft check, and a change of avoid-ferries resets the route alerts when there is an
     * alerts manager.
     */
    public final OnRouteModeChangedListener modeListener = new OnSimpleRouteModeChangedListener() {
        @Override
        public void onAutoRoutingChanged(boolean automatic) {
            updateVisibility();
            checkBoatDraft();
        }

        @Override
        public void onAvoidFerriesChanged(boolean automatic) {
            updateVisibility();
            if (activity.routeAlertDialogsManager != null) activity.routeAlertDialogsManager.reset();
        }

        @Override
        public void onModeCleared() {
            updateVisibility();
        }
    };

    public EditRouteController(MainActivity activity, RouteDetailsController detailsController, View layout, ConsoleSet consoleSet) {
        this.activity = activity;
        this.layout = layout;
        this.consoleSet = consoleSet;
    }

    /** The map item a bundle describes by its "x", "y", "name" and "category". */
    public static NavItem itemFromBundle(Bundle bundle) {
        // A missing "x", "y" or "iconId" reads as 0, and a missing name or category as empty text.
        return new NavItem(bundle.getInt("x"), bundle.getInt("y"), -1, bundle.getString("name", ""),
                bundle.getString("category", ""), -1, null, bundle.getInt("iconId", 0));
    }

    public void init() {
        headerView = new RouteDetailsHeaderView(activity);
        // Starts hidden; updateVisibility below decides whether it shows.
        headerView.setVisibility(View.GONE);
        View footer = layout.findViewById(it.brinotor.singleAppMarineLakesHD.R.id.footerLayout);
        // When footerLayout is missing or is not a ViewGroup, the header goes into the layout
        // itself, which must then be a ViewGroup.
        ViewGroup parent = footer instanceof ViewGroup ? (ViewGroup) footer : (ViewGroup) layout;
        // Index 0 puts the header before the other children of its parent.
        parent.addView(headerView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateVisibility();
    }

    public void destroy() {
        if (headerView != null && headerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) headerView.getParent()).removeView(headerView);
        }
        // With the field null, later calls to updateVisibility return at once, and the sheet is
        // not touched either.
        headerView = null;
    }

    /** The header shows while a route is edited and neither the menu nor a console covers it. */
    public void updateVisibility() {
        // Before init or after destroy nothing is updated, including the edit sheet.
        if (headerView == null) return;
        // For example, editing with the menu closed and no console visible shows the header and
        // redraws it from the current route; opening the menu hides it again.
        boolean show = RouteManager.routeStatus.isEditing() && !menuOpen && (consoleSet == null || !consoleSet.consoleVisible);
        headerView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) RouteDetailsHeaderView.updateHeader(headerView, RouteManager.route);
        // The sheet follows the editing state alone, not the menu or the console.
        updateEditSheet(RouteManager.routeStatus.isEditing());
    }

    /** Shows the handset's route editing sheet while a route is edited, with the route's figures, and closes it after. */
    private void updateEditSheet(boolean editing) {
        BottomsheetController sheet = activity.bottomsheetController;
        // Tablets, and activities without a bottom sheet controller, get no edit sheet.
        if (BrinotorApplication.isTablet() || sheet == null) return;
        BottomsheetBaseContainerFragment shown = sheet.getContainer();
        if (editing && !(shown instanceof EditRouteBottomsheetFragment)) {
            // Waypoints are added on the map; the sheet's own buttons save, go and stop a computation.
            sheet.pushUI(new EditRouteBottomsheetFragment(() -> Unit.INSTANCE, () -> {
                UVMiddleware.deleteLastRoutePoint();
                return Unit.INSTANCE;
            }, () -> {
                // The edit is ended before the route is written to file. The whole route is then
                // fitted to the screen, and ROUTE_SAVED is set.
                UVMiddleware.endRouteEdit();
                RouteManager.saveRouteToFile();
                UVMiddleware.fitRouteToScreen(false);
                NavSharedPreferencesHelper.putBoolean("ROUTE_SAVED", true);
                return Unit.INSTANCE;
            }, () -> {
                startNavigation();
                return Unit.INSTANCE;
            }, () -> {
                UVMiddleware.cancelRoute();
                return Unit.INSTANCE;
            }), new SimpleBottomsheetInterfaceAdapter(), -1);
            // The sheet is made now, so that the figures that follow reach it.
            activity.getSupportFragmentManager().executePendingTransactions();
            shown = sheet.getContainer();
        } else if (!editing && shown instanceof EditRouteBottomsheetFragment) {
            // Leaving edit mode pops the sheet only when the edit sheet is the one shown; any
            // other sheet is left alone.
            sheet.popUI();
        }
        // Figures are sent only once the sheet has a view; a sheet still without one gets them on
        // a later update.
        if (editing && shown instanceof EditRouteBottomsheetFragment && shown.getView() != null) {
            EditRouteBottomsheetFragment editSheet = (EditRouteBottomsheetFragment) shown;
            editSheet.updateRouteData(RouteManager.route, false);
            // The buttons are set from the route's point count, with false and 0 passed for the
            // other two values.
            editSheet.updateEditButtons(RouteManager.route.getPointCount(), false, 0);
        }
    }

    public void updateLayout() {
        updateVisibility();
        // Also refreshes the console set, when there is one.
        if (consoleSet != null) consoleSet.update();
    }

    /** The header hides while the menu is open and comes back when it closes. */
    public void updateMenuPosition() {
        updateVisibility();
    }

    public void clearRoute() {
        // Disables the route in RouteManager, then reruns updateVisibility so that header and
        // sheet follow the new state.
        RouteManager.disableRoute();
        updateVisibility();
    }

    /**
     * Auto routing keeps to water deeper than the boat's draft: until the user keeps or sets the
     * draft, an auto route being edited asks to check it.
     */
    private void checkBoatDraft() {
        // No dialog appears when there is no alerts manager, the route is not auto, the draft is
        // already kept, or the draft-message preference is set. Otherwise the dialog is requested
        // and then shown.
        it.brinotor.route.alert.RouteAlertDialogsManager alerts = activity.routeAlertDialogsManager;
        if (alerts == null || !RouteManager.routeStatus.isAuto() || RouteManager.getSettings().boatDraft
                || it.brinotor.sharedpreferences.NavSharedPreferencesHelper.getBoolean("route_change_draft_message_shown", false)) return;
        alerts.requestDialog();
        alerts.showDraftDialog();
    }

    /** The user keeps the boat's draft: auto routes use it without asking again. */
    public void onBoatDraftKept() {
        // Setting boatDraft makes checkBoatDraft return early on later auto-routing changes.
        RouteManager.getSettings().setBoatDraft(true);
    }

    public void startNavigation() {
        RouteManager.startNavigation(activity);
    }

    @Override
    public void onRouteUpdated(SearchResult route) {
        // Each route change redraws the header from the new route and refreshes the sheet's
        // figures.
        updateVisibility();
    }

    @Override
    public void onRouteCleared() {
        updateVisibility();
    }
}
