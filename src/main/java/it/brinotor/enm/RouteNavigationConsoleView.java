package it.brinotor.enm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import it.brinotor.formatter.ShortDurationFormatter;
import it.brinotor.map.RouteNavigationData;
import it.brinotor.singleAppMarineLakesHD.R;

/**
 * The route navigation console: the waypoint being steered to, the speed, and the box with the
 * data to the route's end. It tells the map when its height changes, so the controls above it move.
 */
public class RouteNavigationConsoleView extends LinearLayout implements ViewTreeObserver.OnPreDrawListener {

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
    private int lastShift = -1;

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
        wayPointView = addText(R.id.routeHdWayPoint);
        velocityView = addText(R.id.routeHdVelocity);
        endPointView = addText(R.id.routeHdEndPoint);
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

    public void setNavigationData(RouteNavigationData data) {
        navigationData = data;
        // The target waypoint (empty while unknown) and the boat's speed in the user's unit.
        wayPointView.setText(data.waypointIndex != null ? data.waypointIndex.toString() : "");
        velocityView.setText(data.speed != null ? String.format(Locale.getDefault(), "%.1f", data.speed) : "");
        // The way left to the route's end, in the user's distance unit, and the time it takes.
        String unit = data.lengthUnits == 2 ? getContext().getString(R.string.nm) : data.lengthUnits == 3 ? "mi" : "km";
        endPointView.setText(data.lengthToEnd == null ? "" : String.format(Locale.getDefault(), "%.1f %s  %s",
                data.lengthToEnd, unit, new ShortDurationFormatter().format(data.timeToEnd)));
    }

    @Override
    public boolean onPreDraw() {
        int shift = isShown() ? getHeight() : 0;
        if (shift != lastShift) {
            lastShift = shift;
            if (bottomShiftListener != null) bottomShiftListener.onBottomShift(shift);
            if (updateMapControls != null) updateMapControls.onControlsLayoutChanged();
        }
        return true;
    }
}
