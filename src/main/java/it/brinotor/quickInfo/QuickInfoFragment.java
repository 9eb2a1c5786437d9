/*
 * Shows, in a bottom-sheet page, the list of map items found at a tapped point, decoded from a
 * JSON search result. onCreate takes the JSON and tap coordinates from the activity-scoped
 * QuickInfoViewModel when the host is MainActivity, or from fragment arguments otherwise. If
 * application initialization has not started, it relaunches the app instead and sets launchingApp,
 * so later callbacks skip their work. onCreateView builds the item list and watches stored tracks
 * for changes; onViewCreated posts showItems to attach the adapter, and row taps go to
 * QuickInfoHelper.showQuickInfo.
 */
package it.brinotor.quickInfo;

import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;

import it.brinotor.MainActivity;
import it.brinotor.BrinotorApplication;
import it.brinotor.common.GeoItems;
import it.brinotor.common.RouteGeoItem;
import it.brinotor.common.TrackItem;
import it.brinotor.common.bottomsheet.BottomsheetBasePage;
import it.brinotor.posidonia.compose.bar.NavigationIconType;
import it.brinotor.posidonia.compose.bar.TopBarKt;
import it.brinotor.providers.GeoItemsContentProvider;
import it.brinotor.quickInfo.model.QuickInfoUiState;
import it.brinotor.quickInfo.viewmodels.QuickInfoViewModel;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.GRMNLog;

import java.util.Vector;

import kotlin.Unit;

import uv.middleware.UVMiddleware;
import uv.models.SearchElement;
import uv.models.SearchResult;

public class QuickInfoFragment extends Fragment implements BottomsheetBasePage, AdapterView.OnItemClickListener, View.OnCreateContextMenuListener {

    /**
     * Set only when the relaunch intent was actually started; onResume and onDestroy test it to
     * skip showing the pin and unregistering the observer.
     */
    public boolean launchingApp = false;

    public String jsonString;

    /**
     * Raw Vector of GeoItems filled in onCreateView and handed to the adapter in showItems, so it
     * must be built before showItems runs.
     */
    public Vector items;

    public ListView listView;
    /**
     * Tap position, reused for the map pin in onResume, for the adapter's Point and for
     * showQuickInfo on row taps.
     */
    public int xCoord;
    public int yCoord;
    public QuickInfoAdapter adapter;
    /**
     * Created only in the initialized branch of onCreate; while launchingApp is true it stays
     * null.
     */
    public GeoItemObserver contentObserver;
    public boolean shareLiveLocation = false;

    public Bundle args = null;

    public QuickInfoViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!BrinotorApplication.initStarted) {

            GRMNLog.Companion.b("QuickInfoFragment", "onCreate - application not yet initialized");

            // The launch intent with FLAG_ACTIVITY_CLEAR_TOP restarts the app from its entry
            // activity; if the package has no launch intent, launchingApp stays false.
            PackageManager pm = getActivity().getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(getActivity().getPackageName());
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                BrinotorApplication.getContext().startActivity(launchIntent);

                launchingApp = true;
            }
        } else {

            MainActivity lMainActivity = getActivity() instanceof MainActivity ? (MainActivity) getActivity() : null;
            // Observer callbacks run on this handler, which is MainActivity's own handler when
            // hosted there and a main-looper handler otherwise.
            contentObserver = new GeoItemObserver(lMainActivity != null ? lMainActivity.getHandler() : new Handler(Looper.getMainLooper()));

            if (requireActivity() instanceof MainActivity) {
                // The ViewModel is scoped to the activity, so this reads the state another screen
                // stored before opening this page.
                viewModel = new ViewModelProvider(requireActivity()).get(QuickInfoViewModel.class);

                QuickInfoUiState state = (QuickInfoUiState) viewModel.getUiState();
                jsonString = state.getInfo();
                xCoord = state.getXMM();
                yCoord = state.getYMM();
                shareLiveLocation = state.isShareLiveLocation();
            } else {
                args = getArguments();
                jsonString = args.getString("quickinfojson", "");
                xCoord = args.getInt("XCoord");
                yCoord = args.getInt("YCoord");
                // Without the key, shareLiveLocation keeps its default of false.
                if (args.containsKey("share_live_location")) {
                    shareLiveLocation = args.getBoolean("share_live_location", false);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SearchResult si = null;
        try {
            // A parse failure is logged and leaves si null, which yields an empty list rather than
            // a crash.
            si = new Gson().fromJson(jsonString, SearchResult.class);
        } catch (Exception e) {
            GRMNLog.Companion.b("QuickInfoFragment", "Exception:" + e, e);
        }

        items = new Vector();
        // Example: elements for two routes and one marker give two items, the first route and the
        // marker; the second route is dropped.
        if (si != null && si.items != null && si.items.size() > 0) {
            String iconsPath = si.iconsPath;
            // Only the first route found is listed
            boolean hasRoute = false;
            for (SearchElement item : si.items) {
                GeoItems geoItem = QuickInfoHelper.fromSearchElement(item, iconsPath);
                // Elements that QuickInfoHelper cannot convert come back null and are skipped.
                if (geoItem != null) {
                    if (geoItem instanceof RouteGeoItem) {
                        if (!hasRoute) {
                            items.add(geoItem);
                            hasRoute = true;
                        }
                    } else {
                        items.add(geoItem);
                    }
                }
            }
        }

        // Only track items that have a database row (dbId above zero) are watched; for dbId 42 the
        // observed URI is the provider's content URI with /42 appended, with descendant changes
        // included.
        for (Object item : items) {
            if (item instanceof TrackItem) {
                GeoItems geoItem = (GeoItems) item;
                if (geoItem.dbId > 0) {
                    Uri tdbUri = ContentUris.appendId(GeoItemsContentProvider.CONTENT_URI.buildUpon(), geoItem.dbId).build();
                    GRMNLog.Companion.d("QuickInfoFragment", "Registering content observer for uri " + tdbUri);
                    this.getActivity().getContentResolver().registerContentObserver(tdbUri, true, contentObserver);
                }
            }
        }
        View view = inflater.inflate(R.layout.quickinfo_layout, container, false);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Highlights are cleared both here and in onResume, so leaving the page also removes them
        // from the map.
        UVMiddleware.resetHighlightViews();
        if (!launchingApp) {
            // Pairs with the registrations made in onCreateView; skipped when relaunching, since
            // no observer was ever created.
            this.getActivity().getContentResolver().unregisterContentObserver(contentObserver);
        } else {
            GRMNLog.Companion.d("QuickInfoFragment", "onResume: Going to splashscreen");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public State getState() {
        return State.POP;
    }

    @Override
    public Page getPage() {
        return Page.QUICKINFO;
    }

    @Override
    public void onResume() {

        super.onResume();
        UVMiddleware.resetHighlightViews();
        if (!launchingApp) {
            // Drops a pin with an empty label at the tap coordinates each time the page resumes.
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showPinAt(xCoord, yCoord, "");
            }
            // The adapter is null until showItems has run, so the first resume may skip this
            // refresh.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            GRMNLog.Companion.d("QuickInfoFragment", "onResume: Going to splashscreen");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listView = view.findViewById(R.id.quickinfo_listview);

        ComposeView composeView = view.findViewById(R.id.titleBar);
        if (composeView != null) {
            TopBarKt.setupTopBar(
                    composeView,
                    "",
                    null,
                    NavigationIconType.BACK,
                    () -> {
                        requireActivity().getOnBackPressedDispatcher().onBackPressed();
                        return Unit.INSTANCE;
                    }
            );
        }


        // Posting defers adapter setup to a later main-thread message, after onViewCreated
        // returns; items were already built in onCreateView.
        new Handler(Looper.getMainLooper()).post(this::showItems);
    }

    /** Lists the items under the tap; a tapped row opens its page. */
    public final void showItems() {
        // The post can run after the view or activity is gone, so it then does nothing.
        if (listView == null || getActivity() == null) {
            return;
        }
        // A new adapter is built on each call from the current items and tap point.
        adapter = new QuickInfoAdapter(items, false, null, requireActivity(), false, new android.graphics.Point(xCoord, yCoord));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        // Rows come from the Vector built in onCreateView, so each entry is a GeoItems.
        GeoItems item = (GeoItems) listView.getItemAtPosition(position);
        GRMNLog.Companion.d("QuickInfoFragment", "Clicked on " + item.getName());
        QuickInfoHelper.showQuickInfo(item, position, (MainActivity) getActivity(), viewModel, xCoord, yCoord, true);
    }

    /**
     * Callbacks arrive on MainActivity's handler, or on a main-looper handler for other hosts, so
     * adapter refreshes run on that handler's thread.
     */
    public class GeoItemObserver extends ContentObserver {

        public GeoItemObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (uri == null)
                return;

            // The last path segment is the dbId appended at registration and is passed as a string
            // to match the row to refresh.
            String id = uri.getLastPathSegment();
            // Exceptions from the refresh, including an adapter not yet set, are logged instead of
            // thrown.
            try {
                GRMNLog.Companion.d("QuickInfoFragment", "Update geoitem with id " + id);
                adapter.refreshItems(id);
            } catch (Exception e) {
                GRMNLog.Companion.b("QuickInfoFragment", "Exception " + e, e);
            }
        }

        /**
         * Notifications without a URI carry no item id, so they are ignored.
         */
        @Override
        public void onChange(boolean selfChange) {

        }
    }

}
