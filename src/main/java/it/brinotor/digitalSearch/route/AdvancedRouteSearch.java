/*
 * Limits the inherited query helper to TYPE 2 rows, so the archive list holds routes, and wires a
 * toolbar SearchView to the base class's query listener. A tap outside selection mode returns the
 * route's database id as "ID" with result 5.
 */
package it.brinotor.digitalSearch.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import it.brinotor.common.GeoItems;
import it.brinotor.digitalSearch.FavouriteSearch;
import it.brinotor.singleAppMarineLakesHD.R;

/**
 * The archive list of the saved routes, searchable by name.
 */
public class AdvancedRouteSearch extends FavouriteSearch {

    public AdvancedRouteSearch() {
        // Set in the constructor, so every query the helper runs is limited to routes.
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

    /** In selection mode a tap toggles the row's check box; otherwise the route is shown on the map (result 5, its ID). */
    @Override
    public void onListItemClick(ListView l, View view, int position, long id) {
        if (quickInfoAdapter.flipped) {
            super.onListItemClick(l, view, position, id);
            return;
        }
        // The rows here must be GeoItems, and the row's dbId is the value sent back.
        deliverResult(5, new Intent().putExtra("ID", ((GeoItems) quickInfoAdapter.getItem(position)).dbId));
    }
}
