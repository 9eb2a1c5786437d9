/*
 * Lets the user order and select boating activities in a circle selector panel. The panel's layout
 * manager reaches the shared activities list only through the controller, which can also rewrite
 * each item's sortOrder from the panel's view order and sort the list. Repository data is observed
 * through the view lifecycle, and onStop turns the list back into UserActivity records, serializes
 * them to JSON and sends them to UVMiddleware.
 */
package it.brinotor.settings.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;

import it.brinotor.appmenu.api.AppMenuFragment;
import it.brinotor.posidonia.compose.bar.NavigationIconType;
import it.brinotor.posidonia.compose.bar.TopBarKt;
import it.brinotor.settings.circleselector.CircleSelectorPanelLayout;
import it.brinotor.settings.circleselector.CircleSelectorPanelLayoutManager;
import it.brinotor.settings.circleselector.CircleSelectorView;
import it.brinotor.singleAppMarineLakesHD.R;

import java.util.ArrayList;
import java.util.Collections;

import kotlinx.serialization.json.Json;

import unnamed.ConsentsObserver;
import unnamed.ToolbarBackListener;

import uv.middleware.UVMiddleware;

/**
 * Lets the user pick and order activities in a circle selector panel. When the page stops, the current
 * selection is pushed to UVMiddleware.
 */
public class NavActivitiesFragment extends AppMenuFragment {

    /**
     * Its activitiesLiveData is observed in onViewCreated.
     */
    public final ActivitiesRepositorySDK repository = new ActivitiesRepositorySDK();
    /**
     * One live list shared by the controller, which the layout manager uses, and by onStop, so
     * reordering and selection changes reach the update sent on stop.
     */
    public final ArrayList<NavActivity> activities = new ArrayList<>();
    /**
     * Null until onViewCreated builds it.
     */
    public CircleSelectorPanelLayoutManager layoutManager;

    /** The page's arguments: whether its title bar closes instead of going back, and the opener's tag. */
    public static Bundle buildArgs(boolean closeButton, String tag) {
        Bundle args = new Bundle();
        args.putBoolean("close_button", closeButton);
        // For example buildArgs(true, "menu") stores close_button=true and tag="menu".
        args.putString("tag", tag);
        return args;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nav_activities, container, false);
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Keeps the list's current order; name, label and image path are copied from the wrapped
        // record, but the selected flag comes from the NavActivity, since the panel toggles that.
        final ArrayList<UserActivity> updatedActivities = new ArrayList<>();
        for (final NavActivity activity : activities) {
            updatedActivities.add(new UserActivity(
                    activity.userActivity.name,
                    activity.userActivity.localizedLabel,
                    activity.userActivity.imagePath,
                    activity.selected
            ));
        }

        // Encodes the wrapper with its generated kotlinx serializer and hands the JSON string to
        // the middleware.
        UVMiddleware.UpdateActivities(Json.Default.encodeToString(RepositoryNotification.Companion.serializer(), new RepositoryNotification(updatedActivities)));
    }

    @Override
    public final void onViewCreated(final @NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ComposeView titleBar = view.findViewById(R.id.titleBar);
        if (titleBar != null) {
            TopBarKt.setupTopBar(titleBar, getString(R.string.boat_settings_activities), null, NavigationIconType.BACK, new ToolbarBackListener(this, 18));
        }

        // Setup the panel layout manager.
        CircleSelectorPanelLayout panelLayout = view.findViewById(R.id.Fragment_NavActivities_Panel);
        // controller is already set here, because field initializers run when the fragment is
        // constructed, before any lifecycle callback.
        layoutManager = new CircleSelectorPanelLayoutManager(panelLayout, controller);

        // Tied to the view lifecycle, so the observer stops when the view is destroyed, not when
        // the fragment is.
        repository.activitiesLiveData.observe(getViewLifecycleOwner(), new ConsentsObserver(this, 9));
    }

    /**
     * sortActivities reads layoutManager, so it must not run before onViewCreated has assigned it.
     */
    public final CircleSelectorPanelLayoutManager.Controller controller = new CircleSelectorPanelLayoutManager.Controller() {
        @Override
        public final ArrayList getActivities() {
            return activities;
        }

        @Override
        public final void sortActivities() {
            // An activity's new sortOrder is the index of its view among the panel's circle views;
            // an activity with no view keeps its previous sortOrder. For example, a view third in
            // the panel gives 2.
            for (final NavActivity activity : activities) {
                final CircleSelectorPanelLayout panelLayout = layoutManager.panelLayout;
                final CircleSelectorView view = panelLayout.findViewForItem(activity);
                final int order;
                if (view == null) {
                    order = -1;
                } else {
                    order = panelLayout.circleViews.indexOf(view);
                }
                if (order >= 0) {
                    activity.sortOrder = order;
                }
            }

            // Sorts by NavActivity.compareTo, so every item needs a non-null sortOrder by now;
            // Collections.sort is stable, so equal orders keep their current relative position.
            Collections.sort(activities);
        }
    };
}
