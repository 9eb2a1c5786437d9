/*
 * Positions map overlay controls (search button, zoom, scale and distance button, track console,
 * right ENM box) with margins that depend on whether the route navigation and track consoles are
 * visible. Recomputation runs from onPreDraw, either when onControlsLayoutChanged has set
 * layoutPending or when the map view's size differs from the last recorded size. The size type
 * passed in is stored, so pre-draw reruns reuse the latest one. routeConsoleView, mapView and
 * trackConsoleManager must be set before any of these methods run.
 */
package it.brinotor;

import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewTreeObserver;

import it.brinotor.common.Utils;
import it.brinotor.enm.RouteNavigationConsoleView;
import it.brinotor.navconsole.TrackConsoleManager;
import it.brinotor.route.RouteManager;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.wifish.WiFishController;

public class HDConsoleLayoutManager
        implements RouteNavigationConsoleView.OnUpdatingMapControles,
            TrackConsoleManager.OnVisibilityChangedListener,
            ViewTreeObserver.OnPreDrawListener {
    public int lastWidth;
    public int lastHeight;
    public boolean layoutPending;
    public WiFishController.WiFishSizeType wiFishSizeType;
    public RouteNavigationConsoleView routeConsoleView;
    public View mapView;
    public TrackConsoleManager trackConsoleManager;

    /**
     * A null view is ignored. Params are reassigned only when a margin differs, so an unchanged
     * view triggers no new layout request. The view's params must be MarginLayoutParams.
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            final MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            if (lp.leftMargin != left
                    || lp.topMargin != top
                    || lp.rightMargin != right
                    || lp.bottomMargin != bottom) {

                lp.setMargins(left, top, right, bottom);
                view.setLayoutParams(lp);
            }
        }
    }

    @Override
    public final void onControlsLayoutChanged() {
        // Ensures the next pre-draw recomputes even if the map size has not changed.
        layoutPending = true;
        mapView.requestLayout();
    }

    public final void updateConsoleLayout(WiFishController.WiFishSizeType wiFishSizeType) {
        this.wiFishSizeType = wiFishSizeType;
        final RouteNavigationConsoleView cv = this.routeConsoleView;
        final View routeVelocityView = cv.findViewById(R.id.routeHdVelocity);
        final View routeWayPointView = cv.findViewById(R.id.routeHdWayPoint);
        final View rightENMBox = cv.getRightENMBoxBottom();
        final TrackConsoleManager tm = this.trackConsoleManager;
        final View trackConsole = tm.consoleView;
        final View mv = this.mapView;
        final View searchButton = mv.findViewById(R.id.searchButton);
        final View zoomView = mv.findViewById(R.id.zoomup);
        final View scaleAndDistanceButton = mv.findViewById(R.id.distanceButtonAndScaleLayout);
        final View updateMapAvailable = mv.findViewById(R.id.downloadContainer);
        final View internetStatusContainer = mv.findViewById(R.id.lower_container);

        // All spacing below uses 16 dp converted to pixels.
        int margin = Utils.dpToPx(16);


        if (cv.isShown()) {
            if (tm.isConsoleVisible()) {
                // Puts the search button below the track console: console height plus two margins
                // plus the lateral dimen. For example, 200 + 96 + 24 gives 320 when the margin is
                // 48 px.
                int distFromTop = trackConsole.getHeight() + margin * 2
                    + BrinotorApplication.getAppContext().getResources()
                    .getDimensionPixelSize(R.dimen.track_console_hd_lateral_margin);
                setViewMargins(searchButton, margin, distFromTop, 0, 0);
                // The velocity view is hidden while the track console takes its corner and shown
                // again otherwise. Visibility is changed only when it differs.
                if (routeVelocityView.getVisibility() != View.GONE) routeVelocityView.setVisibility(View.GONE);

                setViewMargins(trackConsole, margin, margin, 0, 0);
            } else {
                setViewMargins(searchButton, margin, routeVelocityView.getHeight() + margin * 2,0, 0);
                if (routeVelocityView.getVisibility() != View.VISIBLE) routeVelocityView.setVisibility(View.VISIBLE);
            }
            // The zoom control sits below the waypoint view, with one margin above and one below
            // it.
            setViewMargins(zoomView, 0, routeWayPointView.getHeight() + margin * 2, margin, 0);

            // Phones stop here, so the bottom-edge adjustments apply only on tablets.
            if (!BrinotorApplication.isTablet()) {
                return;
            }

            MarginLayoutParams lp;
            lp = (MarginLayoutParams) rightENMBox.getLayoutParams();
            // The bottom margin clears the ENM box: its height, one margin and its own bottom
            // margin. It is reduced by the download banner when that is visible and increased by
            // the status bar when that is visible. For example, 150 + 48 + 0 − 0 + 60 gives 258.
            int distFromBottom = rightENMBox.getHeight() + margin + lp.bottomMargin;
            if(updateMapAvailable.getVisibility() == View.VISIBLE)
                distFromBottom -= updateMapAvailable.getHeight();

            if(internetStatusContainer.getVisibility() == View.VISIBLE) {
                distFromBottom += internetStatusContainer.getHeight();
            }
            setViewMargins(scaleAndDistanceButton, 0, 0, 0, distFromBottom);

            // Make room for the sonar graph
            if (WiFishController.isActive()
                    && RouteManager.routeStatus.isNavigating()
                    && (wiFishSizeType==WiFishController.WiFishSizeType.BIG
                        || wiFishSizeType==WiFishController.WiFishSizeType.FULL)) {
                final int graphHeight = (int)BrinotorApplication.getAppResources().getDimension(R.dimen.sonar_graph_height);
                final int hOffset = Utils.dpToPx(5);

                lp = (MarginLayoutParams) rightENMBox.getLayoutParams();
                lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, hOffset + graphHeight);
                rightENMBox.setLayoutParams(lp);
            }
        } else {
            if (tm.isConsoleVisible()) {
                setViewMargins(searchButton, margin, margin, 0, 0);
                // Without the route console, the track console sits to the right of the search
                // button in the top row.
                setViewMargins(trackConsole, searchButton.getWidth() + margin * 2,margin, 0, 0);
            } else {
                setViewMargins(searchButton, margin, margin,0, 0);
            }
            setViewMargins(zoomView, 0, margin, margin, 0);

            if (!BrinotorApplication.isTablet())
                return;
            // Without the route console, the scale button only clears the status bar, and its
            // margin is zero when that bar is hidden.
            int distFromBottom = 0;
            if(internetStatusContainer.getVisibility() == View.VISIBLE) {
                distFromBottom += internetStatusContainer.getHeight();
            }
            setViewMargins(scaleAndDistanceButton, 0, 0, 0, distFromBottom);
        }
    }

    @Override public final boolean onPreDraw() {
        final View mv = this.mapView;

        boolean layout = layoutPending;
        // With nothing pending and an unchanged map size, the draw proceeds untouched.
        if (!layout && lastWidth == mv.getWidth() && lastHeight == mv.getHeight())
            return true;

        updateConsoleLayout(wiFishSizeType);
        layoutPending = false;
        lastWidth = mv.getWidth();
        lastHeight = mv.getHeight();
        // Returning false cancels this frame, so the new margins are laid out before anything is
        // drawn.
        return false;
    }
}
