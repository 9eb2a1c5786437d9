/*
 * Robolectric tests that open app screens and check the dialogs shown through them. The first test
 * drives the main map: it puts an active subscription in the store catalogue, marks the connection
 * offline and has the engine report a navigating route. It then walks the route menu to automatic
 * edit, expects the no-internet alert and closes it. The other two open the season summary screen
 * and check an anchored action sheet: a pressed row reaches the listener and closes the sheet, and
 * a sheet anchored at the top is not placed above the screen. The shared static state is reset in
 * finally.
 */
package com.evvetro.core.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import it.brinotor.MainMapFragment;
import it.brinotor.SeasonSummaryActivity;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.appcommons.Constants;
import it.brinotor.route.RouteEditTest;
import it.brinotor.watcher.Watcher;
import it.brinotor.menu.MenuCommand;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.widgets.handset.ActionSheet;
import it.brinotor.widgets.hd.AnchoredActionSheet;

import org.junit.Test;
import store.standin.CatalogueStandIn;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** App screens opened through the CoreActivity base, and the dialogs they open through the dialog bases: the map's
 * offline alert (CoreDialog, AlertDialog) and an action sheet. */
@RunWith(RobolectricTestRunner.class)
public class CoreActivityScreensTest {

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper then
     * runs posted tasks before the test inspects views.
     */
    private static SeasonSummaryActivity openSeasonSummary() {
        SeasonSummaryActivity activity = Robolectric.buildActivity(SeasonSummaryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void offlineAutomaticEditOfARouteShowsTheOfflineAlertUntilClosed() throws Exception {
        // Editing a route's kind is for subscribers: the store (played here) has an active one.
        CatalogueStandIn.setCatalogue("[{productType: 'MOBILE', appStoreId: 'med', productFamily: 'charts', name: 'med',"
                + " regionCode: 'MED', productStatus: 'ACTIVE', packageInstanceId: 'p-med', foreignSystemSource: 'UNKNOWN'}]");
        // Everything after the catalogue is set runs inside try, so finally resets it even when an
        // assertion fails.
        try {
            MainMapFragment map = RouteEditTest.openMainMap();
            // editMode is static, so it is set here rather than relying on whatever an earlier
            // test left.
            MainMapFragment.editMode = MainMapFragment.SelectedEditMode.NONE;
            // Offline is the condition the assertions below expect to bring up the no-internet
            // alert.
            Constants.connectionState = ConnectionState.ACTIVE_AND_OFFLINE;
            // The engine (played here) navigates a route.
            Watcher.getInstance().statusChanged("ROUTE", "{state: 'Navigating', type: 'Enhanced', visible: true}");
            // Lets work posted by the status change run before the route button is clicked.
            RouteEditTest.idle();
            map.getView().findViewById(R.id.routeButton).performClick();
            RouteEditTest.idle();
            // Calls the sheet's listener directly with the menu's own action object, bypassing the
            // sheet's views. action throws if the menu lacks the command.
            map.routeMenu.actionSheet.listener.onActionClick(action(map, MenuCommand.EDIT_ROUTE));
            RouteEditTest.idle();
            map.routeMenu.actionSheet.listener.onActionClick(action(map, MenuCommand.AUTOMATIC_EDIT));
            RouteEditTest.idle();

            // The alert is found by the tag "AlertDialog" in the activity's fragment manager;
            // under any other tag the lookup gives null and the instanceof check fails.
            Fragment shown = map.getActivity().getSupportFragmentManager().findFragmentByTag("AlertDialog");
            assertTrue(shown instanceof DialogFragment);
            Dialog dialog = ((DialogFragment) shown).getDialog();
            assertTrue(dialog.isShowing());
            TextView message = dialog.findViewById(android.R.id.message);
            // Compares the shown text with the app's string resource, not a literal, so the check
            // follows whatever that resource holds.
            assertEquals(map.getString(R.string.alert_no_internet_connection), message.getText().toString());
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            RouteEditTest.idle();
            // The positive button's dismissal is applied by the idle before this check.
            assertFalse(dialog.isShowing());
        } finally {
            // Resets the shared statics to an empty catalogue, UNKNOWN connection and a Disabled
            // route. Later tests then see no subscription, no offline mode and no navigating
            // route.
            CatalogueStandIn.setCatalogue("[]");
            Constants.connectionState = ConnectionState.UNKNOWN;
            Watcher.getInstance().statusChanged("ROUTE", "{state: 'Disabled'}");
            RouteEditTest.idle();
        }
    }

    /**
     * Finds the action by command, not by position, so reordering the menu does not break the
     * lookup.
     */
    private static ActionSheet.BaseAction action(MainMapFragment map, MenuCommand command) {
        for (ActionSheet.BaseAction a : map.routeMenu.actions) {
            if (a.command == command) return a;
        }
        throw new AssertionError("the route menu has no " + command);
    }

    @Test
    public void actionSheetHandsThePressedActionToItsListener() {
        SeasonSummaryActivity activity = openSeasonSummary();
        ActionSheet.BaseAction save = new AnchoredActionSheet.HdMenuAction(MenuCommand.SAVE_TRACK, "Save");
        ActionSheet.BaseAction delete = new AnchoredActionSheet.HdMenuRedAction(MenuCommand.DELETE_TRACK, "Delete");
        AnchoredActionSheet sheet = new AnchoredActionSheet(activity, new ActionSheet.BaseAction[]{save, delete});
        final ActionSheet.BaseAction[] pressed = new ActionSheet.BaseAction[1];
        // A one-element array lets the lambda record the pressed action, since captured locals
        // must be effectively final.
        sheet.listener = action -> pressed[0] = action;
        // Anchors to the content view before show, as the next test also does.
        sheet.setAnchor(activity.findViewById(android.R.id.content));
        sheet.show();
        shadowOf(Looper.getMainLooper()).idle();

        // Reaches the buttons through the parent of the bottom triangle view. Child 1 is taken to
        // be the second action, which the text check below confirms.
        TextView deleteButton = (TextView) ((android.view.ViewGroup) sheet.findViewById(R.id.actionsheetBottomTriangle).getParent()).getChildAt(1);
        assertEquals("Delete", deleteButton.getText().toString());
        deleteButton.performClick();

        assertSame(delete, pressed[0]);
        assertEquals(MenuCommand.DELETE_TRACK, pressed[0].command);
        // Pressing an action also dismisses the sheet.
        assertFalse(sheet.isShowing());
    }

    /** Anchored at the top of the screen, the sheet is kept inside the visible frame, not placed above it. */
    @Test
    public void actionSheetAnchoredAtTheTopStaysOnScreen() {
        SeasonSummaryActivity activity = openSeasonSummary();
        View content = activity.findViewById(android.R.id.content);
        AnchoredActionSheet sheet = new AnchoredActionSheet(activity,
                new ActionSheet.BaseAction[]{new AnchoredActionSheet.HdMenuAction(MenuCommand.SAVE_TRACK, "Save")});
        sheet.setAnchor(content);
        sheet.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen's next draw pass places the sheet.
        content.getViewTreeObserver().dispatchOnPreDraw();
        shadowOf(Looper.getMainLooper()).idle();

        int[] at = new int[2];
        sheet.getWindow().getDecorView().getLocationOnScreen(at);
        // A y of 0 or more means the window's top edge is on screen, not pushed above an anchor
        // that sits at the top.
        assertTrue(at[1] >= 0);
    }
}
