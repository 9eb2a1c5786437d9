/*
 * Carries out the track action sheet's choices on the fragment's TrackManager and the UVMiddleware
 * recorder. A non-null trackHelper marks an active track: pause and save act only then. Delete
 * always asks for confirmation and hands the deletion to MainMapTrackDeleteConfirmListener. Pause
 * and save also tell BackgroundGpsManager's TrackRecording service to refresh its notification or
 * to stop.
 */
package it.brinotor;

import it.brinotor.application.MapConsole;
import it.brinotor.background.BackgroundGpsManager;
import it.brinotor.map.SavedData;
import it.brinotor.menu.MenuCommand;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.track.TrackManager;
import it.brinotor.ui.dialogs.SimpleAlertDialog;
import it.brinotor.widgets.handset.ActionSheet;

import uv.middleware.UVMiddleware;

/**
 * Handles the track action sheet: pause, save or delete the active track.
 */
class MainMapTrackSheetActionListener implements ActionSheet.OnActionClickListener {
    /**
     * The fragment whose trackManager, appState, activity and context the three actions use.
     */
    public final MainMapFragment fragment;

    public MainMapTrackSheetActionListener(MainMapFragment mainMapFragment) {
        this.fragment = mainMapFragment;
    }

    @Override // it.brinotor.widgets.handset.ActionSheet.OnActionClickListener
    public final void onActionClick(ActionSheet.BaseAction baseAction) {
        TrackManager trackManager = this.fragment.trackManager;
        BackgroundGpsManager gpsManager;
        // Commands other than the three handled here reach default and do nothing. Every case that
        // takes no action breaks out to the end of the method.
        switch (baseAction.command) {
            case PAUSE_TRACK:
                // Without an active track, pause does nothing. The middleware is paused only while
                // recording is in progress, but the notification is refreshed either way.
                if (trackManager.trackHelper != null) {
                    if (UVMiddleware.isUserTrackProgress()) {
                        // Example: while recording, pause calls pauseTracking and refreshes the
                        // notification. When already paused, it only refreshes the notification.
                        UVMiddleware.pauseTracking();
                    }
                    gpsManager = BrinotorApplication.instance.getBackgroundGpsManager();
                    gpsManager.execute(BackgroundGpsManager.ServiceType.TrackRecording, BackgroundGpsManager.Action.UpdateNotification);
                    return;
                }
                break;
            case SAVE_TRACK:
                // The console and info panel are cleared even when there is no active track.
                this.fragment.appState.setMapConsole(MapConsole.NOTHING);
                this.fragment.activity.bottomsheetController.popUI();
                if (trackManager.trackHelper != null) {
                    SavedData savedData = new SavedData();
                    // trackState -1 is committed before the recording is stopped or saved.
                    savedData.trackState = -1;
                    // The commit happens before any middleware call, even when the track's data
                    // turns out to be null.
                    savedData.commit();
                    // Example: a paused track with data only calls saveUserTrack. A track in none
                    // of the three states gets no middleware call, yet the steps below still run.
                    if (trackManager.trackHelper.data != null) {
                        // A running track is stopped before it is saved, and a paused one is saved
                        // as is. An empty one is only stopped, so nothing is saved.
                        if (UVMiddleware.isUserTrackProgress()) {
                            UVMiddleware.stopTracking();
                            UVMiddleware.saveUserTrack();
                        } else if (UVMiddleware.isUserTrackPaused()) {
                            UVMiddleware.saveUserTrack();
                        } else if (UVMiddleware.isTrackEmpty()) {
                            UVMiddleware.stopTracking();
                        }
                    }
                    // The active track is cleared and background recording stopped even when its
                    // data was null.
                    trackManager.trackHelper = null;
                    gpsManager = BrinotorApplication.instance.getBackgroundGpsManager();
                    // Stop ends the background recording service, whereas pause only asked it to
                    // update the notification.
                    gpsManager.execute(BackgroundGpsManager.ServiceType.TrackRecording, BackgroundGpsManager.Action.Stop);
                    return;
                }
                break;
            case DELETE_TRACK:
                // Delete does not check trackHelper, so the confirmation dialog opens even when no
                // track is active.
                SimpleAlertDialog simpleAlertDialog = new SimpleAlertDialog(this.fragment.getContext());
                simpleAlertDialog.setTitleRes(R.string.track);
                simpleAlertDialog.setMessageRes(R.string.alert_sure_del_track);
                // The dialog is not cancelable, so the user must pick delete or cancel. Deleting
                // is handled by MainMapTrackDeleteConfirmListener.
                simpleAlertDialog.setCancelable(false);
                simpleAlertDialog.setLeftButton(R.string.confirm_delete_item, new MainMapTrackDeleteConfirmListener(this.fragment));
                simpleAlertDialog.setRightButton(R.string.cancel);
                simpleAlertDialog.show();
                return;
            default:
                break;
        }
    }
}
