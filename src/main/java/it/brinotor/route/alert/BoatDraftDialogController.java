/*
 * Builds the alert saying that automatic routing depends on the boat draft setting, with one
 * button to change the draft and one to keep it. Creating, showing and hiding go through the
 * shared DialogController logic. Each button clears showRequested and calls refreshDialog, so the
 * alert closes before the button's own action runs.
 */
package it.brinotor.route.alert;

import android.os.Bundle;

import it.brinotor.MainActivity;
import it.brinotor.appmenu.api.AppMenu;
import it.brinotor.settings.SettingsData;
import it.brinotor.settings.boat.BoatSettingsFragment;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.ui.dialogs.SimpleAlertDialog;

class BoatDraftDialogController extends DialogController {
    public final RouteAlertDialogsManager manager;

    public interface DraftDialogListener extends DialogVisibilityListener {}

    public BoatDraftDialogController(MainActivity activity, RouteAlertDialogsManager manager, DraftDialogListener managerListener) {
        super(activity, managerListener);
        this.manager = manager;
    }

    @Override
    public final SimpleAlertDialog createDialog(MainActivity activity) {
        SettingsData.getInstance();
        SimpleAlertDialog result = new SimpleAlertDialog(activity);
        result.prepare();
        result.setTitleRes(R.string.route_boat_settings);
        result.message = activity.getString(R.string.alert_autoroute_boat_settings_ngsr);
        // Change: besides hiding this dialog, it ends the manager's pending request if there is
        // one and suppresses the controller, so the visibility listener does not bring the alert
        // back. It then opens the boat settings screen with the back navigation flag set.
        result.setRightButton(R.string.alert_change, new SimpleAlertDialog.OnRightButtonClickListener() {
            @Override
            public final void onRightButtonClick(SimpleAlertDialog dialog) {
                showRequested = false;
                refreshDialog();
                if (manager.pending) {
                    manager.pending = false;
                    manager.draftController.suppressed = true;
                    manager.draftController.refreshDialog();
                }
                Bundle extras = new Bundle();
                extras.putBoolean("menu_title_bar.need_back_navigation", true);
                AppMenu.showFragment(manager.activity, BoatSettingsFragment.class, extras);
            }
        });
        // Keep: records in shared preferences that the draft message has been shown, hides the
        // dialog and tells the route editor that the current draft was kept.
        result.setLeftButton(R.string.alert_keep, new SimpleAlertDialog.OnLeftButtonClickListener() {
            @Override
            public final void onLeftButtonClick(SimpleAlertDialog dialog) {
                NavSharedPreferencesHelper.putBoolean("route_change_draft_message_shown", true);
                showRequested = false;
                refreshDialog();
                manager.activity.mainMapFragment.editRouteController.onBoatDraftKept();
            }
        });
        return result;
    }
}
