package it.brinotor.digitalSearch;

import android.os.Bundle;
import android.view.View;
import android.widget.SearchView;

import it.brinotor.singleAppMarineLakesHD.R;

/**
 * The archive list of the saved markers, searchable by name.
 */
public class MarkersSearch extends FavouriteSearch {

    public MarkersSearch() {
        queryHelper.tableType = 0;
    }

    @Override
    public int getTitleResId() {
        return R.string.markers;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SearchView searchView = new SearchView(requireContext());
        setupToolbar(searchView, null);
        searchView.setOnQueryTextListener(queryListener);
    }
}
