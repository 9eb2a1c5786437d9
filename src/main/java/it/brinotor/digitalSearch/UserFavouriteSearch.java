/*
 * Shows the user's saved favourites as a list, with an edit mode for picking several entries and
 * deleting them. ensureAdapter builds the SearchAdapter once from loadFavourites, while
 * filterItems reloads through UserFavouritesAsyncLoader and shows any cached list in the meantime.
 * Each non-null edit-mode change flips the adapter's editMode flag. That flag decides whether a
 * tap toggles a row checkbox or returns the item's details through deliverResult, and whether the
 * top bar shows its full or selection layout. Selected favourites are kept as the first URL of
 * each NavItem, and deletion runs on executor with its UI steps posted back through mainHandler.
 */
package it.brinotor.digitalSearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import it.brinotor.common.GeoItems;
import it.brinotor.common.NavItem;
import it.brinotor.common.Utils;
import it.brinotor.dialog.DialogsKt;
import it.brinotor.posidonia.compose.bar.ActionIconType;
import it.brinotor.posidonia.compose.bar.NavigationIconType;
import it.brinotor.posidonia.compose.bar.TopBarKt;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.MoreOptionsHelper;
import it.brinotor.utils.NavAsyncTask;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;


public class UserFavouriteSearch extends FavouriteSearch {
    /**
     * Created once by ensureAdapter and then kept; its editMode flag is the switch read by the
     * back, tap and long-press handlers.
     */
    public SearchAdapter searchAdapter;

    @Override
    public boolean onBackPressed(boolean longPress) {
        // Inside edit mode, back only leaves that mode and consumes the event by returning true;
        // the superclass sees back presses only outside edit mode.
        if (searchAdapter != null && searchAdapter.editMode) {
            toggleEditMode();
            return true;
        }
        return super.onBackPressed(longPress);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // In edit mode a tap flips the row's checkbox instead of opening the item; rows without a
        // poiEditCellView CheckBox ignore the tap.
        if(searchAdapter.editMode){
            if(v.findViewById(it.brinotor.singleAppMarineLakesHD.R.id.poiEditCellView)!=null && v.findViewById(it.brinotor.singleAppMarineLakesHD.R.id.poiEditCellView) instanceof CheckBox) {
                CheckBox poiCellChk = v.findViewById(it.brinotor.singleAppMarineLakesHD.R.id.poiEditCellView);
                poiCellChk.setChecked(!poiCellChk.isChecked());
            }
        }else{
            int x = 0;
            int y = 0;
            Bundle b = new Bundle();
            String imagePath = "";
            String url ="";
            String category = "";
            boolean goto_allowed = false;
            int catId = 0;
            int iconid;

            ensureAdapter();
            SearchAdapter localSearch = searchAdapter;
            // When the position yields no item, the bundle stays empty and url stays "", so
            // refreshItems and deliverResult still run with those defaults.
            NavItem item = (NavItem) localSearch.getItem(position);
            if (item != null) {
                x = item.getX();
                y = item.getY();
                b.putInt("X", x);
                b.putInt("Y", y);
                imagePath = item.website;
                // A null website is stored as "", so the "imagePath" extra is always a non-null
                // string.
                imagePath = imagePath == null ? "" : imagePath.isEmpty() ? "" : imagePath;
                b.putString("imagePath", imagePath);
                // Only the first URL is used; an item with an empty urls list yields "".
                url = item.urls.isEmpty() ? "" : (String) item.urls.get(0);
                category = item.category;
                catId = item.categoryId;
                b.putString("cat", category);
                b.putString("url", url);
                b.putInt("catId", catId);
                goto_allowed = item.vhfEnabled;
                b.putBoolean("goto_allowed", goto_allowed);
                iconid = item.iconResId;
                b.putInt("iconid", iconid);
                b.putString("name", item.itemName);
            }
            if (url != null) {
                localSearch.refreshItems(url);
            }

            // The bundle filled above is handed back as the result extras, with the result code 3
            // passed as it stands.
            Intent result = new Intent();
            result.putExtras(b);
            deliverResult(3, result);

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Observer observer = new Observer<EditMode>() {
            @Override
            public void onChanged( EditMode p) {
                // Null emissions are only ignored; they neither log nor touch the adapter.
                if (p!=null) {
                    GRMNLog.Companion.log("UserFavouriteSearch", "Changed: " + p.enabled);
                    if(searchAdapter!=null) {
                        // Each non-null value flips the adapter flag rather than copying
                        // p.enabled, so the flag follows the number of emissions, not their
                        // content.
                        searchAdapter.editMode = !searchAdapter.editMode;
                        searchAdapter.notifyDataSetChanged();
                    }
                }

            }
        };
        // Bound to this fragment as lifecycle owner, so callbacks arrive only while it is active
        // and stop once it is destroyed.
        this.editModeLiveData.observe(this, observer);

    }

    @Override
    public void updateTopBar() {
        // With no value yet in editModeLiveData, the top bar is left unchanged.
        EditMode editMode = (EditMode) editModeLiveData.getValue();
        if (editMode != null) {
            if (!editMode.enabled) {
                Pair[] actions = new Pair[1];
                // The MENU action's callback does nothing and returns null as its Unit result.
                actions[0] = TopBarKt.actionItem(ActionIconType.MENU, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return null;
                    }
                });

                TopBarKt.showFullTopBar(composeTitleBar,
                        requireContext().getString(it.brinotor.singleAppMarineLakesHD.R.string.favorites),
                        null,
                        actions,
                        NavigationIconType.BACK,
                        closeAction(),
                        buildActionPairs(),
                        null,
                        searchQuery == "" ? null : searchQuery,
                        null,
                        queryChangeAction());
            } else {
                // Select-all toggle: when every adapter item is already selected it clears the
                // selection; otherwise it clears and re-adds the first URL of each item that has
                // one. For example, with 5 items and 2 selected, the selection becomes all 5 ids.
                // Both branches then rebuild the bar and the counter.
                Function0<Unit> thing = new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        if (selectedItems.size() == searchAdapter.items.size()) {
                            selectedItems.clear();
                            searchAdapter.notifyDataSetChanged();
                            UserFavouriteSearch.this.updateTopBar();
                            UserFavouriteSearch.this.updateSelectionCount();
                        } else {
                            selectedItems.clear();
                            searchAdapter.notifyDataSetChanged();
                            for(GeoItems vItem : searchAdapter.items){
                                NavItem curNavItem = (NavItem) vItem;
                                if(curNavItem!=null && curNavItem.urls!=null && !curNavItem.urls.isEmpty()){
                                    String curFavId = (String) curNavItem.urls.elementAt(0);
                                    selectedItems.add(curFavId);
                                }
                            }

                            UserFavouriteSearch.this.updateTopBar();
                            UserFavouriteSearch.this.updateSelectionCount();
                        }
                        return null;
                    }
                };
                Pair[] editActions = new Pair[1];
                // The icon depends only on counts: 3 selected of 3 items shows DESELECTALL, and 2
                // of 3 shows SELECTALL. Items without URLs cannot be added by select-all, so they
                // keep the count below the item total.
                ActionIconType iconType = selectedItems.size() == searchAdapter.items.size() ? ActionIconType.DESELECTALL : ActionIconType.SELECTALL;

                editActions[0] = TopBarKt.actionItem(iconType, thing);
                TopBarKt.showSelectionTopBar(composeTitleBar, requireContext().getString(it.brinotor.singleAppMarineLakesHD.R.string.favorites), editActions, NavigationIconType.CLOSE, leaveEditModeAction());
            }
        }
    }

    @Override
    public void showDeleteDialog() {
    
        // The dialog is shown before the work starts and is dismissed only in the posted
        // main-thread step.
        AlertDialog dialog = DialogsKt.createDeletingDialog(requireActivity());
        dialog.show();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread and calls deleteFavourite once for each selected id,
                // in selection order.
                for(int i = 0 ; i < selectedItems.size() ; i++){
                    String favName = (String) selectedItems.elementAt(i);
                    searchAdapter.deleteFavourite(favName);
                }

                // View and selection changes go back to the main thread. Clearing the selection,
                // leaving edit mode, redrawing and then closing the screen once no rows remain
                // must follow the deletions, so they wait until the loop ends.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        selectedItems.removeAllElements();
                        toggleEditMode();
                        searchAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                        if((searchAdapter!=null) &&(searchAdapter.getCount()==0)){
                            closeScreen();
                        }
                    }
                });

            }
        };
        executor.execute(runnable);

    }

    @Override
    public void filterItems(String freeText) {
        String[] stringParams = new String[1];
        stringParams[0] = freeText;
        // A previous load that has not finished is cancelled; its onPostExecute checks
        // isCancelled, so stale results cannot overwrite newer ones.
        if (this.loader != null) {
            if (this.loader.getStatus() != NavAsyncTask.Status.FINISHED) {
                this.loader.cancel();
            }
        }
        this.loader = new UserFavouritesAsyncLoader();
        this.loader.execute(stringParams);
        // The cache key holds only the table type and the filter type, not freeText. A copy of the
        // cached Vector is handed to the adapter, so later changes to the adapter's list leave the
        // cache untouched.
        Vector cached = (Vector) GeoItemsListCache.instance.map.get(new GeoItemsListCache.CacheKey(this.queryHelper.tableType, this.filterType));
        Vector list = cached == null ? null : new Vector<>(cached);
        if (list != null) {
            if (this.searchAdapter != null) {
                this.searchAdapter.items = list;
                this.searchAdapter.notifyDataSetChanged();
                if (emptyView() != null) {
                    emptyView().setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows on each return to the screen, so the adapter must already exist by this
        // point.
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void ensureAdapter() {
        if (this.searchAdapter == null) {

            Vector<GeoItems> list;
            // Both branches load the same list. When the screen came from a search marker with a
            // centre point, the list is sorted by ascending distance to it: distances 5, 2 and 9
            // end up ordered 2, 5, 9.
            if (!markerFromSearch || centerPoint == null) {
                list = loadFavourites();
            }else {
                list = loadFavourites();
                Collections.sort(list, new Comparator<GeoItems>() {
                    @Override
                    public int compare(GeoItems lhs, GeoItems rhs) {
                        if (lhs.distanceTo(centerPoint) > rhs.distanceTo(centerPoint)) {
                            return 1;
                        }
                        if (lhs.distanceTo(centerPoint) < rhs.distanceTo(centerPoint)) {
                            return -1;
                        }
                        return 0;
                    }
                });
            }
            // The adapter takes NavItem entries, so every loaded GeoItems is cast to NavItem.
            Vector<NavItem> navItemList = new Vector<>();
            for(GeoItems vItem : list){
                navItemList.add((NavItem) vItem);
            }
            SearchAdapter localSearchAdapter = new SearchAdapter(getContext(), navItemList);
            searchAdapter = localSearchAdapter;
            // After a more-options action, for example a removal, the screen closes once the
            // adapter has no rows left.
            searchAdapter.moreOptionsListener = new MoreOptionsHelper.MoreOptionsListener() {
                @Override
                public void onOptionSelected() {
                    if(searchAdapter.getCount()==0){
                        closeScreen();
                    }
                }
            };
            // Marks the adapter as listing favourites and gives it a back-reference to this
            // fragment.
            searchAdapter.favouritesMode = true;
            searchAdapter.fragment = this;
            setListAdapter(searchAdapter);
            getListView().setDividerHeight(0);
            searchAdapter.notifyDataSetChanged();
            if (emptyView() != null) {
                emptyView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A long press enters edit mode if it is not already on, and flips the pressed row's
        // checkbox in the same gesture. Returning true consumes the press, so onListItemClick does
        // not also fire.
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                if(searchAdapter!=null && !searchAdapter.editMode){
                    toggleEditMode();
                }
                if(view.findViewById(it.brinotor.singleAppMarineLakesHD.R.id.poiEditCellView)!=null && view.findViewById(it.brinotor.singleAppMarineLakesHD.R.id.poiEditCellView) instanceof CheckBox) {
                    CheckBox poiCellChk = view.findViewById(it.brinotor.singleAppMarineLakesHD.R.id.poiEditCellView);
                    poiCellChk.setChecked(!poiCellChk.isChecked());
                }
                return true;
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        super.onCheckedChanged(compoundButton, isChecked);
        searchAdapter.selectPosition(-1);
    }

    @Override
    public void onClick(View v) {
        // Makes sure the adapter exists before any button is handled; only the delete button is
        // acted on here.
        ensureAdapter();
        int v_id = v.getId();
        if (v_id == it.brinotor.singleAppMarineLakesHD.R.id.deleteFavoritesButton) {
            showDeleteDialog();
        }

    }

    @Override
    public void updateSelectionCount() {
        // The footer is hidden on every update, whatever the count.
        if (footerView != null) footerView.setVisibility(View.INVISIBLE);
        if (selectedCountText != null) {
            int selectedSize = selectedItems.size();
            // With nothing selected, both the delete button and the counter are hidden. Otherwise
            // getQuantityString picks the plural form for the count, so 1 and 4 may use different
            // wording.
            if (selectedSize == 0) {
                Utils.setVisible(this.deleteButton, false);
                this.selectedCountText.setVisibility(View.INVISIBLE);
            } else {
                Utils.setVisible(this.deleteButton, true);
                this.selectedCountText.setVisibility(View.VISIBLE);
                this.selectedCountText.setText(getResources().getQuantityString(it.brinotor.singleAppMarineLakesHD.R.plurals.multiple_selection_selected_items, selectedSize, new Object[]{Integer.valueOf(selectedSize)}));
            }
        }
    }

    /** The view the list shows while empty, when it has one. */
    private View emptyView() {
        ListView list = getListView();
        // Null when there is no list or the list has no empty view, so every caller checks for
        // null before hiding it.
        return list == null ? null : list.getEmptyView();
    }

    public class UserFavouritesAsyncLoader extends FavouritesAsyncLoader {
        public UserFavouritesAsyncLoader() {
            super();
        }

        @Override
        public void onPostExecute(Vector<GeoItems> result) {
            // A cancelled load drops its result entirely, leaving the adapter's items as they
            // were.
            if (!isCancelled()) {
                if (emptyView() != null) {
                    emptyView().setVisibility(View.GONE);
                }
                // Results that arrive before ensureAdapter has run are discarded, apart from
                // hiding the empty view.
                if (UserFavouriteSearch.this.searchAdapter != null) {

                    Vector<NavItem> navItemList = new Vector<>();
                    // A null result replaces the current items with an empty list rather than
                    // keeping the old ones.
                    if(result!=null){
                        for(GeoItems vItem : result){
                            navItemList.add((NavItem) vItem);
                        }
                    }
                    searchAdapter.items = navItemList;

                    searchAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
