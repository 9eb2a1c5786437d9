/*
 * Shows a list of saved map items, the plain favourites or, through subclasses, markers, tracks or
 * routes, and lets the user pick items to delete or share. filterItems starts a
 * FavouritesAsyncLoader, which queries through queryHelper on a background thread and orders rows
 * by filterType; any cached full list for the same table type and filter type is shown at once,
 * and onPostExecute swaps in the new list only when isListChanged finds a difference. The
 * selection lives in selectedItems, which the adapter shares, and edit mode lives in
 * editModeLiveData, whose observer calls resetEditMode to show or hide the delete/share bar.
 * Deletes run on a single-thread executor, unsharing shared items first when online, and post the
 * list update back to the main thread. Registrations are paired across the lifecycle:
 * onStart/onStop for UDS status, onResume/onPause for the archive broadcast, and
 * onViewCreated/onDestroyView for account callbacks.
 */
package it.brinotor.digitalSearch;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.brinotor.BrinotorApplication;
import it.brinotor.account.AccountManager;
import it.brinotor.account.abstractlayer.AbstractAccountManager;
import it.brinotor.appcommons.Constants;
import it.brinotor.appmenu.api.AppMenuController;
import it.brinotor.appmenu.api.AppMenuListFragment;
import it.brinotor.common.DBUtils;
import it.brinotor.common.GeoItems;
import it.brinotor.common.NavItem;
import it.brinotor.common.RouteGeoItem;
import it.brinotor.common.TrackItem;
import it.brinotor.common.Utils;
import it.brinotor.dialog.DialogsKt;
import it.brinotor.digitalSearch.highlight.MapItemsHighlighterForListView;
import it.brinotor.digitalSearch.route.AdvancedRouteSearch;
import it.brinotor.feature.Features;
import it.brinotor.location.NavLocationManager;
import it.brinotor.map.SavedData;
import it.brinotor.nativelib.NavManager;
import it.brinotor.nativelib.marineconnections.ShareControllerSdk;
import it.brinotor.nativelib.marineconnections.SharedItems;
import it.brinotor.posidonia.compose.bar.ActionIconType;
import it.brinotor.posidonia.compose.bar.NavigationIconType;
import it.brinotor.posidonia.compose.bar.TopBarKt;
import it.brinotor.providers.GeoItemsContentProvider;
import it.brinotor.quickInfo.CellAdapter;
import it.brinotor.quickInfo.CellView;
import it.brinotor.quickInfo.MarkerType;
import it.brinotor.quickInfo.QuickInfoAdapter;
import it.brinotor.route.RouteManager;
import it.brinotor.sharedata.ShareFlowContainerActivity;
import it.brinotor.sharedata.ShareFlowContainerFragment;
import it.brinotor.sharedata.ShareFlowMode;
import it.brinotor.sharedata.ShareFlowStyle;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.track.NUserTrack;
import it.brinotor.uds.UdsManager;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.ListenerListOwner;
import it.brinotor.utils.MercatorPoint;
import it.brinotor.utils.MoreOptionsHelper;
import it.brinotor.utils.NavAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Dispatchers;


import uv.middleware.UVMiddleware;

/**
 * Several methods check with instanceof for MarkersSearch, TracksSearch and AdvancedRouteSearch to
 * choose the table type, the title bar setup, the progress bar handling and the analytics item
 * name. As a listener it takes row check box changes into the selection, delete and share button
 * clicks, and UDS status changes, which refresh the sync text.
 */
public class FavouriteSearch extends AppMenuListFragment
        implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, UdsManager.UDSManagerStatusListener {

    /**
     * Filled from the "filter_ids" argument in onCreate. Each cursor row in the loader is passed
     * with this set to GeoItemsQueryHelper.matchesFilter before an item is built from it.
     */
    public HashSet filterIds = new HashSet();
    public QuickInfoAdapter quickInfoAdapter;
    public ListView listView;
    /**
     * Set in onViewCreated only when the "markerFromSearch" argument is true, from "mCenterX" and
     * "mCenterY" with -1 as the default for each; otherwise null. ensureAdapter sorts the first
     * list by distance to it and passes it to the adapter.
     */
    public Point centerPoint;
    /**
     * Inflated at most once per fragment instance; addFooter returns early once this is set, so
     * later logins or starts do not add a second footer.
     */
    public View footerView;
    public ProgressBar progressBar;
    public View deleteLayout;
    public AppCompatImageButton deleteButton;
    public AppCompatImageButton shareButton;
    /**
     * Last text from the title bar search field. An empty string loads the full list, and only
     * that result is written to GeoItemsListCache.
     */
    public String searchQuery = "";
    public TextView selectedCountText;
    public View.OnClickListener summaryClickListener;
    /**
     * tableType chooses how rows are turned into items in every loader branch: 0 builds markers, 2
     * routes, 3 tracks and 4 plain geo items (the date branch only). Any other value builds
     * nothing from a row.
     */
    public final GeoItemsQueryHelper queryHelper = new GeoItemsQueryHelper();
    /**
     * Created in onCreate. ensureAdapter hands this same Vector to the adapter, so changes here change
     * what the adapter shows as checked.
     */
    public Vector selectedItems;
    /**
     * At most one loader is active; filterItems cancels an unfinished one before starting the
     * next, and onDestroyView cancels it.
     */
    public FavouritesAsyncLoader loader;
    /**
     * One worker thread, so delete tasks run one at a time in the order confirmDelete submits them
     * and never on the main thread.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(task -> new Thread(task, "FavouriteSearch_thread"));
    /**
     * Used by deleteSelectedItems to move the adapter and selection changes from the worker thread
     * onto the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the delete confirmation dialog and later the progress dialog, so onDestroyView can
     * dismiss whichever is still showing.
     */
    public AlertDialog dialog = null;
    public boolean markerFromSearch = false;
    public TextView syncText;
    /**
     * Created in onCreate; onViewCreated and onStart call it, so it must exist before either runs.
     */
    public FavouriteSearchViewModel viewModel;

    /**
     * Null until the view model's shared items LiveData delivers a value; getSharedSelectedItems
     * reads it, so delete checks need it set.
     */
    public SharedItems sharedItems;

    public ComposeView composeTitleBar;

    /**
     * Attached only to the SearchView that onViewCreated creates for the plain favourites screen.
     * Every text change reloads the list; both methods return false, so the SearchView still does
     * its own default handling.
     */
    public final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public final boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public final boolean onQueryTextChange(String newText) {
            filterItems(newText);
            return false;
        }
    };

    /**
     * Holds an EditMode. onCreate sets it to false, toggleEditMode replaces it with a new EditMode
     * of the opposite value, and every change runs resetEditMode through EditModeObserver.
     */
    public final MutableLiveData editModeLiveData = new MutableLiveData();
    /**
     * Chooses the doInBackground branch by ordinal and is half of the cache key. eName is the
     * default; onViewCreated switches the plain favourites screen to eDate.
     */
    public ArchiveFilterSearchType filterType = ArchiveFilterSearchType.eName;
    public AbstractAccountManager.AccountManagerCallbacks accountCallbacks;
    /**
     * Created in onViewCreated only on large screens; every use checks it for null.
     */
    public MapItemsHighlighterForListView listHighlighter;

    /**
     * Registered in onResume and unregistered in onPause, so archive updates are handled only between those
     * two calls.
     */
    public final BroadcastReceiver archiveReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            onArchiveUpdated();
        }
    };

    /** Newest modification date first, for the date order. */
    public static final Comparator NEWEST_FIRST = new Comparator() {
        @Override
        public final int compare(Object o1, Object o2) {
            // Long.compare with the arguments swapped gives descending order, for example modDate
            // 200 sorts before 100, and avoids the overflow a subtraction of two longs could
            // cause.
            return Long.compare(((GeoItems) o2).modDate, ((GeoItems) o1).modDate);
        }
    };

    public FavouriteSearch() {
        // -2 matches no tableType branch, so no row becomes an item until onViewCreated or a
        // subclass sets a real table type.
        queryHelper.tableType = -2;
    }

    /**
     * Called from confirmDelete's worker task or from its unshare callback. Each selected item is
     * deleted in turn; the active route is disabled first if it is the one being deleted, and the
     * adapter is updated afterwards on the main thread.
     */
    public static void deleteSelectedItems(final FavouriteSearch search) {
        for (int i = 0; i < search.selectedItems.size(); i++) {
            GeoItems items = (GeoItems) search.selectedItems.elementAt(i);
            if (RouteManager.routeStatus.isEnabled() && RouteManager.routeId == items.dbId) {
                RouteManager.disableRoute();
            }
            boolean deleted = items.delete(search.getActivity());
            // The track file is removed only for type 3 items and only when the database delete
            // reported success, so a failed delete keeps the file.
            if (deleted && UdsManager.getItemType(items) == 3)
                Utils.deleteFile(((TrackItem) items).resolveTrackFile());
        }
        search.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                // Rows are removed by dbId, using the selection that is still intact at this
                // point; it is cleared just below.
                for (int i = 0; i < search.selectedItems.size(); i++) {
                    GeoItems items = (GeoItems) search.selectedItems.elementAt(i);
                    search.quickInfoAdapter.removeById(items.dbId);
                }
                // Clearing before toggleEditMode leaves the count text hidden and the buttons
                // disabled when updateSelectionCount runs inside it, and resetEditMode then finds
                // an empty selection.
                search.selectedItems.removeAllElements();
                search.toggleEditMode();
                search.quickInfoAdapter.toggleFlipped();
                search.quickInfoAdapter.notifyDataSetChanged();
                // When the last item is gone the screen closes instead of showing an empty list.
                if (search.quickInfoAdapter.items.size() == 0) {
                    search.closeScreen();
                }
            }
        });
    }

    /**
     * Returns true when the old list is null, the sizes differ, or any position differs in dbId,
     * name or icon; order counts, so [A, B] against [B, A] is a change. Other fields are not
     * compared, and newItems must not be null because its size is read whenever oldItems is
     * present.
     */
    public static boolean isListChanged(Vector oldItems, Vector newItems) {
        if (oldItems != null && oldItems.size() == newItems.size()) {
            for (int i = 0; i < oldItems.size(); i++) {
                if (((GeoItems) oldItems.get(i)).dbId != ((GeoItems) newItems.get(i)).dbId || !((GeoItems) oldItems.get(i)).getName().equals(((GeoItems) newItems.get(i)).getName()) || ((GeoItems) oldItems.get(i)).getIconResId() != ((GeoItems) newItems.get(i)).getIconResId()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Called by ensureAdapter after the adapter is built; here it builds nothing and returns null.
     */
    public CellAdapter createCellAdapter() {
        return null;
    }

    @Override
    public final void onEnabled() {
        // All four UDS status callbacks do the same refresh of the sync label, so any status
        // change updates it.
        Utils.refreshSyncText(syncText);
    }

    @Override
    public final void onDisabled() {
        Utils.refreshSyncText(syncText);
    }

    @Override
    public final void onSyncProgress() {
        Utils.refreshSyncText(syncText);
    }

    @Override
    public final void onSyncFinished() {
        Utils.refreshSyncText(syncText);
    }

    /**
     * doInBackground switches on ordinal(), not getValue(). The two agree here because the ids run
     * 0 to 6 in declaration order; reordering the constants would change which branch each type
     * runs.
     */
    public enum ArchiveFilterSearchType {
        eName(0),
        eType(1),
        eDate(2),
        eDistanceFromGps(3),
        eSpeed(4),
        eTime(5),
        eDistanceFromMapCenter(6);

        private final int enumId;

        ArchiveFilterSearchType(int enumId) {
            this.enumId = enumId;
        }

        public int getValue() {
            return this.enumId;
        }
    }

    @Override
    public boolean onBackPressed(boolean fromBackKey) {
        // Back is taken only while the adapter is in its flipped selection state; then selection
        // mode is left and true is returned. Otherwise false lets the caller handle back.
        if (this.quickInfoAdapter == null || !this.quickInfoAdapter.flipped) {
            return false;
        }
        this.quickInfoAdapter.toggleFlipped();
        toggleEditMode();
        return true;
    }

    /**
     * Request code 1357924680 is the one the share flow is started with in onClick. Other results
     * are handled only when resultCode is positive and an intent is present. 3, 5 and 7 are
     * forwarded unchanged, 4 carries a list position that is turned into coordinates, 1225342 goes
     * to the page that opened this one, and anything else is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1357924680) {
            // After a completed share, selection mode is left. Any other
            // result only re-syncs the UI with the current edit mode.
            if (resultCode == Activity.RESULT_OK) {
                this.quickInfoAdapter.toggleFlipped();
                toggleEditMode();
                return;
            }
            resetEditMode();
        } else if (resultCode > 0) {
            // Makes sure the adapter exists, because result 4 reads a row from it by position.
            ensureAdapter();
            if (intent != null) {
                // The nesting lets 5 and 7 fall through to the deliverResult call below, while
                // 1225342 is delivered inside and any other code returns without action.
                if (resultCode != 3) {
                    if (resultCode != 4) {
                        if (resultCode != 5) {
                            if (resultCode != 7) {
                                if (resultCode == 1225342) {
                                    deliverResult(resultCode, intent);
                                    return;
                                }
                                return;
                            }
                        }
                        deliverResult(resultCode, intent);
                    } else if (intent.hasExtra("Position")) {
                        Bundle extras = intent.getExtras();
                        int position = extras.getInt("Position");
                        GeoItems itemAtPos = (GeoItems) this.quickInfoAdapter.getItem(position);
                        if (itemAtPos != null) {
                            Intent gotoIntent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt("X", itemAtPos.getX());
                            bundle.putInt("Y", itemAtPos.getY());
                            gotoIntent.putExtras(bundle);
                            deliverResult(4, gotoIntent);
                            return;
                        }
                        closeScreen();
                    }
                } else {
                    deliverResult(3, intent);
                }
            }
        }
    }

    /**
     * Needs both the view and the activity, otherwise it does nothing. It stores the summary
     * listener that buildActionPairs reads, finds the selection count text that
     * updateSelectionCount needs, and draws the normal title bar with a menu action that does
     * nothing, back that closes the screen, the select/summary actions and the current search
     * text.
     */
    public final void setupToolbar(SearchView searchView, View.OnClickListener listener) {
        if (getView() == null || getActivity() == null) return;
        this.summaryClickListener = listener;
        getActivity().getLayoutInflater();
        this.selectedCountText = getView().findViewById(R.id.selected_items_text);

        if (composeTitleBar != null) {
            Pair[] actions = new Pair[]{TopBarKt.actionItem(ActionIconType.MENU,
                    new Function0<Unit>() {
                        @Override
                        public final Unit invoke() {
                            return null;
                        }
                    }
            )};
            TopBarKt.setTopBar(
                    composeTitleBar,
                    (getContext().getString(getTitleResId())),
                    null,
                    actions,
                    NavigationIconType.BACK,
                    closeAction(),
                    buildActionPairs(),
                    null,
                    (this.searchQuery == "") ? null : this.searchQuery,
                    null,
                    queryChangeAction()
            );
        }

        // Redraws the bar from the current edit mode, so a call made while selection mode is on
        // ends with the edit bar, not the one drawn above.
        updateTopBar();
    }

    /** Back in the title bar closes this page. */
    protected Function0<Unit> closeAction() {
        return () -> {
            closeScreen();
            return Unit.INSTANCE;
        };
    }

    /** Close in the edit bar leaves selection mode, as back does. */
    protected Function0<Unit> leaveEditModeAction() {
        return () -> {
            onBackPressed(false);
            return Unit.INSTANCE;
        };
    }

    /** Each change of the search field reloads the list for the new text. */
    protected Function1<String, Unit> queryChangeAction() {
        return query -> {
            searchQuery = query;
            filterItems(query);
            return Unit.INSTANCE;
        };
    }

    /**
     * Does nothing while editModeLiveData holds no value. Otherwise it draws the normal bar with
     * search, or the edit bar with a select-all/deselect-all action and a close button that leaves
     * selection mode.
     */
    public void updateTopBar() {
        EditMode editMode = ((EditMode) this.editModeLiveData.getValue());
        if (editMode == null) return;

        if (!editMode.enabled) {

            Pair[] actions = new Pair[]{TopBarKt.actionItem(ActionIconType.MENU,
                    new Function0<Unit>() {
                        @Override
                        public final Unit invoke() {
                            return null;
                        }
                    }
            )};
            TopBarKt.setTopBar(
                    composeTitleBar,
                    (getContext().getString(getTitleResId())),
                    null,
                    actions,
                    NavigationIconType.BACK,
                    closeAction(),
                    buildActionPairs(),
                    null,
                    (this.searchQuery == "") ? null : this.searchQuery,
                    null,
                    queryChangeAction()
            );
        } else {
            // The icon follows the counts. Example: 3 of 3 selected shows DESELECTALL and a tap
            // empties the selection; 2 of 3 shows SELECTALL and a tap leaves all 3 selected.
            Pair[] editModePair = new Pair[]{TopBarKt.actionItem(selectedItems.size() == quickInfoAdapter.items.size() ? ActionIconType.DESELECTALL : ActionIconType.SELECTALL,
                    new Function0<Unit>() {
                        @Override
                        public final Unit invoke() {
                            int selectedSize = FavouriteSearch.this.selectedItems.size();
                            int itemSize = FavouriteSearch.this.quickInfoAdapter.items.size();
                            if (selectedSize == itemSize) {
                                FavouriteSearch.this.selectedItems.clear();
                                FavouriteSearch.this.quickInfoAdapter.notifyDataSetChanged();
                                updateTopBar();
                                updateSelectionCount();
                            } else {
                                // Clearing before addAll keeps each item in the selection once;
                                // without it the already selected items would be added again and
                                // the size comparison with the list would no longer match.
                                selectedItems.clear();
                                quickInfoAdapter.notifyDataSetChanged();
                                // Adds the adapter's own items, the same objects the row check
                                // boxes use, so a later uncheck can remove them again.
                                selectedItems.addAll(quickInfoAdapter.items);
                                updateTopBar();
                                updateSelectionCount();
                            }
                            return null;
                        }
                    })
            };

            TopBarKt.setEditTopBar(composeTitleBar,
                    getContext().getString(getTitleResId()),
                    editModePair,
                    NavigationIconType.CLOSE,
                    leaveEditModeAction());

        }
    }


    /**
     * The first entry always enters selection mode by flipping the adapter and toggling edit mode.
     * A second "summary" entry is added only when setupToolbar was given a listener, and that
     * listener is called with a null view.
     */
    public final Pair[] buildActionPairs() {
        Pair baseActionPair = new Pair<>(new Pair<>(R.drawable.ic_outline_check_box, getString(R.string.multiple_selection_select)),
                new Function0<Unit>() {
                    @Override
                    public final Unit invoke() {
                        if (FavouriteSearch.this.quickInfoAdapter != null) {
                            FavouriteSearch.this.quickInfoAdapter.toggleFlipped();
                        }
                        FavouriteSearch.this.toggleEditMode();
                        return null;
                    }
                });
        if (this.summaryClickListener != null) {
            return new Pair[]{
                    baseActionPair,
                    new Pair<>(new Pair<>(R.drawable.ic_outline_poll, getString(R.string.summary)), new Function0<Unit>() {
                        @Override
                        public final Unit invoke() {
                            FavouriteSearch.this.summaryClickListener.onClick(null);
                            return null;
                        }
                    })
            };
        }
        return new Pair[]{baseActionPair};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from getLayoutResId, so a subclass can supply its own; attachToRoot is
        // false because the fragment manager adds the returned view.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the UDS status listener that onStart adds, using the same tag and "uds_listener_type"
        // key.
        UdsManager manager = UdsManager.instance;
        if (manager != null) {
            ListenerListOwner.removeListener(UdsManager.TAG, manager.mStatusListeners, this, "uds_listener_type");
        }
    }

    /**
     * The footer is added when there are no arguments or when the arguments contain
     * "shouldShowFooterKey"; only the key's presence is checked, not its value. listView must
     * already be set, which onViewCreated does before onStart or any login callback.
     */
    public final void addFooter() {
        Bundle bundle = getArguments();
        if (bundle == null || bundle.containsKey("shouldShowFooterKey")) {
            Activity act = getActivity();
            if (footerView != null || act == null) return;
            footerView = act.getLayoutInflater().inflate(R.layout.uds_settings_information, null, false);
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // addFooter runs before ensureAdapter because on older Android versions a ListView accepts
        // footer views only before its adapter is set.
        addFooter();
        ensureAdapter();
        Utils.refreshSyncText(syncText);
        UdsManager manager = UdsManager.instance;
        if (manager != null) {
            // Registered again on every call; onStop removes it under the same key.
            ListenerListOwner.addListener(UdsManager.TAG, manager.mStatusListeners, this, "uds_listener_type");
        }

        // Asked again on every start; the result arrives through the observer set in onViewCreated
        // and updates the adapter's shared marks.
        this.viewModel.refreshSharedItems();

        // Brings the title bar and selection count back in line with the current edit mode and
        // selection after the screen returns.
        updateTopBar();
        updateSelectionCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause.
        LocalBroadcastManager.getInstance(this.requireContext()).registerReceiver(this.archiveReceiver, new IntentFilter("ACTION_UPDATE_ARCHIVE_LIST"));
        if (this.listHighlighter != null) {
            // The highlighter exists only on large screens. It is reset, then follows the list's
            // scrolling and adapter again.
            this.listHighlighter.reset(false);
            this.listHighlighter.attachListener();
            this.listHighlighter.registerAdapter();
            this.listHighlighter.highlightVisibleItems(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this.requireContext()).unregisterReceiver(archiveReceiver);
        if (this.listHighlighter != null) {
            // Stopped here, clearing its markers, and restarted in onResume.
            this.listHighlighter.reset(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is built with a ShareControllerSdk rooted at the app cache directory and
        // the IO dispatcher. ViewModelProvider uses the factory only when it has no stored
        // instance for this fragment, so the new controller is used only the first time.
        String path = requireContext().getCacheDir().getAbsolutePath();
        ShareControllerSdk controller = new ShareControllerSdk(path, Dispatchers.getIO());
        FavouriteSearchViewModelFactory factory = new FavouriteSearchViewModelFactory(controller);
        this.viewModel = new ViewModelProvider(this, factory).get(FavouriteSearchViewModel.class);

        this.selectedItems = new Vector();
        EditMode editMode = new EditMode(false);
        this.editModeLiveData.setValue(editMode);
        // The observer is tied to this fragment's lifecycle, so it first fires once the fragment
        // is started, after onViewCreated has set deleteLayout and listView, which resetEditMode
        // uses.
        this.editModeLiveData.observe(this,  new EditModeObserver());
        // A missing argument or a null list keeps the empty set from the field.
        if (getArguments() != null && getArguments().containsKey("filter_ids")) {
            ArrayList<Integer> idList = getArguments().getIntegerArrayList("filter_ids");
            if (idList != null) {
                this.filterIds = new HashSet(idList);
            }
        }
    }

    /**
     * Called by archiveReceiver on each "ACTION_UPDATE_ARCHIVE_LIST" broadcast; here it does
     * nothing.
     */
    public void onArchiveUpdated() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts fetching shared items as soon as the view exists; the result lands in the
        // observer registered at the end of this method.
        this.viewModel.fetchSharedItems();

        RelativeLayout layout = view.findViewById(R.id.favoritesMain);
        this.progressBar = view.findViewById(R.id.spinningBar);
        syncText = view.findViewById(R.id.sync_text);
        Utils.refreshSyncText(syncText);

        ComposeView titleBar = view.findViewById(R.id.titleBar);
        // If the layout has no titleBar, composeTitleBar stays unset and setupToolbar skips
        // drawing the bar.
        if (titleBar != null) this.composeTitleBar = titleBar;

        Activity act = getActivity();
        if (act != null) {
            // runOnUiThread runs the action right away when already on the main thread, so this
            // first load starts before the table type and filter type below may change.
            act.runOnUiThread(() -> filterItems(searchQuery));
        }
        listView = getListView();
        if (BrinotorApplication.isLargeScreen()) {
            listHighlighter = new MapItemsHighlighterForListView(listView);
        }

        deleteLayout = layout.findViewById(R.id.deleteFavoritesLL);
        deleteButton = deleteLayout.findViewById(R.id.deleteFavoritesButton);
        deleteButton.setOnClickListener(this);
        // The delete/share bar shows only in selection mode, through showEditBar.
        deleteLayout.setVisibility(View.GONE);

        shareButton = deleteLayout.findViewById(R.id.shareFavoritesButton);
        shareButton.setOnClickListener(this);

        // The share button is shown only when the SHARING feature is enabled; delete is always in
        // the bar.
        boolean isShareButtonVisible = Features.Companion.isEnabled(Features.Feature.SHARING);
        if (isShareButtonVisible) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }

        layout.setGravity(Gravity.BOTTOM);
        layout.setVerticalGravity(Gravity.BOTTOM);

        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getString("scale");
        }
        AccountManager accountManager = AccountManager.getInstance();
        // Created once and kept in the field, so the removeCallbacks in onDestroyView gets the
        // same object that is added here. A successful login adds the footer, which addFooter adds
        // only once.
        if (this.accountCallbacks == null) {
            this.accountCallbacks = new AbstractAccountManager.AccountManagerCallbacks() {
                @Override
                public final void onEvent(String eventName) {
                    if (eventName.equals("user_login_success")) {
                        FavouriteSearch.this.addFooter();
                    }

                }

                @Override
                public final void onFailure(String eventName) {
                }

                @Override
                public final void onUpdate() {
                }
            };
        }
        accountManager.addCallbacks(this.accountCallbacks);

        boolean markerFromSearch = false;
        // Without arguments both markerFromSearch and centerPoint keep their current values, false
        // and null on a new instance.
        if (getArguments() != null) {
            markerFromSearch = getArguments().getBoolean("markerFromSearch", false);
            this.markerFromSearch = markerFromSearch;
            if (this.markerFromSearch) {
                this.centerPoint = new Point(getArguments().getInt("mCenterX", -1), getArguments().getInt("mCenterY", -1));
            } else {
                this.centerPoint = null;
            }
        }
        RelativeLayout sync_text_wrapper = view.findViewById(R.id.sync_text_wrapper);

        boolean isMarkersSearch = this instanceof MarkersSearch;
        // Only the plain favourites screen, none of the three subclasses, hides the sync label,
        // orders by date, reads table type 4 and builds its own title bar and search field here.
        if (!isMarkersSearch && !(this instanceof AdvancedRouteSearch) && !(this instanceof TracksSearch)) {
            if (sync_text_wrapper != null) sync_text_wrapper.setVisibility(View.GONE);
            this.filterType = ArchiveFilterSearchType.eDate;
            this.queryHelper.tableType = 4;
            SearchView searchView = new SearchView(getActivity());
            setupToolbar(searchView, null);
            searchView.setOnQueryTextListener(this.queryListener);
        }
        // Opened from a marker search on any screen other than MarkersSearch, the sync label is
        // hidden as well.
        if (this.markerFromSearch && !isMarkersSearch && sync_text_wrapper != null) {
            sync_text_wrapper.setVisibility(View.GONE);
        }

        Activity activity = getActivity();
        if (activity != null) {
            // Starts the load with the table type and filter type set above; filterItems cancels
            // the load started earlier in this method if it has not finished.
            activity.runOnUiThread(() -> filterItems(searchQuery));
        }
        // A long press enters selection mode if it is not on yet and then flips the check box of
        // the pressed row, if the row has one. Returning true consumes the long press, so the same
        // touch is not also handled as a click.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
                if (FavouriteSearch.this.quickInfoAdapter != null && !FavouriteSearch.this.quickInfoAdapter.flipped) {
                    FavouriteSearch.this.quickInfoAdapter.toggleFlipped();
                    FavouriteSearch.this.toggleEditMode();
                }
                CheckBox cbxEdit = view.findViewById(R.id.cbxEditCellView);
                if (cbxEdit != null) {
                    cbxEdit.setChecked(!cbxEdit.isChecked());
                }
                return true;
            }
        });

        // Bound to the view's lifecycle, so updates stop with the view. A value that arrives
        // before the adapter exists is kept in sharedItems and handed over by ensureAdapter.
        this.viewModel.getSharedItemsLiveData().observe(getViewLifecycleOwner(), items -> {
            // The adapter marks the rows that are shared, and delete warns about them.
            this.sharedItems = items;
            if (this.quickInfoAdapter != null) {
                this.quickInfoAdapter.sharedItems = items;
                this.quickInfoAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the loader stops its results from reaching an adapter whose view is gone.
        if (this.loader != null) {
            this.loader.cancel();
        }
        AccountManager accountManager = AccountManager.getInstance();
        // If onViewCreated never ran, a new callbacks object is created here only to be removed,
        // which leaves nothing registered.
        if (this.accountCallbacks == null) {
            this.accountCallbacks = new AbstractAccountManager.AccountManagerCallbacks() {
                @Override
                public final void onEvent(String eventName) {
                    if (eventName.equals("user_login_success")) {
                        FavouriteSearch.this.addFooter();
                    }

                }

                @Override
                public final void onFailure(String eventName) {
                }

                @Override
                public final void onUpdate() {
                }
            };
        }
        // Removes the callbacks that onViewCreated added, using the same field.
        accountManager.removeCallbacks(this.accountCallbacks);
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * Subclass check used when ensureAdapter builds the adapter.
     */
    public boolean isMarkersSearch() {
        return this instanceof MarkersSearch;
    }

    /**
     * Layout inflated by onCreateView; a subclass can return its own.
     */
    public int getLayoutResId() {
        return R.layout.favorite_search_layout;
    }

    /**
     * Title shown in both the normal and the edit title bar.
     */
    public int getTitleResId() {
        return R.string.favorites;
    }

    /**
     * Starts a fresh loader for the text and, while it runs, shows any cached full list for the
     * current table type and filter type. The cache holds only empty-filter results, so typing
     * "ab" first shows the cached full list and then the filtered result replaces it.
     */
    public void filterItems(final String filter) {
        final String[] params = new String[]{filter};
        if (this.loader != null && this.loader.getStatus() != NavAsyncTask.Status.FINISHED) {
            this.loader.cancel();
        }
        this.loader = new FavouritesAsyncLoader();
        this.loader.execute(params);
        GeoItemsListCache cache = GeoItemsListCache.instance;
        Vector cachedItems = (Vector) cache.map.get(new GeoItemsListCache.CacheKey(this.queryHelper.tableType, this.filterType));
        // The adapter gets its own copy, so changes to the adapter's list never change the cached
        // vector.
        Vector newVector = cachedItems == null ? null : new Vector(cachedItems);
        if (newVector != null && this.quickInfoAdapter != null) {
            this.quickInfoAdapter.items = newVector;
            this.quickInfoAdapter.notifyDataSetChanged();
            // TracksSearch keeps the progress bar visible even when a cached list is shown.
            if (!(this instanceof TracksSearch)) {
                View progressBar = this.progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds the adapter once; later calls do nothing. The first list comes from loadFavourites,
     * sorted by distance to centerPoint when the screen was opened from a marker search with a
     * center. The loader later replaces these items.
     */
    public void ensureAdapter() {
        if (this.quickInfoAdapter == null) {
            Vector itemsVector;
            if (this.markerFromSearch && this.centerPoint != null) {
                itemsVector = loadFavourites();
                Collections.sort(itemsVector, new Comparator() {
                    @Override
                    public final int compare(Object o, Object o2) {
                        GeoItems item1 = (GeoItems) o;
                        GeoItems item2 = (GeoItems) o2;
                        // Nearer items first; for example distances 30 and 10 put the item at 10
                        // ahead.
                        if (item1.distanceTo(FavouriteSearch.this.centerPoint) > item2.distanceTo(FavouriteSearch.this.centerPoint)) {
                            return 1;
                        } else if (item1.distanceTo(FavouriteSearch.this.centerPoint) < item2.distanceTo(FavouriteSearch.this.centerPoint)) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
            } else {
                itemsVector = loadFavourites();
            }
            this.quickInfoAdapter = new QuickInfoAdapter(itemsVector, true, this, getActivity(), this.isMarkersSearch(), centerPoint);
            QuickInfoAdapter quickInfoAdapter = this.quickInfoAdapter;
            // The adapter gets the same Vector, not a copy, so the selection stays shared in both
            // directions.
            quickInfoAdapter.selectedItems = this.selectedItems;
            quickInfoAdapter.sharedItems = this.sharedItems;
            quickInfoAdapter.notifyDataSetChanged();
            this.quickInfoAdapter.checkable = true;
            this.quickInfoAdapter.editMode = true;
            // After a row's more options action, an empty list closes the screen.
            this.quickInfoAdapter.moreOptionsListener = new MoreOptionsHelper.MoreOptionsListener() {
                @Override
                public final void onOptionSelected() {
                    if (FavouriteSearch.this.quickInfoAdapter.items.size() == 0) {
                        closeScreen();
                    }
                }
            };
            this.createCellAdapter();
            this.setListAdapter(this.quickInfoAdapter);
            this.quickInfoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Used for partial results during loading; the adapter is updated only if it exists and the
     * list really differs, so repeated identical progress does not redraw.
     */
    public void updateItems(Vector newItems) {
        if (this.quickInfoAdapter != null && isListChanged(this.quickInfoAdapter.items, newItems)) {
            if (this.quickInfoAdapter != null) {
                this.quickInfoAdapter.items = newItems;
                this.quickInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * In selection mode a tap only flips the row's check box. Otherwise a CellView row is ignored
     * unless it is openable, and any other view counts. The tapped item's position and details go
     * back as result 3 and the row is highlighted.
     */
    @Override
    public void onListItemClick(ListView l, View view, int position, long id) {
        boolean shouldToggleCheckbox;
        if (this.quickInfoAdapter != null && this.quickInfoAdapter.flipped) {
            CheckBox cb = view.findViewById(R.id.cbxEditCellView);
            if (cb != null) {
                cb.setChecked(!cb.isChecked());
                return;
            }
            return;
        }

        if ((view instanceof CellView)) {
            if (((CellView) view).openable) {
                shouldToggleCheckbox = true;
            } else {
                shouldToggleCheckbox = false;
            }
        } else {
            shouldToggleCheckbox = true;
        }
        if (shouldToggleCheckbox) {
            Bundle bundle = new Bundle();
            this.ensureAdapter();
            // If no item is at the position, an empty bundle is still delivered as result 3 and
            // nothing is highlighted.
            NavItem item = (NavItem) this.quickInfoAdapter.getItem(position);
            if (item != null) {
                int x = item.getX();
                int y = item.getY();
                bundle.putInt("X", x);
                bundle.putInt("Y", y);
                String imagePath = item.website;
                // A null or empty website becomes "", and "url" takes the first entry of urls or
                // "" when the list is empty.
                bundle.putString("imagePath", imagePath != null && !imagePath.isEmpty() ? imagePath : "");
                String key = !item.urls.isEmpty() ? (String) item.urls.get(0) : "";
                String cat = item.category;
                int catId = item.categoryId;
                bundle.putString("cat", cat);
                bundle.putString("url", key);
                bundle.putInt("catId", catId);
                bundle.putBoolean("goto_allowed", item.vhfEnabled);
                bundle.putInt("iconid", item.iconResId);
                bundle.putString("name", item.itemName);
            }
            Intent intent = new Intent();
            intent.putExtras(bundle);
            deliverResult(3, intent);

            if (item != null) {
                this.quickInfoAdapter.highlightedId = item.dbId;
                this.quickInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs on every edit mode change. Turning it on shows the delete/share bar; turning it off
     * clears the row highlight, hides the bar and empties the selection, so the next selection
     * starts from nothing. deleteLayout and listView must already be set.
     */
    public final void resetEditMode() {
        EditMode mode = (EditMode) this.editModeLiveData.getValue();
        if (mode != null) {
            boolean isEditMode = mode.enabled;
            GRMNLog.Companion.debug("FavouriteSearch", "isEditMode: " + isEditMode);
            if (isEditMode) {
                showEditBar();
            } else {
                if (this.quickInfoAdapter != null) {
                    this.quickInfoAdapter.highlightedId = -1;
                    this.quickInfoAdapter.notifyDataSetChanged();
                }
                deleteLayout.setVisibility(View.GONE);
                this.listView.invalidate();
                if (this.selectedItems != null) {
                    this.selectedItems.clear();
                }
            }
        }
    }

    /**
     * Makes the delete/share bar visible; updateSelectionCount decides whether its buttons are
     * enabled.
     */
    public void showEditBar() {
        deleteLayout.setVisibility(View.VISIBLE);
        this.listView.invalidate();
    }

    /**
     * Reads TYPE=4 rows. Each row is inserted at index 0, so the list is the reverse of cursor
     * order. The cursor is closed on every path, and getActivity() must be non-null.
     */
    public Vector loadFavourites() {
        Vector items = new Vector();
        Cursor c = null;
        try {
            c = getActivity().getContentResolver().query(GeoItemsContentProvider.CONTENT_URI, GeoItemsContentProvider.PROJECTION, "TYPE=4", null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    // Inserting at index 0 reverses the cursor order: rows A, B, C give the list
                    // C, B, A.
                    items.add(0, DBUtils.geoItemFromCursor(c));
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return items;
    }

    @Override
    public void onClick(final View view) {
        // Delete and share read the selection and the adapter, so the adapter is created first if
        // needed.
        ensureAdapter();
        int id = view.getId();
        if (id == R.id.deleteFavoritesButton) {
            showDeleteDialog();
        } else if (id == R.id.closeInvitationImageButton) {
            throw null;
        } else if (id == R.id.shareFavoritesButton && this.selectedItems.size() > 0) {
            ArrayList<Long> idList = new ArrayList<Long>(this.selectedItems.size());
            for (GeoItems items : (Vector<GeoItems>) this.selectedItems) {
                idList.add(Long.valueOf(items.dbId));
            }

            // Large screens open the share flow as an activity, other screens as a menu fragment.
            // Both use 1357924680, so onActivityResult handles the result.
            if (BrinotorApplication.isLargeScreen()) {
                Intent intent = ShareFlowContainerActivity.Companion.createIntent(this.requireActivity(), ShareFlowStyle.MENU, ShareFlowMode.SHARE, idList);
                startActivityForResult(intent, 1357924680);
            } else {
                ShareFlowContainerFragment fragment = ShareFlowContainerFragment.Companion.newInstance(ShareFlowStyle.MENU, ShareFlowMode.SHARE, idList);
                AppMenuController controller = menuController;
                if (controller != null) {
                    controller.showForResult(this, fragment, 1357924680);
                }
            }

            String itemType;
            if (this instanceof MarkersSearch) {
                itemType = "marker";
            } else if (this instanceof TracksSearch) {
                itemType = "track";
            } else if (this instanceof AdvancedRouteSearch) {
                itemType = "route";
            } else {
                itemType = "";
            }
            // The share tap is logged only for the three subclasses; the plain favourites screen
            // maps to an empty name and logs nothing.
            if (!itemType.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putString("source", "archive");
                bundle.putString("item_name", itemType);
                BrinotorApplication.getEventLogger().logEvent("share_button_tap", bundle);
            }
        }
    }

    /**
     * The warning about shared items is computed only when not online; online, confirmDelete
     * unshares those items instead. true ^ isEmpty() equals !isEmpty(). sharedItems must already
     * be set, because getSharedSelectedItems reads it.
     */
    public void showDeleteDialog() {
        Context context = requireContext();
        boolean containsSharedItems = false;
        if (!Constants.Companion.isActiveOnline()) {
            ArrayList<GeoItems> visibleSharedItems = getSharedSelectedItems();
            if (true ^ visibleSharedItems.isEmpty()) {
                containsSharedItems = true;
            }
        }
        // Stored in dialog so onDestroyView can dismiss it if the view goes away while it is open.
        this.dialog = DialogsKt.createDeleteConfirmDialog(context, containsSharedItems, (dialog, which) -> {
            confirmDelete();
            return Unit.INSTANCE;
        });

    }

    /**
     * Needs getContext() to be non-null. The progress dialog is stored in dialog so onDestroyView can dismiss it.
     */
    public void confirmDelete() {
        if (getContext() == null) return;
        final AlertDialog progressDialog = DialogsKt.createProgressDialog(this.getContext());
        this.dialog = progressDialog;
        progressDialog.show();

        // On the main thread, before the worker starts, a highlighted marker that is about to be
        // deleted loses its highlight in the list, and UVMiddleware.resetHighlightViews is called.
        if (this instanceof MarkersSearch) {
            for (int i = 0; i < selectedItems.size(); i++) {

                GeoItems item = (GeoItems) selectedItems.elementAt(i);
                if (((MarkersSearch) (this)).quickInfoAdapter.highlightedId == item.dbId) {
                    ((MarkersSearch) this).quickInfoAdapter.highlightedId = -1;
                    ((MarkersSearch) this).quickInfoAdapter.notifyDataSetChanged();
                    UVMiddleware.resetHighlightViews();
                }
            }
        }
        Runnable deleteTask = new Runnable() {
            @Override
            public final void run() {

                // Checked on the worker thread, so the online state and the selection at this
                // moment decide the path, not the state when the dialog opened.
                ArrayList<GeoItems> visibleSharedItems = getSharedSelectedItems();
                if (Constants.Companion.isActiveOnline() && visibleSharedItems.isEmpty() == false) {
                    long[] array = new long[visibleSharedItems.size()];
                    for (int i = 0; i < array.length; i++) {
                        array[i] = visibleSharedItems.get(i).dbId;
                    }
                    // The selection is deleted once the shared items are unshared.
                    viewModel.getShareController().unShareItems(array, shareResult -> {
                        deleteSelectedItems(FavouriteSearch.this);
                        progressDialog.dismiss();
                        return Unit.INSTANCE;
                    });
                } else {
                    deleteSelectedItems(FavouriteSearch.this);
                    progressDialog.dismiss();
                }
            }
        };
        executor.execute(deleteTask);
    }

    /**
     * Each selected item is compared with every shared item, uuids ignoring case, so "ABC" matches
     * "abc". An item is added once per matching shared entry, so two shared entries with the same
     * uuid list it twice.
     */
    public final ArrayList getSharedSelectedItems() {
        // selected items that are also shared, matched by uuid
        ArrayList<GeoItems> visibleSharedItems = new ArrayList<GeoItems>();
        for (int i = 0; i < selectedItems.size(); i++) {
            GeoItems item = (GeoItems) selectedItems.get(i);

            for (int j = 0; j < sharedItems.getItems().size(); j++) {
                if (sharedItems.getItems().get(j).getUuid().equalsIgnoreCase(item.getUuid())) {
                    visibleSharedItems.add(item);
                }
            }
        }
        return visibleSharedItems;
    }

    /**
     * A new EditMode is stored, not a mutated one, so the observer receives the change;
     * LiveData.setValue must run on the main thread. If no value is held, only the bar and count
     * are refreshed.
     */
    public final void toggleEditMode() {
        EditMode editMode = ((EditMode) editModeLiveData.getValue());
        if (editMode != null) {
            editModeLiveData.setValue(new EditMode(!editMode.enabled));
        }
        updateTopBar();
        updateSelectionCount();
    }

    /**
     * The button's tag is what enters selectedItems; other methods cast those elements to
     * GeoItems, so the tag must be the row's item. Unchecking removes the first equal element.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Object tag = buttonView.getTag();
            selectedItems.add(tag);
        } else {
            selectedItems.remove(buttonView.getTag());
        }
        this.updateTopBar();
        this.updateSelectionCount();
    }

    /**
     * Does nothing until setupToolbar finds selected_items_text. With nothing selected, delete and
     * share are disabled and the text is INVISIBLE, so it keeps its space; otherwise it is
     * VISIBLE with the plural count.
     */
    public void updateSelectionCount() {
        if (selectedCountText != null) {
            // Example: 3 selected enables both buttons and sets the text from the plural resource
            // with 3 as both quantity and argument.
            int selectedCount = selectedItems.size();
            if (selectedCount == 0) {
                Utils.setButtonEnabled(this.deleteButton, false);
                Utils.setButtonEnabled(this.shareButton, false);
                selectedCountText.setVisibility(View.INVISIBLE);
            } else {
                Utils.setButtonEnabled(this.deleteButton, true);
                Utils.setButtonEnabled(this.shareButton, true);
                selectedCountText.setVisibility(View.VISIBLE);

                String selectionDesc = this.getResources().getQuantityString(
                        R.plurals.multiple_selection_selected_items,
                        selectedCount,
                        selectedCount
                );
                selectedCountText.setText(selectionDesc);
            }
        }
    }

    /**
     * Fires on every stored value, the initial false included, and hands the work to
     * resetEditMode.
     */
    public class EditModeObserver implements Observer<EditMode> {
        @Override
        public final void onChanged(EditMode mode) {
            FavouriteSearch.this.resetEditMode();
        }
    }

    /**
     * Immutable; toggleEditMode builds a new instance for each change.
     */
    public static class EditMode {
        public final boolean enabled;

        public EditMode(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Takes the search text as its only parameter and returns the items for the current filterType
     * and table type. Route loading publishes the growing list every ten items, and onPostExecute
     * replaces the adapter's list when it differs.
     */
    public class FavouritesAsyncLoader extends NavAsyncTask<String, Vector<GeoItems>, Vector<GeoItems>> {

        /**
         * Shared by the GPS distance and map center distance branches. Rows are built by table
         * type, as in the other branches, then ordered: markers by distance to centerPoint, tracks
         * by the native distance sort and then by format, routes with the navigated route first
         * and then by total distance. An exception is logged and the items gathered so far are
         * returned.
         */
        public final Vector filterByDistance(String text, final Point centerPoint) {
            Cursor c = null;
            Vector results = new Vector();
            final GeoItemsQueryHelper queryHelper = FavouriteSearch.this.queryHelper;
            try {
                if (isCancelled()) return results;
                c = queryHelper.query(FavouriteSearch.this.getContext(), text, "lower(MARKERS.NAME) ASC");
                if (c != null && c.moveToFirst()) {
                    do {
                        // Cancellation is checked before the query and again for each row, so a
                        // cancelled load stops early with a partial list.
                        if (isCancelled()) break;
                        if (GeoItemsQueryHelper.matchesFilter(c, FavouriteSearch.this.filterIds)) {
                            if (queryHelper.tableType == 0) {
                                results.add(DBUtils.markerFromCursor(c));
                            } else if (queryHelper.tableType == 3) {
                                TrackItem it = DBUtils.trackFromCursor(c);

                                SavedData savedData = new SavedData();
                                int savedTrackId = savedData.trackId;
                                // Tracks are skipped when temporary, when their id equals
                                // SavedData's trackId, or when it equals the "latestTrackId"
                                // preference, read with -1 as the default.
                                int latestTrackId = NavSharedPreferencesHelper.getInt(-1, "latestTrackId");

                                if (!it.temporary && it.dbId != savedTrackId && it.dbId != latestTrackId) {
                                    results.add(it);
                                }
                            } else if (queryHelper.tableType == 2) {
                                results.add(DBUtils.routeFromCursor(c, BrinotorApplication.getContext()));
                                // The same growing vector is published when its size reaches 10,
                                // 20 and so on; for 25 routes, progress comes at 10 and 20 and the
                                // full 25 arrive in onPostExecute.
                                if (results.size() % 10 == 0) {
                                    publishProgress(new Vector[]{results});
                                }
                            }
                        }
                    } while (c.moveToNext());
                }
                if (queryHelper.tableType == 0) {
                    Collections.sort(results, new Comparator() {
                        @Override
                        public final int compare(Object o1, Object o2) {
                            GeoItems item1 = (GeoItems) o1;
                            GeoItems item2 = (GeoItems) o2;
                            // Traced case by case: an icon 5 item before a non-5 item returns -1,
                            // the reverse returns 1, two icon 5 items compare by distance, and two
                            // non-5 items fall through to the distance comparison below. So icon 5
                            // items come first, each group nearest first.
                            if (FavouriteSearch.this.markerFromSearch) {
                                if (item1.getIconResId() != 5 || item2.getIconResId() == 5) {
                                    if (item1.getIconResId() != 5 && item2.getIconResId() == 5) {
                                        return 1;
                                    } else if (item1.getIconResId() == 5 && item2.getIconResId() == 5) {
                                        if (item1.distanceTo(centerPoint) - item2.distanceTo(centerPoint) < 0.0f) {
                                            return -1;
                                        } else if (item1.distanceTo(centerPoint) - item2.distanceTo(centerPoint) > 0.0f) {
                                            return 1;
                                        } else {
                                            return 0;
                                        }
                                    }
                                } else {
                                    return -1;
                                }
                            }
                            if (item1.distanceTo(centerPoint) - item2.distanceTo(centerPoint) < 0.0f) {
                                return -1;
                            } else if (item1.distanceTo(centerPoint) - item2.distanceTo(centerPoint) > 0.0f) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                } else if (queryHelper.tableType == 3) {
                    // Each track goes to the native sort as its uuid and resolved file path.
                    // sortTracks returns a JSON array of uuids, which becomes a map from uuid to
                    // its position, and the tracks are loaded again by those uuids, replacing the
                    // items from the loop.
                    NUserTrack[] nUserTracks = new NUserTrack[results.size()];
                    NUserTrack.TrackSortType sortType = NUserTrack.TrackSortType.eDistance;
                    for (int i = 0; i < results.size(); ++i) {
                        String trackUuid = ((GeoItems) results.get(i)).getUuid();
                        String trackPath = ((TrackItem) results.get(i)).resolveTrackFile();
                        nUserTracks[i] = new NUserTrack(trackUuid, trackPath);
                    }
                    String trackUuidsJsonString = UVMiddleware.sortTracks(nUserTracks, sortType);
                    results.clear();
                    Gson gson = new Gson();
                    ArrayList<String> trackUuidsSortedList = gson.fromJson(trackUuidsJsonString, new TypeToken<ArrayList<String>>() {}.getType());

                    HashMap<String, Integer> sortedTrackUuids = new HashMap<String, Integer>();
                    for (int i = 0; i < trackUuidsSortedList.size(); i++) {
                        String key = trackUuidsSortedList.get(i);
                        sortedTrackUuids.put(key, i);
                    }
                    results = DBUtils.tracksByUuid(getActivity(), sortedTrackUuids);
                    // Collections.sort is stable, so tracks with equal format keep the order
                    // DBUtils.tracksByUuid returned; lower format values come first.
                    Collections.sort(results, new Comparator() {
                        @Override
                        public final int compare(Object o1, Object o2) {
                            GeoItems item1 = (GeoItems) o1;
                            GeoItems item2 = (GeoItems) o2;
                            if (((TrackItem) item1).format > ((TrackItem) item2).format) {
                                return 1;
                            } else if (((TrackItem) item1).format < ((TrackItem) item2).format) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });
                } else if (queryHelper.tableType == 2) {
                    Collections.sort(results, new Comparator() {
                        @Override
                        public final int compare(Object o1, Object o2) {
                            RouteGeoItem item1 = (RouteGeoItem) o1;
                            RouteGeoItem item2 = (RouteGeoItem) o2;
                            // show active route on top
                            if (RouteManager.routeStatus.isEnabled() && RouteManager.routeStatus.isNavigating()) {
                                int routeId = RouteManager.routeId;
                                if (item1.dbId == routeId) return -1;
                                else if (item2.dbId == routeId) return 1;
                            }
                            // Longer routes first: totals 12.5 and 8 put the 12.5 route ahead. The
                            // navigated route check above runs before this, so that route stays on
                            // top whichever side it is on.
                            if (item1.totalDistance - item2.totalDistance > 0.0f) {
                                return -1;
                            } else if (item1.totalDistance - item2.totalDistance < 0.0f) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                }
            } catch (Exception e) {
                GRMNLog.Companion.error("FavouriteSearch", e, "filterByDistance Exception:" + e.toString());
            } finally {
                if (c != null) {
                    c.close();
                }
            }

            return results;
        }

        @Override
        public final Vector<GeoItems> doInBackground(String... strings) {
            Vector result = new Vector();
            // The switch below runs only when the text is not null and the task is not yet
            // cancelled; otherwise null is returned.
            final String filter = strings[0];
            if (!isCancelled() && filter != null) {
                switch (FavouriteSearch.this.filterType.ordinal()) {
                    case 0:
                        final GeoItemsQueryHelper queryHelper = FavouriteSearch.this.queryHelper;
                        Cursor c = null;
                        result = new Vector();
                        try {
                            if (isCancelled()) break;
                            // The name order comes from the query's sort clause; this branch does
                            // no sorting in memory and publishes progress only for routes.
                            c = queryHelper.query(FavouriteSearch.this.getContext(), filter, "lower(MARKERS.NAME) ASC");
                            if (c != null && c.moveToFirst()) {
                                do {
                                    if (isCancelled()) break;

                                    if (GeoItemsQueryHelper.matchesFilter(c, FavouriteSearch.this.filterIds)) {
                                        if (queryHelper.tableType == 0) {
                                            result.add(DBUtils.markerFromCursor(c));
                                        } else if (queryHelper.tableType == 3) {
                                            TrackItem it = DBUtils.trackFromCursor(c);
                                            // In this branch only temporary tracks are skipped;
                                            // the saved and latest track ids are not checked here
                                            // as they are in the other track branches.
                                            if (!it.temporary) {
                                                result.add(it);
                                            }
                                        } else if (queryHelper.tableType == 2) {
                                            result.add(DBUtils.routeFromCursor(c, BrinotorApplication.getContext()));
                                            if (result.size() % 10 == 0) {
                                                publishProgress(new Vector[]{result});
                                            }
                                        }
                                    }
                                } while (c.moveToNext());
                            }
                        } catch (Exception e) {
                            GRMNLog.Companion.error("FavouriteSearch", e, "filterByAlphabeticOrder Exception:" + e.toString());
                        } finally {
                            if (c != null) {
                                c.close();
                            }
                        }
                        break;
                    case 1:
                        result = new Vector<GeoItems>();
                        Cursor c2 = null;
                        final GeoItemsQueryHelper geoItemsQueryHelper2 = FavouriteSearch.this.queryHelper;
                        try {
                            if (isCancelled()) {
                                break;
                            }
                            c2 = geoItemsQueryHelper2.query(FavouriteSearch.this.getContext(), filter, "lower(MARKERS.NAME) ASC");
                            if (c2 != null && c2.moveToFirst()) {
                                do {
                                    if (isCancelled()) break;
                                    if (GeoItemsQueryHelper.matchesFilter(c2, FavouriteSearch.this.filterIds)) {
                                        if (geoItemsQueryHelper2.tableType == 0) {
                                            result.add(DBUtils.markerFromCursor(c2));
                                        } else if (geoItemsQueryHelper2.tableType == 3) {
                                            TrackItem trackItem = DBUtils.trackFromCursor(c2);
                                            if (!trackItem.temporary) {
                                                result.add(trackItem);
                                            }
                                        } else if (geoItemsQueryHelper2.tableType == 2) {
                                            result.add(DBUtils.routeFromCursor(c2, BrinotorApplication.getContext()));
                                        }
                                    }
                                } while (c2.moveToNext());
                            }

                            // Markers are ordered by MarkerType's order priority, lowest first.
                            // Other tables are ordered by icon resource id, highest first: ids 7
                            // and 3 put 7 ahead.
                            if (geoItemsQueryHelper2.tableType == 0) {
                                Collections.sort(result, new Comparator() {
                                    @Override
                                    public final int compare(Object o1, Object o2) {
                                        GeoItems item1 = (GeoItems) o1;
                                        GeoItems item2 = (GeoItems) o2;
                                        return MarkerType.Companion.getOrderPriority(item1.getIconResId()) - MarkerType.Companion.getOrderPriority(item2.getIconResId());
                                    }
                                });
                            } else {
                                Collections.sort(result, new Comparator() {
                                    @Override
                                    public final int compare(Object o1, Object o2) {
                                        GeoItems item1 = (GeoItems) o1;
                                        GeoItems item2 = (GeoItems) o2;
                                        return item2.getIconResId() - item1.getIconResId();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            GRMNLog.Companion.error("FavouriteSearch", e, "filterByType Exception:" + e.toString());
                        } finally {
                            if (c2 != null) {
                                c2.close();
                            }
                        }

                        break;
                    case 2:
                        result = new Vector<GeoItems>();
                        Cursor c3 = null;
                        final GeoItemsQueryHelper geoItemsQueryHelper3 = FavouriteSearch.this.queryHelper;
                        try {
                            if (!isCancelled()) {
                                // Newest modification date first. This is the only branch that
                                // reads table type 4, which onViewCreated sets together with eDate for the
                                // plain favourites screen.
                                c3 = geoItemsQueryHelper3.query(FavouriteSearch.this.getContext(), filter, "MARKERS.MOD_DATE DESC");
                                if (c3 != null && c3.moveToFirst()) {
                                    do {
                                        if (isCancelled()) break;

                                        if (GeoItemsQueryHelper.matchesFilter(c3, FavouriteSearch.this.filterIds)) {
                                            if (geoItemsQueryHelper3.tableType == 0) {
                                                result.add(DBUtils.markerFromCursor(c3));
                                            } else if (geoItemsQueryHelper3.tableType == 3) {
                                                TrackItem it = DBUtils.trackFromCursor(c3);
                                                SavedData savedData = new SavedData();
                                                int savedTrackId = savedData.trackId;
                                                int latestTrackId = NavSharedPreferencesHelper.getInt(-1, "latestTrackId");

                                                if (!it.temporary && it.dbId != savedTrackId && it.dbId != latestTrackId) {
                                                    result.add(it);
                                                }
                                            } else if (geoItemsQueryHelper3.tableType == 2) {
                                                result.add(DBUtils.routeFromCursor(c3, BrinotorApplication.getContext()));
                                                if (result.size() % 10 == 0) {
                                                    publishProgress(new Vector[]{result});
                                                }
                                            } else if (geoItemsQueryHelper3.tableType == 4) {
                                                result.add(DBUtils.geoItemFromCursor(c3));
                                            }
                                        }
                                    } while (c3.moveToNext());
                                    // Markers and routes are sorted again by modDate in memory
                                    // with NEWEST_FIRST; type 4 rows keep the cursor's MOD_DATE
                                    // DESC order.
                                    if (geoItemsQueryHelper3.tableType == 0) {
                                        Collections.sort(result, NEWEST_FIRST);
                                    } else if (geoItemsQueryHelper3.tableType == 2) {
                                        Collections.sort(result, NEWEST_FIRST);
                                    }
                                }

                                // Tracks go through the native date sort, are loaded again by
                                // uuid, and are then ordered by format, as in the distance branch.
                                if (geoItemsQueryHelper3.tableType == 3) {
                                    NUserTrack[] nUserTracks = new NUserTrack[result.size()];
                                    NUserTrack.TrackSortType sortType = NUserTrack.TrackSortType.eDate;
                                    for (int i = 0; i < result.size(); i++) {
                                        String trackUuid = ((GeoItems) result.get(i)).getUuid();
                                        String trackPath = ((TrackItem) result.get(i)).resolveTrackFile();
                                        nUserTracks[i] = new NUserTrack(trackUuid, trackPath);
                                    }
                                    String trackUuidsJsonString = UVMiddleware.sortTracks(nUserTracks, sortType);
                                    result.clear();
                                    Gson gson = new Gson();
                                    ArrayList<String> trackUuidsSortedList = gson.fromJson(trackUuidsJsonString, new TypeToken<ArrayList<String>>() {}.getType());

                                    HashMap<String, Integer> sortedTrackUuids = new HashMap<String, Integer>();
                                    for (int i = 0; i < trackUuidsSortedList.size(); i++) {
                                        String key = trackUuidsSortedList.get(i);
                                        sortedTrackUuids.put(key, i);
                                    }
                                    result = DBUtils.tracksByUuid(getActivity(), sortedTrackUuids);
                                    Collections.sort(result, new Comparator() {
                                        @Override
                                        public final int compare(Object o1, Object o2) {
                                            GeoItems item1 = (GeoItems) o1;
                                            GeoItems item2 = (GeoItems) o2;
                                            if (((TrackItem) item1).format > ((TrackItem) item2).format) {
                                                return 1;
                                            } else if (((TrackItem) item1).format < ((TrackItem) item2).format) {
                                                return -1;
                                            } else {
                                                return 0;
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            GRMNLog.Companion.error("FavouriteSearch", e, "filterByDate Exception:" + e.toString());
                        } finally {
                            if (c3 != null) {
                                c3.close();
                            }
                        }
                        // move the route being navigated to the top
                        if (geoItemsQueryHelper3.tableType == 2 && RouteManager.routeStatus.isEnabled() && RouteManager.routeStatus.isNavigating()) {
                            Vector tempVector = new Vector(result);
                            // -2 marks "not found". Example: the navigated route at index 3 is
                            // removed and put at index 0, and the three routes before it each move
                            // down one place.
                            int index = -2;
                            for (int i = 0; i < tempVector.size(); ++i) {
                                GeoItems item = (GeoItems) tempVector.get(i);
                                if (item.dbId == RouteManager.routeId) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index != -2) {
                                GeoItems item = (GeoItems) result.remove(index);
                                result.add(0, item);
                            }
                        }
                        break;
                    case 3:
                        NavLocationManager navLocationManager = BrinotorApplication.navLocationManager;
                        if (navLocationManager != null) {
                            // Without a last location the Point stays at (0, 0), its default, and
                            // distances are measured from there. Without a location manager the
                            // result stays the empty vector created at the start.
                            Location loc = navLocationManager.lastLocation;
                            Point geoPoint = new Point();
                            if (loc != null) {
                                NavManager.latLongToMm(loc, geoPoint);
                            }
                            result = filterByDistance(filter, geoPoint);
                        }
                        break;
                    case 4:
                        result = new Vector<GeoItems>();
                        Cursor cursor = null;
                        final GeoItemsQueryHelper geoQueryHelper = FavouriteSearch.this.queryHelper;
                        try {
                            if (isCancelled()) break;
                            cursor = geoQueryHelper.query(FavouriteSearch.this.getContext(), filter, "lower(MARKERS.NAME) ASC");
                            if (cursor != null && cursor.moveToFirst()) {
                                do {
                                    if (isCancelled()) break;

                                    if (GeoItemsQueryHelper.matchesFilter(cursor, FavouriteSearch.this.filterIds)) {
                                        // Only track rows are kept in this branch, so for other
                                        // table types the speed sort gets an empty list.
                                        if (geoQueryHelper.tableType == 3) {
                                            TrackItem it = DBUtils.trackFromCursor(cursor);
                                            SavedData savedData = new SavedData();

                                            int savedTrackId = savedData.trackId;
                                            int latestTrackId = NavSharedPreferencesHelper.getInt(-1, "latestTrackId");

                                            if (!it.temporary && it.dbId != savedTrackId && it.dbId != latestTrackId) {
                                                result.add(it);
                                            }
                                        }
                                    }
                                } while (cursor.moveToNext());
                            }

                            // Tracks are ordered by the native speed sort, loaded again by uuid
                            // and finally ordered by format.
                            NUserTrack[] nUserTracks = new NUserTrack[result.size()];
                            NUserTrack.TrackSortType sortType = NUserTrack.TrackSortType.eSpeed;
                            for (int i = 0; i < result.size(); i++) {
                                String trackUuid = ((GeoItems) result.get(i)).getUuid();
                                String trackPath = ((TrackItem) result.get(i)).resolveTrackFile();
                                nUserTracks[i] = new NUserTrack(trackUuid, trackPath);
                            }
                            String trackUuidsJsonString = UVMiddleware.sortTracks(nUserTracks, sortType);
                            result.clear();
                            Gson gson = new Gson();
                            ArrayList<String> trackUuidsSortedList = gson.fromJson(trackUuidsJsonString, new TypeToken<ArrayList<String>>() {}.getType());

                            HashMap<String, Integer> sortedTrackUuids = new HashMap<String, Integer>();
                            for (int i = 0; i < trackUuidsSortedList.size(); i++) {
                                String key = trackUuidsSortedList.get(i);
                                sortedTrackUuids.put(key, i);
                            }
                            result = DBUtils.tracksByUuid(getActivity(), sortedTrackUuids);
                            Collections.sort(result, new Comparator() {
                                @Override
                                public final int compare(Object o1, Object o2) {
                                    GeoItems item1 = (GeoItems) o1;
                                    GeoItems item2 = (GeoItems) o2;
                                    if (((TrackItem) item1).format > ((TrackItem) item2).format) {
                                        return 1;
                                    } else if (((TrackItem) item1).format < ((TrackItem) item2).format) {
                                        return -1;
                                    } else {
                                        return 0;
                                    }
                                }
                            });
                        } catch (Exception e) {
                            GRMNLog.Companion.error("FavouriteSearch", e, "filterBySpeedDuration Exception:" + e.toString());
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                        break;
                    case 5:
                        result = new Vector<>();
                        Cursor c4 = null;
                        final GeoItemsQueryHelper geoItemsQueryHelper5 = FavouriteSearch.this.queryHelper;
                        try {
                            if (isCancelled()) break;
                            c4 = geoItemsQueryHelper5.query(FavouriteSearch.this.getContext(), filter, "lower(MARKERS.NAME) ASC");
                            if (c4 != null && c4.moveToFirst()) {
                                do {
                                    if (isCancelled()) break;

                                    if (GeoItemsQueryHelper.matchesFilter(c4, FavouriteSearch.this.filterIds)) {
                                        // As in the speed branch, only tracks are collected; the
                                        // native sort here uses duration.
                                        if (geoItemsQueryHelper5.tableType == 3) {
                                            TrackItem it = DBUtils.trackFromCursor(c4);
                                            SavedData savedData = new SavedData();
                                            int savedTrackId = savedData.trackId;
                                            int latestTrackId = NavSharedPreferencesHelper.getInt(-1, "latestTrackId");

                                            if (!it.temporary && it.dbId != savedTrackId && it.dbId != latestTrackId) {
                                                result.add(it);
                                            }
                                        }
                                    }
                                } while (c4.moveToNext());
                            }

                            NUserTrack[] nUserTracks = new NUserTrack[result.size()];
                            NUserTrack.TrackSortType sortType = NUserTrack.TrackSortType.eDuration;
                            for (int i = 0; i < result.size(); i++) {
                                String trackUuid = ((GeoItems) result.get(i)).getUuid();
                                String trackPath = ((TrackItem) result.get(i)).resolveTrackFile();
                                nUserTracks[i] = new NUserTrack(trackUuid, trackPath);
                            }
                            String trackUuidsJsonString = UVMiddleware.sortTracks(nUserTracks, sortType);
                            result.clear();
                            Gson gson = new Gson();
                            ArrayList<String> trackUuidsSortedList = gson.fromJson(trackUuidsJsonString, new TypeToken<ArrayList<String>>() {}.getType());

                            HashMap<String, Integer> sortedTrackUuids = new HashMap<String, Integer>();
                            for (int i = 0; i < trackUuidsSortedList.size(); i++) {
                                String key = trackUuidsSortedList.get(i);
                                sortedTrackUuids.put(key, i);
                            }
                            result = DBUtils.tracksByUuid(getActivity(), sortedTrackUuids);
                            Collections.sort(result, new Comparator() {
                                @Override
                                public final int compare(Object o1, Object o2) {
                                    GeoItems item1 = (GeoItems) o1;
                                    GeoItems item2 = (GeoItems) o2;
                                    if (((TrackItem) item1).format > ((TrackItem) item2).format) {
                                        return 1;
                                    } else if (((TrackItem) item1).format < ((TrackItem) item2).format) {
                                        return -1;
                                    } else {
                                        return 0;
                                    }
                                }
                            });
                        } catch (Exception e) {
                            GRMNLog.Companion.error("FavouriteSearch", e, "filterByTime Exception:" + e.toString());
                        } finally {
                            if (c4 != null) {
                                c4.close();
                            }
                        }
                        break;
                    case 6:
                        // Distances are measured from the current map center as reported by
                        // UVMiddleware.
                        final MercatorPoint mapCenter = UVMiddleware.getMapCenter();
                        Point centerPoint = new Point(mapCenter.x, mapCenter.y);
                        result = filterByDistance(filter, centerPoint);
                        break;
                }
                // Only full lists, with an empty search text, are cached, under the table type and
                // filter type in force now. A copy is stored, so the list handed to onPostExecute
                // and the cached one never share a vector.
                if (filter.isEmpty()) {
                    GeoItemsListCache cache = GeoItemsListCache.instance;
                    cache.map.put(new GeoItemsListCache.CacheKey(FavouriteSearch.this.queryHelper.tableType, FavouriteSearch.this.filterType), new Vector(result));
                }

                return result;
            }
            return null;
        }

        @Override
        public final void onPreExecute() {
            if (FavouriteSearch.this.progressBar != null) {
                FavouriteSearch.this.progressBar.setVisibility(View.VISIBLE);
                // Brought to the front so the list does not cover it while loading.
                FavouriteSearch.this.progressBar.bringToFront();
            }
        }

        @Override
        public final void onProgressUpdate(Vector<GeoItems>... values) {
            if (isCancelled()) return;
            // The worker keeps adding to the vector it published, so a copy is taken here before
            // it reaches the adapter.
            Vector partialResults = new Vector(ImmutableList.copyOf(values[0]));
            updateItems(partialResults);
        }

        @Override
        public void onPostExecute(Vector<GeoItems> vector) {
            // The progress bar is hidden even when the task was cancelled; only the list update is
            // skipped.
            if (FavouriteSearch.this.progressBar != null) {
                FavouriteSearch.this.progressBar.setVisibility(View.GONE);
            }
            if (isCancelled()) return;

            final Vector items = new Vector((ImmutableList.copyOf(vector)));

            // Without an adapter, or when the new list matches the shown one by isListChanged, the
            // shown list stays as it is.
            if (FavouriteSearch.this.quickInfoAdapter == null || !isListChanged(FavouriteSearch.this.quickInfoAdapter.items, items)) {
                return;
            }

            FavouriteSearch.this.quickInfoAdapter.items = items;
            FavouriteSearch.this.quickInfoAdapter.notifyDataSetChanged();
        }

    }
}
