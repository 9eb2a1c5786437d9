/*
 * Keeps its views, anchor, callbacks and flags in public fields that its owner fills before use,
 * and handler has to be set before any callback is posted. showPopup places the window below the
 * anchor, updateStatus rebuilds the rows and action buttons from a SyncStatus, and onAction
 * forwards a pressed action and posts the hide callback. The flags isOpened, dismissed and canHide
 * are shared with the nested callbacks, which read them when the handler runs them.
 */
package it.brinotor.ui.newplottersync;

import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentManager;

import it.brinotor.BrinotorApplication;
import it.brinotor.MainActivity;
import it.brinotor.plotter.Action;
import it.brinotor.plotter.ActionUI;
import it.brinotor.plotter.ActionsList;
import it.brinotor.plotter.Device;
import it.brinotor.plotter.Item;
import it.brinotor.plotter.PlotterSync;
import it.brinotor.plotter.SyncStatus;

import java.util.ArrayList;

/**
 * The popup under the map's plotter sync button: one row per item of each device of the last sync
 * state, then a button per action (the device's and the state's) that sends it to plotter sync.
 * PlotterSyncButtonManager builds it and sets its fields. It declares no anonymous classes: the
 * nested classes FadeInDimBackground, DismissUnlessPinned and RelayoutAtAnchor hold its show,
 * hide and update callbacks.
 */
public class PlotterSyncPopup extends PopupWindow {

    /**
     * Set by showPopup and cleared by dismiss; updateStatus posts updateCallback only while it is
     * true.
     */
    public boolean isOpened;
    /** True once the popup was closed, until it is shown again. */
    public boolean dismissed;
    /**
     * Set by onAction; DismissUnlessPinned closes the popup only while it is true.
     */
    public boolean canHide;
    public Handler handler;
    public int anchorX;
    public int anchorY;
    /**
     * Zero or less gives a full-width popup at the left edge; otherwise the popup is centred under
     * the anchor.
     */
    public int popupWidth;
    public Runnable showCallback;
    public Runnable hideCallback;
    public Runnable updateCallback;
    public MainActivity activity;
    public PlotterSyncButtonManager buttonManager;
    public View anchorView;
    /**
     * Must be non-null before showPopup runs, because showPopup fills it with the window's visible
     * frame.
     */
    public Rect visibleRect;
    public LayoutInflater inflater;
    public View rootLayout;
    public View arrowView;
    public ViewGroup listLayout;
    public ViewFlipper flipper;
    public View dimBackground;
    public Interpolator interpolator;
    /**
     * Stored even when the views are missing, so the latest state is always kept.
     */
    public SyncStatus lastStatus;
    public final PaymentController paymentController = new PaymentController();

    /**
     * Opens the popup under the anchor. With x or y below 0 the anchor's own place on screen is
     * read; an opened popup is moved there instead of shown again.
     */
    public final void showPopup(int x, int y, boolean opened, boolean force) {
        if (anchorView == null || activity == null || activity.isFinishing()) {
            return;
        }
        if (x < 0 || y < 0) {
            int[] loc = new int[2];
            anchorView.getLocationOnScreen(loc);
            x = loc[0];
            y = loc[1];
        }
        anchorX = x;
        anchorY = y;
        anchorView.getWindowVisibleDisplayFrame(visibleRect);
        int width = popupWidth > 0 ? popupWidth : ViewGroup.LayoutParams.MATCH_PARENT;
        int top = y + anchorView.getHeight();
        // Centres the popup on the anchor and clamps it to the visible frame's left: x 500, anchor
        // width 100 and popupWidth 400 give 350, while x 100 gives -50, which is clamped to
        // visibleRect.left.
        int left = popupWidth > 0 ? Math.max(visibleRect.left, x + anchorView.getWidth() / 2 - popupWidth / 2) : 0;
        if (isShowing()) {
            // A popup that is already showing is moved and resized in place rather than shown
            // again.
            update(left, top, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            setWidth(width);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            showAtLocation(anchorView, Gravity.TOP | Gravity.START, left, top);
        }
        isOpened = true;
        dismissed = false;
        if (showCallback != null) {
            // Posted rather than run directly, so it runs on a later handler turn after showPopup
            // returns.
            handler.post(showCallback);
        }
    }

    @Override
    public void dismiss() {
        // The flags are set before the window closes, so any code reached from the dismissal sees
        // the popup as closed.
        isOpened = false;
        dismissed = true;
        super.dismiss();
    }

    /**
     * Rebuilds the rows from the state and keeps it for the buttons.
     */
    public final void updateStatus(SyncStatus state, boolean isScreenOn) {
        lastStatus = state;
        if (listLayout == null || inflater == null) {
            return;
        }
        listLayout.removeAllViews();
        ArrayList<Action> actions = new ArrayList<>();
        if (state.mDevices != null) {
            for (Device d : state.mDevices) {
                if (d == null) continue;
                // A device with a null or empty name gets no bold heading, but its items and
                // actions are still listed.
                if (d.mName != null && !d.mName.isEmpty()) {
                    addText(d.mName, true);
                }
                if (d.mItems != null) {
                    for (Item item : d.mItems) {
                        if (item.mType == Item.Type.None) continue;
                        addText(itemText(item), false);
                    }
                }
                // Device actions are gathered first and the state's own actions after them, which
                // sets the button order.
                if (d.mActions != null) actions.addAll(d.mActions);
            }
        }
        if (state.mActions != null) actions.addAll(state.mActions);
        for (Action action : actions) {
            ActionUI ui = ActionsList.getActionUI(action.mType);
            if (ui == null || ui.textResId == 0) continue;
            Button button = new Button(listLayout.getContext());
            button.setText(ui.textResId);
            button.setBackgroundResource(ui.iconResId);
            button.setEnabled(action.enabled);
            // Each lambda captures its own loop action, so a button always dispatches the action
            // it was made for.
            button.setOnClickListener(v -> onAction(action));
            listLayout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Only an open popup is laid out again after its rows change.
        if (isOpened && updateCallback != null) {
            handler.post(updateCallback);
        }
    }

    /** The item's name, or its type when it has none, and its progress while it runs. */
    private static String itemText(Item item) {
        String text = item.mName != null && !item.mName.isEmpty() ? item.mName : item.mType.name();
        // Progress is a fraction, and only values strictly between 0 and 1 add a percentage: 0.456
        // becomes 46%, while 0 and 1 add nothing.
        if (item.mProgress > 0 && item.mProgress < 1) {
            text += " " + Math.round(item.mProgress * 100) + "%";
        }
        return text;
    }

    private void addText(String text, boolean title) {
        TextView view = new TextView(listLayout.getContext());
        view.setText(text);
        if (title) view.setTypeface(null, android.graphics.Typeface.BOLD);
        listLayout.addView(view);
    }

    /**
     * Close hides the popup and, 4 seconds later, the button; every other action goes to plotter
     * sync, and the popup may hide.
     */
    public final void onAction(Action action) {
        // Close is not sent to plotter sync; HideAfterClose receives buttonManager, which
        // therefore has to be set.
        if (action.mType == ActionsList.type.Close) {
            dismiss();
            handler.postDelayed(new PlotterSyncButtonManager.HideAfterClose(buttonManager), 4000);
            return;
        }
        BrinotorApplication.getPlotterSync().dispatchAction(action);
        // Both the popup and the button manager are marked hideable before hideCallback is posted,
        // so a DismissUnlessPinned posted here finds canHide true.
        canHide = true;
        buttonManager.canHide = true;
        if (hideCallback != null) {
            handler.post(hideCallback);
        }
    }

    /**
     * Opens the subscription page for a card renewal that plotter sync asked to pay for.
     */
    public static class PaymentController {
        public final void start(MainActivity activity) {
            PlotterSync.PaymentObject payment = BrinotorApplication.getPlotterSync().pendingPayment;
            // Only a pending RenewCard payment opens the page; no payment, or a payment of another
            // type, does nothing.
            if (payment == null || payment.type != ActionsList.type.RenewCard) {
                return;
            }
            FragmentManager manager = activity.getSupportFragmentManager();
            // When the page finishes, the callback pops it by its back-stack name, inclusive, then
            // asks plotter sync to check subscriptions. It returns kotlin.Unit because the
            // fragment takes a Kotlin function.
            PlotterPaymentsFragment fragment = new PlotterPaymentsFragment(() -> {
                manager.popBackStack("PlotterPaymentsFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                BrinotorApplication.getPlotterSync().checkSubscriptions();
                return kotlin.Unit.INSTANCE;
            });
            // Added over the activity's content and pushed under the same name the callback pops,
            // so Back also closes it.
            manager.beginTransaction()
                    .add(android.R.id.content, fragment, "PlotterPaymentsFragment")
                    .addToBackStack("PlotterPaymentsFragment")
                    .commit();
        }
    }

    /**
     * Runs when the plotter sync popup opens: its dimmed background fades in.
     */
    static class FadeInDimBackground implements Runnable {
        public final PlotterSyncPopup popup;

        public FadeInDimBackground(PlotterSyncPopup popup) {
            this.popup = popup;
        }

        @Override
        public final void run() {
            View dim = popup.dimBackground;
            if (dim != null) {
                // Alpha is set to zero before the view becomes visible, so it never appears at
                // full opacity before the fade.
                dim.setAlpha(0f);
                dim.setVisibility(View.VISIBLE);
                dim.animate().alpha(1f).setInterpolator(popup.interpolator).start();
            }
        }
    }

    /**
     * Runs after an action of the plotter sync popup: the popup closes unless it is pinned.
     */
    static class DismissUnlessPinned implements Runnable {
        public final PlotterSyncPopup popup;

        public DismissUnlessPinned(PlotterSyncPopup popup) {
            this.popup = popup;
        }

        @Override
        public final void run() {
            // Skips a popup that is already closed or not marked hideable.
            if (popup.canHide && popup.isShowing()) {
                popup.dismiss();
            }
        }
    }

    /**
     * Runs after the rows of an open plotter sync popup changed: it is laid out again at its anchor.
     */
    static class RelayoutAtAnchor implements Runnable {
        public final PlotterSyncPopup popup;

        public RelayoutAtAnchor(PlotterSyncPopup popup) {
            this.popup = popup;
        }

        @Override
        public final void run() {
            if (popup.isShowing()) {
                // Reuses the stored anchor position; because the popup is showing, showPopup takes
                // its update path and only moves or resizes the window.
                popup.showPopup(popup.anchorX, popup.anchorY, true, false);
            }
        }
    }
}
