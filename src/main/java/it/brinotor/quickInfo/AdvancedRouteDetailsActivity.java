/*
 * Shows the details of one route in a dialog-style activity. The route is either the live
 * RouteManager.route or a Route rebuilt from the database record named by the "dbId" extra. When
 * the live route is used, the activity registers itself and simpleRouteModeListener with
 * RouteManager in onCreate and removes both in onDestroy. A RouteDetailsFragment hosts the details
 * view. Share requests place a share-flow fragment into a FrameLayout made in onStart, and the
 * back callback offers each press to that share flow first and then to the route-name check.
 */
package it.brinotor.quickInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import it.brinotor.BrinotorApplication;
import it.brinotor.common.DBUtils;
import it.brinotor.common.RouteGeoItem;
import it.brinotor.common.Utils;
import it.brinotor.common.header.HeaderRouteRepository;
import it.brinotor.common.header.VisibilityWidgetFragment;
import it.brinotor.enm.routedetails.RouteDetailsContainer;
import it.brinotor.enm.routedetails.RouteDetailsHeaderView;
import it.brinotor.enm.routedetails.RouteDetailsView;
import it.brinotor.hd.DialogActivity;
import it.brinotor.resources.databinding.VisibilityWidgetFragmentBinding;
import it.brinotor.route.RouteManager;
import it.brinotor.route.interfaces.OnRouteChangeListener;
import it.brinotor.route.interfaces.OnSimpleRouteModeChangedListener;
import it.brinotor.settings.SettingsData;
import it.brinotor.sharedata.ShareFlowContainerFragment;
import it.brinotor.sharedata.ShareFlowFragment;
import it.brinotor.sharedata.ShareFlowMode;
import it.brinotor.sharedata.ShareFlowStyle;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.GRMNLog;

import java.util.ArrayList;

import unnamed.InsetsListener;

import uv.middleware.UVMiddleware;
import uv.models.Route;
import uv.models.SearchResult;

public class AdvancedRouteDetailsActivity extends DialogActivity implements RouteDetailsContainer, OnRouteChangeListener {

    /**
     * Fallback for the "activeleg" extra when the intent carries no extras at all.
     */
    public static final int NO_LEG = 0;
    public Route route;
    /**
     * True when route is the shared RouteManager.route; it decides whether listeners are
     * registered and removed, and whether updateRoute does anything.
     */
    public boolean routeFromManager = false;
    public RouteDetailsFragment detailsFragment;
    public FrameLayout containerLayout;
    /**
     * Stays -1 unless the intent supplies a "dbId" extra.
     */
    public int dbId;
    /**
     * Kept so that the factory's route id, container and route can seed the details fragment, and
     * so the fragment manager can rebuild fragments after recreation.
     */
    public RouteDetailsFragmentFactory fragmentFactory;
    /** Set when the app was not initialised and the screen hands over to the start instead. */
    public boolean notInitialized = false;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle bundle = getIntent().getExtras();
        // -1 means no database record was requested.
        dbId = -1;
        if (null != bundle) {
            if (bundle.containsKey("dbId"))
                dbId = bundle.getInt("dbId", -1);
        }

        // The live route is used only while routing is enabled, in three cases: no managed id and
        // no dbId; a managed id of 0 or more and no dbId; or a dbId equal to the managed id. For
        // example, routeId 5 with dbId -1 uses the manager, while routeId 5 with dbId 7 loads
        // record 7 from the database.
        if (RouteManager.routeStatus.isEnabled()) {
            if ((-1 == RouteManager.routeId && -1 == dbId)
                    || (RouteManager.routeId >= 0 && -1 == dbId)
                    || RouteManager.routeId == dbId) {
                routeFromManager = true;
            }
        }
        if (!routeFromManager) {
            // load the route stored in the DB under dbId
            Route res = null;
            // With no dbId and no live route, res stays null; route is then null and the activity
            // finishes once initialisation has started.
            if (-1 == dbId) {
                GRMNLog.Companion.error("RouteManager", "getRouteFromId:Invalid id " + dbId);
            } else {
                RouteGeoItem routeItem = DBUtils.getRouteGeoItem(this, dbId);
                if (null == routeItem) {
                    GRMNLog.Companion.error("RouteManager", "getRouteFromId:Failed to read DB");
                } else {
                    res = new Route();
                    // The total must be computed before totalDistance is read on the next lines.
                    routeItem.computeTotalDistance();
                    res.name = routeItem.getName();
                    res.distance = routeItem.totalDistance;
                    res.loadWaypoints(routeItem.waypoints);

                    try {
                        // Consumption is eta / 3600 times the fuel consumption setting. For
                        // example, eta 7200 with a setting of 10 gives 7200 / 3600 * 10 = 20. If a
                        // NumberFormatException is thrown, consumption keeps whatever value the
                        // new Route already had and a warning is logged.
                        res.consumption = res.eta / 3600.0f * SettingsData.getInstance().getFuelConsumption();
                    } catch (final NumberFormatException nfe) {
                        GRMNLog.Companion.warn("RouteManager", "getRouteFromId: " + nfe.toString());
                    }
                }
            }
            route = res;
        } else {
            route = RouteManager.route;
            // These registrations are undone in onDestroy under the same routeFromManager check.
            RouteManager.addRouteChangeListener(this);
            RouteManager.addRouteModeListener(simpleRouteModeListener);
            // The search from the last waypoint starts only when the route is not marked as
            // interacting.
            if (!route.interacting)
                RouteManager.searchAtLastWaypoint(route);
        }

        // The factory must be installed before super.onCreate, because the fragment manager
        // restores saved fragments during that call and needs the factory to build them. The route
        // id comes from looking up the current middleware route UUID in the database.
        fragmentFactory = new RouteDetailsFragmentFactory(DBUtils.getIdByUuid(this, UVMiddleware.getRouteUuid()), this, route);
        getSupportFragmentManager().setFragmentFactory(fragmentFactory);
        super.onCreate(savedInstanceState);

        // With notInitialized set, no content view or details fragment is created, and onResume,
        // onActivityResult and the second half of onDestroy all return early.
        if (!BrinotorApplication.initStarted) {
            notInitialized = true;
            handleAppNotInitialized();
        }
        else
        {
            // route is null when no live route applies and the dbId was -1 or its database read
            // failed.
            if (route == null) {
                finish();
                return;
            }
            setContentView(R.layout.advanced_route_details_activity_layout);

            Bundle extras = getIntent().getExtras();
            int activeLeg = extras != null ? extras.getInt("activeleg") : NO_LEG;
            // On a fresh start the fragment is committed with commitNow, so detailsFragment is
            // attached before any callback uses it. After recreation the restored instance is
            // found by its class-name tag, which is the same tag used when it was added.
            if (savedInstanceState == null) {
                detailsFragment = new RouteDetailsFragment(fragmentFactory.getRouteId(), fragmentFactory.getRouteDetailsContainer(), fragmentFactory.getRoute());
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.route_details_fragment_container, detailsFragment , detailsFragment.getClass().getName());
                transaction.commitNow();
            } else {
                detailsFragment = (RouteDetailsFragment) getSupportFragmentManager().findFragmentByTag(RouteDetailsFragment.class.getName());
            }

            // Back presses are handled in order: first the open share flow's view model; if it
            // declines, the share fragment is closed; otherwise the route-name check runs.
            this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    var shareFragment = getSupportFragmentManager().findFragmentByTag("SHARE_FRAGMENT_TAG");
                    var backHandled = false;
                    if (shareFragment instanceof ShareFlowContainerFragment) {
                        // share flow fragment is open, handle back press inside it
                        var childFragment = ((ShareFlowContainerFragment) shareFragment).getChildFragmentManager().findFragmentByTag("SHARE_FLOW_FRAGMENT_TAG");
                        // The child is assumed to be a ShareFlowFragment under
                        // "SHARE_FLOW_FRAGMENT_TAG"; a fragment of another type would fail this
                        // cast.
                        backHandled = ((ShareFlowFragment)childFragment).getViewModel().onBackPressed();
                        if (!backHandled) {
                            // share flow fragment did not handle the back press, close the share fragment
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.remove(shareFragment);
                            transaction.commitNow();
                            // get route id
                            detailsFragment.routeId = DBUtils.getIdByUuid(AdvancedRouteDetailsActivity.this, UVMiddleware.getRouteUuid());
                            detailsFragment.getHeaderDataFragment().setSelectedId(detailsFragment.routeId);
                            backHandled = true;
                        }
                    }
                    // If updateRouteName returns false, or the view is null, the press is used up
                    // here and the activity stays open.
                    if (!backHandled) {
                        boolean routeNameUpdated = detailsFragment.routeDetailsView != null && detailsFragment.routeDetailsView.updateRouteName();
                        GRMNLog.Companion.debug("AdvancedRouteDetailsActivity", "Called updateRouteName() with result: " + routeNameUpdated);
                        if (routeNameUpdated) {
                            // The callback is switched off for one re-dispatch so the next handler
                            // performs the real back navigation, then switched on again so later
                            // presses come back here.
                            setEnabled(false);
                            getOnBackPressedDispatcher().onBackPressed();
                            setEnabled(true);
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void onDestroy() {
        // The fragment is removed only if it is still registered. commitAllowingStateLoss is used
        // because instance state may already have been saved by the time the activity is
        // destroyed.
        if (detailsFragment != null && getSupportFragmentManager().findFragmentByTag(RouteDetailsFragment.class.getName()) != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(detailsFragment);
            transaction.commitAllowingStateLoss();
        }
        super.onDestroy();
        // Only listeners that onCreate actually added are removed.
        if (routeFromManager) {
            RouteManager.removeRouteModeListener(simpleRouteModeListener);
            RouteManager.removeRouteChangeListener(this);
        }
        // Without initialisation no details fragment or view was ever built, so there is nothing
        // more to unregister.
        if (notInitialized) return;
        if (detailsFragment != null) {
            RouteDetailsView detailsView = detailsFragment.routeDetailsView;
            if (detailsView != null) {
                // The details view is detached from unit-change and route-change notifications so
                // they stop reaching it after destruction.
                SettingsData.getInstance().removeOnUnitsChangedListener(detailsView);
                RouteManager.removeRouteChangeListener(detailsView);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (notInitialized) return;
        updateRoute();
    }

    public final void updateRoute(){
        // Only the live route is resynced. The view always gets the current RouteManager.route,
        // but header data is reloaded only when that route is not equal to the repository's route.
        if (routeFromManager) {
            route = RouteManager.route;
            detailsFragment.routeDetailsView.setRoute(route);
            if(detailsFragment != null) {
                HeaderRouteRepository repository = detailsFragment.headerRouteRepository;
                if (!route.equals(repository.getRoute())) {
                    repository.setRoute(route);
                    detailsFragment.getHeaderDataFragment().loadData();
                }
            }
        }
    }

    @Override
    public final void onActivityResult( int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 102 with result 103 or 104 refreshes the view and rebuilds the header
        // from the view's own route.
        if (!notInitialized && requestCode == 102 && (resultCode == 103 || resultCode == 104)) {
            detailsFragment.routeDetailsView.refreshView();
            RouteDetailsView detailsView = detailsFragment.routeDetailsView;
            RouteDetailsHeaderView.updateHeader(detailsView.headerView, detailsView.route);
        }
    }

    @Override
    public final void onShareRequested(ShareFlowMode mode) {
        // When the name check returns true, the edited text from the shared route view model is
        // copied into route.name before sharing.
        if (detailsFragment.routeDetailsView.updateRouteName())
            route.name = String.valueOf(detailsFragment.getSharedRouteViewModel().getText().getValue());

        // only when no dialog is showing
        RouteDetailsView view = detailsFragment.routeDetailsView;
         // A share request is ignored while either the edit dialog or the confirm dialog is
         // showing.
         if ((view.editDialog == null || !view.editDialog.isShowing())
                  && (view.confirmDialog == null || !view.confirmDialog.isShowing())) {

            // The share flow gets a one-element list holding the database id of the current
            // middleware route UUID.
            ArrayList<Long> voyageIds = new ArrayList<Long>(1);
            voyageIds.add((long) DBUtils.getIdByUuid(this, UVMiddleware.getRouteUuid()));
            final Fragment shareFragment =  ShareFlowContainerFragment.Companion.newInstance(ShareFlowStyle.MENU, mode, voyageIds);
            //show the share fragment
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The target is the FrameLayout made in onStart. The "SHARE_FRAGMENT_TAG" tag is what
            // the back callback looks up.
            transaction.replace(containerLayout.getId(), shareFragment, "SHARE_FRAGMENT_TAG");
            transaction.commitNow();
             Bundle eventData = new Bundle();
            // The analytics source is "visibility_widget" for CHANGE_VISIBILITY and "detail" for
            // every other mode.
            if (mode == ShareFlowMode.CHANGE_VISIBILITY) {
                eventData.putString("source", "visibility_widget");
            } else {
                eventData.putString("source", "detail");
            }
             eventData.putString("item_name", "route");
            BrinotorApplication.getEventLogger().logEvent("share_button_tap", eventData);
        }
    }

    @Override
    public void onRouteUpdated(SearchResult result) {
        // Search results from RouteManager go straight to the details view.
        detailsFragment.routeDetailsView.setSearchResult(result);
    }


    @Override
    public void onRouteCleared() {
        // A cleared route is handled like any other change: updateRoute reloads it from
        // RouteManager.
        updateRoute();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public SettingsData getSettings() {
        return SettingsData.getInstance();
    }

    /**
     * Entering simple route mode turns off the share button and the visibility widget and clears
     * its pendingLoad flag. Exiting reverses all three. Each route change resyncs through
     * updateRoute.
     */
    public final OnSimpleRouteModeChangedListener simpleRouteModeListener = new OnSimpleRouteModeChangedListener() {
        @Override
        public void onSimpleRouteModeEntered(boolean hasInteraction) {
            detailsFragment.routeDetailsView.setShareButtonEnabled(false);
            VisibilityWidgetFragment headerFrag = detailsFragment.getHeaderDataFragment().visibilityWidgetFragment;
            // The widget fragment and its binding may not exist yet, so each is null-checked
            // before use.
            if ( headerFrag != null) {
                headerFrag.pendingLoad = false;
                VisibilityWidgetFragmentBinding binding = headerFrag.binding;
                if (binding != null) {
                    Utils.setViewEnabled(binding.getRoot(), false);
                }
            }
        }
        @Override
        public void onSimpleRouteModeExited(boolean hasInteraction) {
            detailsFragment.routeDetailsView.setShareButtonEnabled(true);
            VisibilityWidgetFragment headerFrag = detailsFragment.getHeaderDataFragment().visibilityWidgetFragment;
            if (headerFrag != null) {
                headerFrag.pendingLoad = true;
                VisibilityWidgetFragmentBinding binding = headerFrag.binding;
                if (binding != null) {
                    Utils.setViewEnabled(binding.getRoot(), true);
                }
            }
        }
        @Override
        public void onSimpleRouteChanged() {
            updateRoute();
        }
    };

    @Override
    public final void onStart() {
        super.onStart();
        // The container is created only once per activity instance, and gets a generated id so
        // fragment transactions can target it. It is added inside route_details_fragment_container
        // and given its own window-insets listener.
        if (containerLayout == null) {
            containerLayout = new FrameLayout(this);
            containerLayout.setId(View.generateViewId());
            ((ViewGroup) findViewById(R.id.route_details_fragment_container)).addView(containerLayout);
            ViewCompat.setOnApplyWindowInsetsListener(containerLayout, new InsetsListener(this, 2));
        }
    }
}
