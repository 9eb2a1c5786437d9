package it.brinotor.digitalSearch.route;

import android.os.Bundle;
import android.view.View;
import android.widget.SearchView;

import it.brinotor.digitalSearch.FavouriteSearch;
import it.brinotor.singleAppMarineLakesHD.R;

/**
 * The archive list of the saved routes, searchable by name.
 */
public class AdvancedRouteSearch extends FavouriteSearch {

    public AdvancedRouteSearch() {
        queryHelper.tableType = 2;
    }

    @Override
    public int getTitleResId() {
        return R.string.routes;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SearchView searchView = new SearchView(requireContext());
        setupToolbar(searchView, null);
        searchView.setOnQueryTextListener(queryListener);
    }
}
