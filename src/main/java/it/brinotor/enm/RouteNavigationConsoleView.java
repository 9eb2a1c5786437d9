/*
 * A vertical strip of three text views shows the target waypoint, the speed, and the end-of-route
 * values chosen in NavigationDataStorage. setNavigationData is the single entry point for new
 * data. It refreshes all three texts and passes the data on to any open dialog. onSettingsChanged
 * replays the last data so new slot choices appear at once. Taps open at most one dialog at a
 * time; the dialog reports its dismissal through onDialogDismissed, which frees the slot.
 * onPreDraw tells its listeners about height changes, so the map can shift its lower controls.
 */
package it.brinotor.enm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Locale;

import it.brinotor.enm.dialogs.ENMDialog;
import it.brinotor.enm.dialogs.GPSToPointDialog;
import it.brinotor.enm.dialogs.SpeedCogDialog;
import it.brinotor.formatter.DegreeFormatter;
import it.brinotor.formatter.LenghtLimitingFormatter;
import it.brinotor.formatter.ShortDurationFormatter;
import it.brinotor.formatter.TimeFormatter;
import it.brinotor.map.RouteNavigationData;
import it.brinotor.singleAppMarineLakesHD.R;

/**
 * The route navigation console: the waypoint being steered to, the speed, and the box with the
 * values to the route's end that the user chose (ENMDefines). It tells the map when its height
 * changes, so the controls above it move. A tap on the waypoint or the end box opens the route data
 * dialog of that box, a tap on the speed the speed and course dialog; an open dialog follows the data.
 */
public class RouteNavigationConsoleView extends LinearLayout implements ViewTreeObserver.OnPreDrawListener,
        NavigationDataDialogsListener {

    public interface OnBottomShiftListener {
        void onBottomShift(int toMove);
    }

    public interface OnUpdatingMapControles {
        void onControlsLayoutChanged();
    }

    public TextView wayPointView;
    public TextView velocityView;
    public TextView endPointView;
    public RouteNavigationData navigationData;
    private OnBottomShiftListener bottomShiftListener;
    private OnUpdatingMapControles updateMapControls;
    /**
     * Starts at -1, below any real height, so the first onPreDraw always notifies the listeners,
     * even when the console is hidden and the shift is 0.
     */
    private int lastShift = -1;
    public ENMDialog dialog;
    /**
     * Built lazily on the first data, because TimeFormatter needs the view's context.
     */
    private ENMDefines.FormatHelper formatHelper;

    public RouteNavigationConsoleView(Context context) {
        super(context);
        init();
    }

    public RouteNavigationConsoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Order of these calls sets the vertical order: waypoint on top, speed in the middle, end
        // box at the bottom.
        wayPointView = addText(R.id.routeHdWayPoint);
        velocityView = addText(R.id.routeHdVelocity);
        endPointView = addText(R.id.routeHdEndPoint);
        wayPointView.setOnClickListener(view -> {
            if (canOpenDialog()) openDialog(new GPSToPointDialog(false, navigationData, getContext(), this));
        });
        endPointView.setOnClickListener(view -> {
            if (canOpenDialog()) openDialog(new GPSToPointDialog(true, navigationData, getContext(), this));
        });
        velocityView.setOnClickListener(view -> {
            if (canOpenDialog()) openDialog(new SpeedCogDialog(navigationData, getContext(), this));
        });
    }

    /**
     * A dialog opens only after data has arrived, since the dialogs are built from navigationData.
     * It also needs no other dialog showing, so rapid taps cannot stack dialogs.
     */
    private boolean canOpenDialog() {
        return navigationData != null && (dialog == null || !dialog.isShowing());
    }

    private void openDialog(ENMDialog newDialog) {
        dialog = newDialog;
        dialog.show();
    }

    private TextView addText(int id) {
        TextView view = new TextView(getContext());
        view.setId(id);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** The box under the console's right side; the map's lower controls stay above it. */
    public View getRightENMBoxBottom() {
        return endPointView;
    }

    public void setOnBottomShiftListener(OnBottomShiftListener listener) {
        bottomShiftListener = listener;
    }

    public void setOnUpdateMapControles(OnUpdatingMapControles listener) {
        updateMapControls = listener;
    }

    /**
     * Expects non-null data: its fields are read without a null check.
     */
    public void setNavigationData(RouteNavigationData data) {
        navigationData = data;
        // The target waypoint (empty while unknown) and the boat's speed in the user's unit.
        wayPointView.setText(data.waypointIndex != null ? data.waypointIndex.toString() : "");
        velocityView.setText(data.speed != null ? String.format(Locale.getDefault(), "%.1f", data.speed) : "");
        // The values to the route's end that the user chose, in the user's distance unit.
        if (formatHelper == null) {
            formatHelper = new ENMDefines.FormatHelper(new ShortDurationFormatter(), new TimeFormatter(getContext()),
                    new DegreeFormatter(0.33f, false), new LenghtLimitingFormatter());
        }
        // A new storage object is made on each update, so slot choices saved elsewhere are picked
        // up without a listener. The true argument selects the end box keys.
        NavigationDataStorage.SettingsDialogManager box = new NavigationDataStorage(getContext()).getSettingsDialogManager(true);
        StringBuilder end = new StringBuilder();
        for (ENMDefines.ROUTE_DATA_TYPE type : new ENMDefines.ROUTE_DATA_TYPE[]{box.getFirstDataType(), box.getSecondDataType(), box.getThirdDataType()}) {
            // Hidden slots are skipped and the rest are joined by two spaces. For example, the
            // defaults (length to end, time to end, don't show) give "length  time".
            if (type == ENMDefines.ROUTE_DATA_TYPE.ROUTE_DONT_SHOW) continue;
            end.append(end.length() > 0 ? "  " : "").append(type.formatValue(data, formatHelper));
        }
        // With no length to the end, the box is blanked rather than showing a partial line.
        endPointView.setText(data.lengthToEnd == null ? "" : end.toString());
        // An open dialog gets the same data on every update, so it stays live.
        if (dialog != null) dialog.bindData(data);
    }

    @Override
    public void onSettingsChanged(HashMap newValues) {
        // Redraws with the last data; before any data arrives there is nothing to redraw.
        if (navigationData != null) setNavigationData(navigationData);
    }

    @Override
    public void onDialogDismissed() {
        dialog = null;
    }

    @Override
    public boolean onPreDraw() {
        // A console that is not shown takes no room, so the map is told to shift by 0.
        int shift = isShown() ? getHeight() : 0;
        if (shift != lastShift) {
            lastShift = shift;
            if (bottomShiftListener != null) bottomShiftListener.onBottomShift(shift);
            if (updateMapControls != null) updateMapControls.onControlsLayoutChanged();
        }
        // True lets the draw go ahead; this listener only watches the height.
        return true;
    }
}
