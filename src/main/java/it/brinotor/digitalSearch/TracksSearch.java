/*
 * Lists the recorded tracks, built on FavouriteSearch. The lifecycle runs in order: onViewCreated
 * shows the progress bar; onViewStateRestored restores the filter type stored under
 * "ARCHIVE_SEARCH_TYPE_TRACK", builds the toolbar SearchView and selects the matching radio
 * button; onStart counts the tracks through the content provider and reruns the filter. Query text
 * and radio changes both go through filterItems(searchQuery). Radio changes also store the new
 * filter type. A row tap opens the track timeline, or toggles the row's checkbox in edit mode. The
 * units listener is added in onStart and removed in onStop.
 */
package it.brinotor.digitalSearch;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;

import androidx.lifecycle.ViewModelProvider;

import it.brinotor.BrinotorApplication;
import it.brinotor.application.AppState;
import it.brinotor.application.MenuPage;
import it.brinotor.appmenu.LateralAppMenuController;
import it.brinotor.appmenu.api.AppMenuHost;
import it.brinotor.common.DBUtils;
import it.brinotor.common.GeoItems;
import it.brinotor.common.TrackItem;
import it.brinotor.digitalSearch.tracks.TracksSearchFromSummary;
import it.brinotor.digitalSearch.tracks.TracksSummaryFragment;
import it.brinotor.providers.GeoItemsContentProvider;
import it.brinotor.settings.SettingsData;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.track.TimeLineTrackFragment;
import it.brinotor.track.TrackHelper;
import it.brinotor.ui.dialogs.SimpleAlertDialog;

import java.util.Vector;


import unnamed.DataClassHashHelpers;

public class TracksSearch extends FavouriteSearch implements TrackHelper.LoadingPlaybackTrackListener, SearchView.OnQueryTextListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Built anew in each onViewStateRestored and handed to setupToolbar. Its text changes reach
     * onQueryTextChange.
     */
    public SearchView searchView;
    /**
     * Current number of tracks in db
     */
    public int trackCount = 0;

    public AppState appState;


    /**
     * Opens TracksSummaryFragment with no arguments. It is not installed when this instance is a
     * TracksSearchFromSummary.
     */
    public final View.OnClickListener openTracksSummaryListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            openFragment(requireActivity(), TracksSummaryFragment.class, null);
        }
    };

    public final SettingsData.OnUnitsChangedListener unitsChangedListener = new SettingsData.OnUnitsChangedListener() {
        @Override
		public final void onUnitsChanged() {
            // Redraws the rows so values shown in units appear in the newly chosen units.
            quickInfoAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public final void onActivityResult(int request_code, int result_code, Intent bundle) {
        super.onActivityResult(request_code, result_code, bundle);
        // For request 6, result 1225341 reloads one marker by "markerId" and swaps it into the
        // list. Result 1225342 reruns the current filter.
        if (request_code == 6) {
            if (result_code == 1225341) {
                int markerId = bundle.getExtras().getInt("markerId");
                GeoItems geoItem = DBUtils.getGeoItem(getActivity(), markerId);
                Vector items = quickInfoAdapter.items;
                for (int i = 0; i < items.size(); i++) {
                    // Rows are matched by dbId. Every matching row is replaced, not only the
                    // first, and each item is cast to GeoItems.
                    if (((GeoItems) items.get(i)).dbId == geoItem.dbId) items.set(i, geoItem);
                }
                quickInfoAdapter.notifyDataSetChanged();
            }
            if (result_code == 1225342) {
                filterItems(searchQuery);
            }
        }
    }

    @Override
    public final void onListItemClick(ListView l, View view, int position, long id) {
        // In flipped (edit) mode a row tap toggles the row's checkbox instead of opening the
        // track.
        if (quickInfoAdapter.flipped) {
            if (view.findViewById(R.id.cbxEditCellView) != null && view.findViewById(R.id.cbxEditCellView) instanceof CheckBox) {
                CheckBox cb = view.findViewById(R.id.cbxEditCellView);
                cb.setChecked(!cb.isChecked());
            }
        }
        else {
            Bundle args = new Bundle();
            TrackItem trackItem = (TrackItem) quickInfoAdapter.getItem(position);
            args.putInt("dbId", trackItem.dbId);
            // The query is reset, so the next refreshSearch in onStart filters with an empty
            // string.
            searchQuery = "";
            // Without the lateral menu, the timeline opens as request 7 with back navigation. With
            // it, the controller opens the timeline in the side panel.
            if (!BrinotorApplication.usesLateralMenu())
            {
                args.putBoolean("menu_title_bar.need_back_navigation", true);
                openFragmentForResult(TimeLineTrackFragment.class, 7, args);
            } else {
                 ((LateralAppMenuController) ((AppMenuHost)getActivity()).getAppMenuController()).openTimeLineMenu(this, args);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Leaving the tracks list sets the menu page back to MAIN.
        appState.setMenuPage(MenuPage.MAIN);
    }

    @Override
    public final int getTitleResId() {
        return R.string.tracks;
    }

    public final boolean isFilterable() {
        return true;
    }

    public final void refreshSearch() {
        // Reruns the filter for each listed filter type, including eType. Any other value leaves
        // the list untouched.
        switch (filterType) {
            case eType:
            case eName:
            case eDate:
            case eTime:
            case eSpeed:
            case eDistanceFromGps:
                filterItems(searchQuery);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Removes the units listener that onStart adds, so repeated cycles do not register it twice.
        SettingsData.getInstance().removeOnUnitsChangedListener(unitsChangedListener);
    }

    public final Vector getExtraItems() {
        // Tracks add no extra rows, so an empty vector is returned each time.
        return new Vector<>();
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Table type 3 is set before the count query because the query's selection is built from
        // it.
        queryHelper.tableType = 3;
        // The count is queried only while trackCount is 0. A result of 0 is queried again on the
        // next onStart. An Exception stores -1, which stops further queries. A positive count is
        // kept for the life of the fragment.
        if (trackCount == 0) {
            Context context = getActivity();
            // count(*) yields one row with one column, read at index 0.
            String[] projection = {"count(*)"};
            String selection = DataClassHashHelpers.withIntSuffix(queryHelper.tableType, "TYPE=");
            int count = 0;
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(GeoItemsContentProvider.CONTENT_URI, projection, selection, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            } catch (Exception e) {
                count = -1;
            } catch (Throwable t) {
                // other failures keep the count read so far
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            trackCount = count;
        }
        // Runs after the count so the list reflects the current filter type and query each time
        // the fragment starts.
        refreshSearch();

        SettingsData.getInstance().addOnUnitsChangedListener(unitsChangedListener);
        // With the lateral menu, the controller recomputes which of its containers are visible now
        // that this list has started.
        if (BrinotorApplication.usesLateralMenu()) ((LateralAppMenuController) ((AppMenuHost)getActivity()).getAppMenuController()).updateContainerVisibility();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// ViewModelProvider(this) scopes this AppState to the fragment itself.
		appState = new ViewModelProvider(this).get(AppState.class);
        // The progress bar is shown and raised above its siblings before any filtering starts.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.bringToFront();
        }
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Stored values map as 0 name, 1 type, 2 date, 3 distance, 4 speed and 5 time. A missing
        // key reads -1 and falls to the default, so a first run filters by eDate.
        int arch_search_type = NavSharedPreferencesHelper.getInt(-1, "ARCHIVE_SEARCH_TYPE_TRACK");

        switch (arch_search_type) {
            case 0:
                filterType = FavouriteSearch.ArchiveFilterSearchType.eName;
                break;
            case 1:
                filterType = FavouriteSearch.ArchiveFilterSearchType.eType;
                break;
            case 2:
                filterType = FavouriteSearch.ArchiveFilterSearchType.eDate;
                break;
            case 3:
                filterType = FavouriteSearch.ArchiveFilterSearchType.eDistanceFromGps;
                break;
            case 4:
                filterType = FavouriteSearch.ArchiveFilterSearchType.eSpeed;
                break;
            case 5:
                filterType = FavouriteSearch.ArchiveFilterSearchType.eTime;
                break;
            default:
                filterType = FavouriteSearch.ArchiveFilterSearchType.eDate;
                break;
        }

        searchView = new SearchView(getActivity());

        // The summary button is given a listener only when this is not already the list opened
        // from the summary.
        setupToolbar(searchView, (this instanceof TracksSearchFromSummary) ? null : openTracksSummaryListener);

        View searchAndFilterContainer = (LinearLayout) getView().findViewById(R.id.searchAndFilterContainer);
        RadioGroup segmentGroup = getView().findViewById(R.id.segmentGroupTrack);
        RadioButton dateButton = getView().findViewById(R.id.dateButtonTrack);
        RadioButton distanceButton = getView().findViewById(R.id.distanceButtonTrack);
        RadioButton speedButton = getView().findViewById(R.id.speedButtonTrack);
        RadioButton timeButton = getView().findViewById(R.id.timeButtonTrack);

        if (searchAndFilterContainer != null) {
            searchAndFilterContainer.setVisibility(View.VISIBLE);
        }

        // Only date, distance, speed and time have buttons, so eName and eType leave none checked.
        // The buttons are checked before the listener is attached, so these programmatic checks do
        // not clear the list or write preferences.
        if (segmentGroup != null) {
            switch (filterType) {
                case eDate:
                    if (dateButton != null) dateButton.setChecked(true);
                    break;
                case eDistanceFromGps:
                    if (distanceButton != null) distanceButton.setChecked(true);
                    break;
                case eSpeed:
                    if (speedButton != null) speedButton.setChecked(true);
                    break;
                case eTime:
                    if (timeButton != null) timeButton.setChecked(true);
                    break;
                default:
                    break;
            }
            segmentGroup.setOnCheckedChangeListener(this);
            segmentGroup.setVisibility(View.VISIBLE);
        }

        searchView.setOnQueryTextListener(this);
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.bringToFront();
        }

        // The visible rows are dropped before the new filter fills the list again.
        if (quickInfoAdapter != null) {
            Vector list = quickInfoAdapter.items;
            if(list != null) {
                list.clear();
            }
        }
        // An id that matches no button leaves filterType unchanged, and the unchanged value is
        // still written below.
        if (checkedId == R.id.speedButtonTrack) {
            filterType = FavouriteSearch.ArchiveFilterSearchType.eSpeed;
            filterItems(searchQuery);
        } else if (checkedId == R.id.timeButtonTrack) {
            filterType = FavouriteSearch.ArchiveFilterSearchType.eTime;
            filterItems(searchQuery);
        } else if (checkedId == R.id.dateButtonTrack) {
            filterType = FavouriteSearch.ArchiveFilterSearchType.eDate;
            filterItems(searchQuery);
        } else if (checkedId == R.id.distanceButtonTrack) {
            filterType = FavouriteSearch.ArchiveFilterSearchType.eDistanceFromGps;
            filterItems(searchQuery);
        }
        // Stores the filter type's getValue() under the key that onViewStateRestored reads.
        NavSharedPreferencesHelper.putInt(filterType.getValue(), "ARCHIVE_SEARCH_TYPE_TRACK");
    }

    @Override
    public final boolean onQueryTextChange(final String s) {

        // The query is always stored. With eType or any other unlisted type it is only kept for
        // later refreshes.
        searchQuery = s;
        switch (filterType) {
            case eName:
            case eDate:
            case eTime:
            case eSpeed:
            case eDistanceFromGps:
                filterItems(searchQuery);
                break;
            default:
                break;
        }
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Filtering already happens on each text change, so submitting does nothing more.
        return false;
    }


    @Override
    public final void onPlaybackTrackValidated(TrackHelper.PlaybackTrackValidationStatus validationStatus) {
        // A valid track returns result 7 with an empty intent. Other statuses map to a message: a
        // version failure gets track_new_version_nts, and loading or empty failures get
        // track_empty. Any remaining status leaves the message empty and shows no dialog.
        if (validationStatus == TrackHelper.PlaybackTrackValidationStatus.OK) {
            deliverResult(7, new Intent());
        } else {
            String validationErrMsg = "";
            if (validationStatus == TrackHelper.PlaybackTrackValidationStatus.TRACK_VERSION_COMPATIBLE_FAILURE) {
                validationErrMsg = getString(R.string.track_new_version_nts);
            } else if (validationStatus == TrackHelper.PlaybackTrackValidationStatus.TRACK_LOADING_FAILURE ||
                    validationStatus == TrackHelper.PlaybackTrackValidationStatus.TRACK_EMPTY_FAILURE) {
                validationErrMsg = getString(R.string.track_empty);
            }
            if (!validationErrMsg.isEmpty()) {
                SimpleAlertDialog dialog = new SimpleAlertDialog(getActivity());
                dialog.message = validationErrMsg;
                dialog.setup();
                // A failure to show the dialog is logged and the call returns normally.
                try {
                    dialog.show();
                } catch (Exception e) {
                    DataClassHashHelpers.logException(e, new StringBuilder("Exception attempting to show dialog:"), "TracksSearch", e);
                }
            }
        }
    }
}
