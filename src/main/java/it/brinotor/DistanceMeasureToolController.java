/*
 * Ties a map checkbox to the middleware's distance-measure tool. The constructor picks pixel
 * margins by device type and keeps them applied on layout. It then syncs the checkbox with
 * UVMiddleware.isMeasureToolEnabled and registers itself as the listener, and fetches view models
 * from the hosting MainActivity. Checking the box logs an analytics event, enables the tool at
 * screen centre if it is not already on, and shows it. Unchecking disables it.
 */
package it.brinotor;

import android.view.ViewGroup.MarginLayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.lifecycle.ViewModelProvider;

import it.brinotor.map.NavMapFragment;

import kotlin.jvm.internal.Reflection;

import uv.middleware.UVMiddleware;

public class DistanceMeasureToolController implements CompoundButton.OnCheckedChangeListener {

    public final NavMapFragment mapFragment;
    public final CheckBox checkBox;
    public final TideCurrentViewModel tideCurrentViewModel;
    public int measureIndex = -1;

    public final int lateralMargin;
    public final int verticalMargin;

    public DistanceMeasureToolController(NavMapFragment mapFragment, CheckBox checkBox) {
        // These are raw pixel values, not dp: tablets get 20 px sides and a 100 px top, other
        // devices 10 and 80.
        if (BrinotorApplication.isTablet()) {
            lateralMargin = 20;
            verticalMargin = 100;
        } else {
            lateralMargin = 10;
            verticalMargin = 80;
        }


        this.mapFragment = mapFragment;
        this.checkBox = checkBox;
        // The listener is never removed, so every layout pass sets the margins again when they
        // differ. The bottom margin reuses the lateral value.
        checkBox.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            MarginLayoutParams params = (MarginLayoutParams) checkBox.getLayoutParams();
            if (params.leftMargin == lateralMargin && params.topMargin == verticalMargin
                    && params.rightMargin == lateralMargin && params.bottomMargin == lateralMargin) {
                return; // set already: setting it again lays the view out again, endlessly
            }
            params.setMargins(lateralMargin,verticalMargin,lateralMargin,lateralMargin);
            checkBox.setLayoutParams(params);
        });
        // The state is set before the listener is attached, so this first sync logs no event and
        // makes no middleware call.
        this.checkBox.setChecked(UVMiddleware.isMeasureToolEnabled());
        this.checkBox.setOnCheckedChangeListener(this);

        // Both view models come from the activity's store. The cast requires the host activity to
        // be a MainActivity.
        MainActivityViewModel mainActivityViewModel = new ViewModelProvider((MainActivity) mapFragment.getActivity()).get(MainActivityViewModel.class);
        tideCurrentViewModel = new ViewModelProvider((MainActivity) mapFragment.getActivity()).get(TideCurrentViewModel.class);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        BrinotorApplication.getAnalytics().logEvent("distance_button_pressed");
        if (isChecked) {
            // An already enabled tool keeps its current position and is only shown again.
            if (!UVMiddleware.isMeasureToolEnabled()) {
                // The start point is the root view centre and the end point is 80 px to its right,
                // e.g. (540,960) to (620,960) on a 1080×1920 root.
                int x = (int) (buttonView.getRootView().getWidth() / 2.0);
                int y = (int) (buttonView.getRootView().getHeight() / 2.0);
                UVMiddleware.enableMeasureTool(x,y,x + 80,y);
            }
            UVMiddleware.showMeasureTool();
        } else {
            UVMiddleware.disableMeasureTool();
        }

    }
}
