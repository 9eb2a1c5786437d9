/*
 * Drives the map's plotter-sync button from sync status updates and builds the popup anchored to
 * it. setupView must run first: it creates the main-thread handlers, looks up the views, builds
 * the popup once, wires the touch listener, registers with PlotterSync and starts with the button
 * hidden. Each onPlotterUpdate call then updates the circular progress, the rotation animation and
 * the status icon, and runs show or hide transitions only when the status differs from lastStatus.
 * The canHide flag, mirrored in popup.canHide, pins the button while the popup lists items.
 * Delayed hides are scheduled from popup dismiss listeners and cancelled through
 * autoDismissHandler.
 */
package it.brinotor.ui.newplottersync;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import androidx.core.view.ViewCompat;

import it.brinotor.MainActivity;
import it.brinotor.BrinotorApplication;
import it.brinotor.plotter.Device;
import it.brinotor.plotter.Item;
import it.brinotor.plotter.OnPlotterUpdate;
import it.brinotor.plotter.PlotterInfo;
import it.brinotor.plotter.PlotterSync;
import it.brinotor.plotter.Status;
import it.brinotor.plotter.SyncPrefs;
import it.brinotor.plotter.SyncStatus;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.ListenerListOwner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.ViewAction;

public class PlotterSyncButtonManager implements OnPlotterUpdate {

    /**
     * Status from the previous update, assigned at the end of onPlotterUpdate so the switch there
     * compares against the old value; the touch handler and the delayed runnables read this field
     * when they run, so they see the latest status rather than the one current when they were
     * scheduled.
     */
    public SyncStatus lastStatus = new SyncStatus();

    // False while the popup shows items; the button cannot be hidden then
    public boolean canHide = true;

    /**
     * Static, so the last anchor position is shared by every instance; the far-off start value
     * makes the first layout pass count as a move.
     */
    public static int lastAnchorY = -1000;
    public static int lastAnchorX = -1000;

	public final MainActivity activity;

	public ImageView baseButton;
	public ImageView statusIcon;
    public FrameLayout syncButton;
	public ImageView progressView;
    public CircleProgressDrawable progressDrawable;

	/**
	 * Built once in setupView when it is still null, and reused by every later call that shows,
	 * updates or dismisses it.
	 */
	public PlotterSyncPopup popup;
    /**
     * Created in setupView or lazily by getPostHandler; it carries the delayed progress reset
     * after Fail and Success.
     */
    public Handler postHandler;
    /**
     * Holds only delayed auto-hide work, so removeCallbacksAndMessages(null) on it cancels every
     * pending auto-hide at once; onPlotterUpdate and checkPlotterDisconnected use it without a
     * null check, so setupView must run before updates arrive.
     */
    public Handler autoDismissHandler;

    /**
     * Set by checkPlotterDisconnected; cleared at the end of onPlotterUpdate when a None status
     * with an empty device list arrives, which is when the popup update is delayed.
     */
    public boolean disconnectPending = false;
    /**
     * True only after setTemporaryHidden hid a visible button; setButtonVisible clears it, so an
     * explicit show or hide wins over a later restore.
     */
    public boolean temporarilyHidden = false;
    /** Set by the map once it is shown again. */
    public boolean resumed = false;

    /**
     * One shared instance, posted 500 ms after a Fail or Success transition so the progress ring
     * stays on screen briefly before it is hidden.
     */
    public final Runnable resetProgressRunnable = this::resetProgress;

    public PlotterSyncButtonManager(MainActivity activity) {
        this.activity = activity;
		// Keeps the activity reachable from the application through a weak reference, so the
		// static field does not keep a destroyed activity alive.
		BrinotorApplication.activityRef = new WeakReference<>(activity);
    }

	public final void setupView(View rootView) {
        GRMNLog.Companion.debug("PlotterSyncButtonManager","plottersync button setup");
        // Both handlers post to the main looper, so delayed runnables touch views on the UI
        // thread.
        autoDismissHandler = new Handler(Looper.getMainLooper());
        postHandler = new Handler(Looper.getMainLooper());
		syncButton = rootView.findViewById(R.id.plotter_sync_button);

        // Only large screens follow the button's movement; there the popup is a window placed next
        // to the button instead of a full-width sheet.
        if (BrinotorApplication.isLargeScreen()) {
            syncButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Guards layout passes that happen before the popup exists.
                    if (popup == null) return;

                    int[] loc = new int[2];
                    PlotterSyncButtonManager.this.syncButton.getLocationOnScreen(loc);

                    // Only react when the button moved on screen
                    if (lastAnchorX != loc[0] || lastAnchorY != loc[1]) {
                        lastAnchorX = loc[0];
                        lastAnchorY = loc[1];

                        PlotterSyncPopup plotterSyncPopup = PlotterSyncButtonManager.this.popup;
                        // A visible button with an open popup gets the popup shown again at the
                        // new location, while a hidden button takes its popup down with it.
                        if (plotterSyncPopup.buttonManager.isButtonVisible()) {
                            // Move the opened popup to the new anchor position
                            boolean opened = plotterSyncPopup.isOpened;
                            if (opened && (loc[0] != plotterSyncPopup.anchorX || loc[1] != plotterSyncPopup.anchorY)) {
                                plotterSyncPopup.anchorX = loc[0];
                                plotterSyncPopup.anchorY = loc[1];
                                plotterSyncPopup.showPopup(loc[0], loc[1], opened, false);
                            }
                        } else if (BrinotorApplication.isLargeScreen()) {
                            plotterSyncPopup.dismiss();
                        }

                        if (BrinotorApplication.isLargeScreen()) {
                            // The popup width is read again from resources after every move.
                            plotterSyncPopup.popupWidth = BrinotorApplication.getAppResources().getDimensionPixelSize(R.dimen.nps_popup_width);
                        }
                        GRMNLog.Companion.debug("PlotterSyncPopup", "POPUP WIDTH IS: " + plotterSyncPopup.popupWidth + "px");
                    }
                }
            });
        }

		baseButton = rootView.findViewById(R.id.plotter_sync_base_button);
		progressView = rootView.findViewById(R.id.plotter_sync_circular_progress);

        progressDrawable = new CircleProgressDrawable();
        progressDrawable.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The paint is anti-aliased, takes the blue focus color, and is given a width that leaves
        // base_margin as the drawable's clear path.
        progressDrawable.paint.setStrokeWidth(0.0F);
        int borderMarginPx = BrinotorApplication.getAppResources().getDimensionPixelSize(R.dimen.base_margin);
        progressDrawable.totalClearPathWidth = borderMarginPx;
        int blueFocus = activity.getColor(R.color.blue_focus);
        progressDrawable.paint.setColor(blueFocus);

        progressView.setImageDrawable(progressDrawable);

		statusIcon = rootView.findViewById(R.id.plotter_sync_status_icon);

		// Without the sync button neither the popup nor the touch listener is set up.
		if (syncButton != null) {
		    if (popup == null) {
                PlotterSyncPopup newPopup = new PlotterSyncPopup();
                newPopup.isOpened = false;
                newPopup.handler = new Handler(Looper.getMainLooper());
                // Same far-off start value as the static anchor fields, so the first real anchor
                // always differs.
                newPopup.anchorX = -1000;
                newPopup.anchorY = -1000;
                newPopup.popupWidth = 0;
                newPopup.canHide = true;
                newPopup.showCallback = new PlotterSyncPopup.FadeInDimBackground(newPopup);
                newPopup.hideCallback = new PlotterSyncPopup.DismissUnlessPinned(newPopup);
                newPopup.updateCallback = new PlotterSyncPopup.RelayoutAtAnchor(newPopup);
                newPopup.activity = activity;
                newPopup.buttonManager = this;
                newPopup.anchorView = syncButton;
                newPopup.visibleRect = new Rect();
                newPopup.inflater = LayoutInflater.from(activity);
                View contentView = newPopup.inflater.inflate(R.layout.plotter_sync_dialog_fragment, null, false);
                // Small screens get a full-width, wrap-height sheet with the dialog animation;
                // large screens get a wrap-sized window whose width comes from nps_popup_width.
                if (!BrinotorApplication.isLargeScreen()) {
                    newPopup.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    newPopup.setAnimationStyle(R.style.DialogAnimation);
                } else {
                    newPopup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    newPopup.popupWidth = BrinotorApplication.getAppResources().getDimensionPixelSize(R.dimen.nps_popup_width);
                }
                newPopup.canHide = true;
                // An outside-touchable popup with a non-null background is dismissed by touches
                // outside it, which in turn runs the dismiss listener set below.
                newPopup.setOutsideTouchable(true);
                newPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                newPopup.setContentView(contentView);
                newPopup.rootLayout = contentView.findViewById(R.id.plotterSyncDialogFragment);
                newPopup.arrowView = contentView.findViewById(R.id.psync_dialog_arrow);
                newPopup.listLayout = contentView.findViewById(R.id.psync_dialog_list);
                ScrollView scrollView = contentView.findViewById(R.id.psync_dialog_scrollview_list);
                ViewFlipper flipper = contentView.findViewById(R.id.psync_dialog_flipper);
                newPopup.flipper = flipper;
                // Pages leave to the left and enter from the right when the flipper advances.
                flipper.setOutAnimation(activity, R.anim.slide_out_left);
                flipper.setInAnimation(activity, R.anim.slide_in_right);
                LinearLayout customView = contentView.findViewById(R.id.psync_dialog_customview);
                newPopup.dimBackground = contentView.findViewById(R.id.psync_dim_background);
                newPopup.interpolator = new DecelerateInterpolator(2.0F);
                if (!BrinotorApplication.isLargeScreen()) {
                    ViewCompat.setOnApplyWindowInsetsListener(flipper, new ViewAction(3));
                }
                popup = newPopup;
            }

            // Reacts on ACTION_DOWN and returns false, so the touch is not consumed and the
            // button's other handling still gets it.
            syncButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        boolean hasActivation = false;
                        boolean hasItemPayment = false;
                        boolean needsInternet = false;

                        // Within each device only the first item of a login, payment or internet
                        // type sets a flag and ends that device's scan; other types are passed
                        // over. For example, items Payment then BrinotorLogin set only
                        // hasItemPayment, because the loop breaks on Payment first.
                        if (lastStatus != null && lastStatus.mDevices != null && !lastStatus.mDevices.isEmpty()) {
                            for (Device d : lastStatus.mDevices) {
                                if (d.mItems != null && !d.mItems.isEmpty()) {
                                    // Only the first matching item of each device counts
                                    for (Item i : d.mItems) {
                                        if (i.mType == Item.Type.BrinotorLogin) {
                                            hasActivation = true;
                                            break;
                                        }
                                        if (i.mType == Item.Type.Payment) {
                                            hasItemPayment = true;
                                            break;
                                        }
                                        if (i.mType == Item.Type.ConnectInternet) {
                                            needsInternet = true;
                                            break;
                                        }
                                    }

                                    // Stop at the first device that needs a login
                                    if (hasActivation)
                                        break;
                                }
                            }
                        }

                        // Replaying lastStatus leaves the status unchanged, so onPlotterUpdate
                        // skips the switch and only refreshes the progress and the popup contents;
                        // in every other case the popup opens at the button, with -1, -1 as the
                        // position.
                        if (hasActivation) {
                            onPlotterUpdate(lastStatus, false);
                        } else {
                            popup.showPopup(-1, -1, true, false);
                        }

                        // Starts the payment flow when any scanned device had a payment item.
                        if (hasItemPayment) {
                            popup.paymentController.start(activity);
                        }

                        // A popup with listed rows and no internet item pins the button:
                        // setButtonVisible(false) then returns early until the dismiss listener
                        // unpins it.
                        if ((popup.listLayout != null ? popup.listLayout.getChildCount() : 0) > 0 && !needsInternet) {
                            canHide = false;
                            popup.canHide = false;
                        }

                        // Any auto-hide already queued is cancelled so the button does not vanish
                        // while the user is working with the popup.
                        if (autoDismissHandler != null) {
                            GRMNLog.Companion.debug("PlotterSyncButtonManager", "Removing autodismiss, user pressed button");
                            autoDismissHandler.removeCallbacksAndMessages(null);
                        }

                        try {
                            // A PopupWindow keeps one dismiss listener, so this replaces any
                            // listener set by onPlotterUpdate or checkPlotterDisconnected; canHide
                            // is reset before the delayed hide is queued, otherwise
                            // setButtonVisible(false) would refuse. After a dismiss in Fail or
                            // Success, the hide runs 4 seconds later only if the status is still
                            // one of them.
                            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    GRMNLog.Companion.debug("PlotterSyncButtonManager", "psyncPopUp - dismissed");
                                    PlotterSyncButtonManager.this.canHide = true;
                                    PlotterSyncButtonManager.this.popup.canHide = true;

                                    if (lastStatus.mStatus.equals(Status.Fail) || lastStatus.mStatus.equals(Status.Success)) {
                                        autoDismissHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // If it is still fail or success after other 4 seconds
                                                if (lastStatus.mStatus.equals(Status.Fail) || lastStatus.mStatus.equals(Status.Success)) {
                                                    GRMNLog.Companion.debug("PlotterSyncButtonManager", "Received success message, autodismissing");
                                                    setButtonVisible(false);
                                                }
                                            }
                                        }, DateUtils.SECOND_IN_MILLIS * 4);
                                    }
                                }
                            });
                        } catch (Throwable t) {}
                    }

                    // Not consuming the event leaves the touch to the rest of the view's handling.
                    return false;
                }
            });
        }

        GRMNLog.Companion.debug("PlotterSyncButtonManager", "Add PS listener");
        // Its return value is not used; the call is made before the listener is added.
        BrinotorApplication.getPlotterSync();
        // From here on PlotterSync status changes reach onPlotterUpdate.
        ListenerListOwner.addListener("PlotterSync", PlotterSync.listeners, this, "PSYNC");

        // setButtonVisible(false) will also hide PlotterSyncPopup
        setButtonVisible(false);
	}

    public final void startRotation() {
        GRMNLog.Companion.debug("PlotterSyncButtonManager", "Start PlotterSync button rotation");
        // A button that is already animating keeps its animation, so repeated calls do not restart
        // the rotation.
        if (baseButton != null && baseButton.getAnimation() == null) {
            baseButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.loading_rotate));
        }
    }

    public final void stopRotation() {
        GRMNLog.Companion.debug("PlotterSyncButtonManager", "Stop PlotterSync button rotation");
        // resetProgress runs even when no animation is set, while clearRotationAnimation resets
        // only when one is.
        resetProgress();
        clearRotationAnimation();
    }

    public final Handler getPostHandler() {
        if (postHandler == null) {
            postHandler = new Handler(Looper.getMainLooper());
        }

        return postHandler;
    }

	@Override
	public final void onPlotterUpdate(final SyncStatus state, boolean isScreenOn) {
		// A null state is ignored and lastStatus keeps its value.
		if (state == null) {
			return;
		}

		// Index 0 sums the progress of devices that have items and progress above zero; index 1
		// counts those devices.
		float[] newLald = new float[] {0, 0};
        if (state.mDevices != null && !state.mDevices.isEmpty()) {
            for (Device d : state.mDevices) {
                // Here you only want to increase values when they move, that is, when progress is > 0
                if (d.mItems != null && !d.mItems.isEmpty() && d.mProgress > 0) {
                    newLald[0] = newLald[0] + d.mProgress;
                    newLald[1] = newLald[1] + 1;
                }
            }
        }

        // Folds the sum into one value over a total of 1 by subtracting one per extra device. For
        // example, a single device at 0.5 stays 0.5 and later maps to level 50, while devices at
        // 0.5 and 0.7 give 1.2 minus 1, which is 0.2, and so level 20.
        if (newLald[0] != 0 && newLald[1] > 0) {
            newLald[0] = newLald[0] - (newLald[1] - 1);
            newLald[1] = 1;
        }

        // With no moving device the drawable keeps whatever level it already had.
        if (newLald[0] > 0) {
            setProgress(newLald);
        }

		// Something has changed
        Status diffStatus = lastStatus.mStatus;
        // Transitions run only when the status changes; a repeat of the same status refreshes only
        // the progress and the popup.
        if (diffStatus != state.mStatus) {
            // Only success and fail keep the status icon displayed
            if (state.mStatus != Status.Success && state.mStatus != Status.Fail) {
                statusIcon.setVisibility(View.INVISIBLE);
            }

            // Cases are the ordinals of Status
            switch (state.mStatus.ordinal()) {
                // Hiding honours canHide, so a pinned popup keeps the button up; a single listed
                // device is then checked for a disconnect item.
                case 0: // None
                    clearRotationAnimation();
                    GRMNLog.Companion.debug("PlotterSyncButtonManager","Received status None, hiding");
                    setButtonVisible(false);
                    checkPlotterDisconnected(state);
                    break;

                case 4: // Fail
                    // The button stays up on failure; the queued auto-hides are cancelled, and the
                    // fail icon is shown.
                    clearRotationAnimation();
                    setButtonVisible(true);

                    getPostHandler().postDelayed(resetProgressRunnable, 500);
                    autoDismissHandler.removeCallbacksAndMessages(null);

                    if (statusIcon != null) {
                        statusIcon.setImageResource(R.drawable.sync_failed);
                        statusIcon.setVisibility(View.VISIBLE);
                    }

                    try {
                        // The button is hidden only after the popup is dismissed, 4 seconds later,
                        // and only if the status is still Fail then; unlike the touch handler's
                        // listener, this one leaves canHide as it is.
                        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                if (autoDismissHandler != null) {
                                    GRMNLog.Companion.debug("PlotterSyncButtonManager", "Received failure message, going to dismiss");
                                    autoDismissHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // If it is still the same after 4 secs
                                            if (lastStatus.mStatus.equals(Status.Fail)) {
                                                GRMNLog.Companion.debug("PlotterSyncButtonManager", "Received failure message, dismissing");
                                                setButtonVisible(false);
                                            }
                                        }
                                    }, DateUtils.SECOND_IN_MILLIS * 4);
                                }
                            }
                        });
                    } catch (Throwable t) {}
                    break;

                case 3: // Success
                    // Success follows the same path as Fail, with the success icon and a recheck
                    // for Success.
                    clearRotationAnimation();
                    setButtonVisible(true);

                    getPostHandler().postDelayed(resetProgressRunnable, 500);
                    autoDismissHandler.removeCallbacksAndMessages(null);

                    if (statusIcon != null) {
                        statusIcon.setImageResource(R.drawable.sync_successful);
                        statusIcon.setVisibility(View.VISIBLE);
                    }

                    try {
                        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                if (autoDismissHandler != null) {
                                    GRMNLog.Companion.debug("PlotterSyncButtonManager", "Received success message, going to dismiss");
                                    autoDismissHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // If it is still the same after 4 secs
                                            if (lastStatus.mStatus.equals(Status.Success)) {
                                                GRMNLog.Companion.debug("PlotterSyncButtonManager", "Received success message, autodismissing");
                                                setButtonVisible(false);
                                            }
                                        }
                                    }, DateUtils.SECOND_IN_MILLIS * 4);
                                }
                            }
                        });
                    } catch (Throwable t) {}
                    break;

                case 2: // syncing
                    {
                        // One analytics event is logged for each sync preference enabled on each
                        // connected, sync-enabled plotter that has preferences, with the plotter's
                        // brand and model as source.
                        ArrayList<PlotterInfo> plotters = BrinotorApplication.getPlotterSync().getConnectedPlotters();
                        for (PlotterInfo plotter : plotters) {
                            if (plotter == null) continue;
                            Bundle params = new Bundle();
                            params.putString("source", plotter.brand + " " + plotter.model);

                            SyncPrefs syncPrefs = plotter.syncPreferences;
                            if (syncPrefs != null && plotter.syncEnabled) {
                                if (syncPrefs.archive)
                                    BrinotorApplication.getAnalytics().logEventWithBundle("plotter_sync_archive_sync", params);

                                if (syncPrefs.map)
                                    BrinotorApplication.getAnalytics().logEventWithBundle("plotter_sync_maps_update", params);

                                if (syncPrefs.sonar)
                                    BrinotorApplication.getAnalytics().logEventWithBundle("plotter_sync_import_sonar_logs", params);
                            }
                        }

                        setButtonVisible(true);
                        // Same guard as startRotation: an already running rotation is left alone.
                        if (baseButton != null && baseButton.getAnimation() == null) {
                            baseButton.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.loading_rotate));
                        }
                    }
					break;
                case 1:
                    // Stops the rotation and shows the button, then checks for a disconnected
                    // plotter the same way as the None case.
                    clearRotationAnimation();
                    setButtonVisible(true);
                    checkPlotterDisconnected(state);
                    break;
                // Other ordinals change nothing beyond hiding the status icon above.
                default:
                    break;
			}
		}

        // With a disconnect pending and no devices left, the popup is updated a bit later
		if (!disconnectPending || state.mStatus != Status.None || state.mDevices == null || !state.mDevices.isEmpty()) {
            popup.updateStatus(state, isScreenOn);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    popup.updateStatus(state, isScreenOn);
                }
            },
                DateUtils.SECOND_IN_MILLIS * 4);
            lastStatus = state;
            disconnectPending = false;
            return;
        }

        lastStatus = state;
	}

    public final void checkPlotterDisconnected(SyncStatus state) {
        // Only when exactly one plotter is listed
        if (!(state.mDevices.size() == 1)) return;

        boolean foundPlotterDisconnected = false;

        for (Device d : state.mDevices) {
            if (!d.mItems.isEmpty()) {
                for (Item i : d.mItems) {
                    if (i.mType == Item.Type.PlotterDisconnected) {
                        disconnectPending = true;
                        foundPlotterDisconnected = true;
                        break;
                    }
                }

                if (foundPlotterDisconnected) break;
            }
        }

        if (foundPlotterDisconnected) {
            // A disconnect cancels the queued auto-hides, so only the hide set up below applies.
            autoDismissHandler.removeCallbacksAndMessages(null);

            try {
                // Replaces the popup's dismiss listener with one that hides the button 4 seconds
                // after the popup closes, without checking the status again; it posts on a new
                // Handler, so clearing autoDismissHandler does not cancel it.
                popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setButtonVisible(false);
                            }
                        },
                        4 * 1000);
                    }
                });
            } catch (Throwable t) {}
        }
    }

    public final void setProgress(float[] newValues) {
        if (progressDrawable != null && progressView != null) {
            // A hidden but pinned button is shown again so progress is not drawn on an invisible
            // button.
            if (!isButtonVisible() && !canHide)
                setButtonVisible(true);

            progressView.setVisibility(View.VISIBLE);

            float progress = newValues[0];
            float total = newValues[1];
            // Zero or negative values leave the level unchanged while the view is still made
            // visible.
            if (progress > 0.0F && total > 0.0F) {
                // Level is the progress as a percentage of the total
                progressDrawable.setLevel(Math.round(progress / (total / 100.0F)));
            }
            progressView.invalidate();
        }
    }

    public final void resetProgress() {
        // Passing zero progress leaves the drawable's level unchanged; the call makes the view
        // visible and may show a pinned button, and the ring is then hidden.
        setProgress(new float[]{0, 1});
        progressView.invalidate();

        progressView.setVisibility(View.INVISIBLE);
    }

    public final void clearRotationAnimation() {
        // Progress is reset only while an animation is set, so a call without a running rotation
        // does nothing.
        if (baseButton != null && baseButton.getAnimation() != null) {
            resetProgress();

            baseButton.clearAnimation();
        }
    }

    public final void setButtonVisible(boolean visible) {
        // A pinned button ignores requests to hide; requests to show always go through.
        if (!visible && !canHide) {
            GRMNLog.Companion.debug("PlotterSyncButtonManager", "Pop up cannot be hidden or dismissed");
            return;
        }

		if (syncButton != null && baseButton != null) {
            // Hiding uses INVISIBLE, so the button keeps its place in the layout, and it also
            // dismisses a showing popup.
            int viewStatus = View.INVISIBLE;
			if (visible) {
                viewStatus = View.VISIBLE;
			} else {
                if (popup.isShowing())
                    popup.dismiss();
			}

            // Any explicit change ends a temporary hide, so a later setTemporaryHidden(false) will
            // not bring the button back.
            temporarilyHidden = false;
            syncButton.setVisibility(viewStatus);
            baseButton.setVisibility(viewStatus);
		}

        // The status icon is removed only on hide; showing leaves the icon as the caller set it.
        if (statusIcon != null && !visible) {
            statusIcon.setVisibility(View.GONE);
        }
	}

    public final void setTemporaryHidden(boolean hide) {
        GRMNLog.Companion.debug("PlotterSyncButtonManager","setTemporaryHidden - " + (hide ? "true" : "false"));
        GRMNLog.Companion.debug("PlotterSyncButtonManager","setTemporaryHidden - psButtonIsVisible():" + (isButtonVisible() ? "true" : "false"));
        // Only a visible button is hidden, with GONE on the container alone; a restore happens
        // only for a button hidden this way, so one hidden by setButtonVisible stays hidden.
        if (isButtonVisible() && hide) {
            GRMNLog.Companion.debug("PlotterSyncButtonManager","setTemporaryHidden temporary hiding sync button");
            syncButton.setVisibility(View.GONE);
            temporarilyHidden = true;
        } else if (!hide && temporarilyHidden) {
            GRMNLog.Companion.debug("PlotterSyncButtonManager","setTemporaryHidden restoring visible sync button");
            syncButton.setVisibility(View.VISIBLE);
            temporarilyHidden = false;
        }
    }

	public final boolean isButtonVisible() {
		// Only VISIBLE counts, so INVISIBLE from setButtonVisible and GONE from setTemporaryHidden
		// both read as hidden.
		return syncButton.getVisibility() == View.VISIBLE;
	}

    /**
     * Shows the popup again with the given state, as the map does when it comes back with a sync
     * running whose popup the user did not close.
     */
    public final void showStatus(SyncStatus state, boolean isScreenOn) {
        // Does nothing before setupView has built the popup; the contents are updated before the
        // popup opens.
        if (popup == null) return;
        popup.updateStatus(state, isScreenOn);
        popup.showPopup(-1, -1, true, false);
    }

    /** Opens the popup at the button, or closes it. */
    public final void setPopupVisible(boolean visible) {
        if (popup == null) return;
        if (visible) {
            // Opens at the button with the same arguments the touch handler uses.
            popup.showPopup(-1, -1, true, false);
        } else if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    static class HideAfterClose implements Runnable {
        public final PlotterSyncButtonManager manager;

        public HideAfterClose(PlotterSyncButtonManager manager) {
            this.manager = manager;
        }

        @Override
        public final void run() {
            GRMNLog.Companion.debug("PlotterSyncButtonManager", "After tapping on close button now it's time (4 seconds past) to remove Plotter Sync button from UI");
            // Both flags are unpinned first, otherwise setButtonVisible(false) would return early
            // while the popup listed items.
            this.manager.canHide = true;
            if (this.manager.popup != null) {
                this.manager.popup.canHide = true;
            }

            this.manager.setButtonVisible(false);
        }
    }
}
