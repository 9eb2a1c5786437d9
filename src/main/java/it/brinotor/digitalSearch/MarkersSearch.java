/*
 * Limits the inherited query helper to TYPE 0 rows, so the archive list holds markers. It puts a
 * SearchView in the toolbar whose text goes to the base class's query listener. A tap outside
 * selection mode sends back the marker's position, name, database id and icon id as result 3.
 */
package it.brinotor.digitalSearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import it.brinotor.common.GeoIcon;
import it.brinotor.singleAppMarineLakesHD.R;

/**
 * The archive list of the saved markers, searchable by name.
 */
public class MarkersSearch extends FavouriteSearch {

    public MarkersSearch() {
        // Set in the constructor, before the view exists, so every query the helper runs is
        // limited to markers.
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

    /** In selection mode a tap toggles the row's check box; otherwise the marker is shown on the map (result 3, a user item). */
    @Override
    public void onListItemClick(ListView l, View view, int position, long id) {
        if (quickInfoAdapter.flipped) {
            super.onListItemClick(l, view, position, id);
            return;
        }
        // The rows here must be GeoIcon objects, or this cast fails.
        GeoIcon marker = (GeoIcon) quickInfoAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putInt("X", marker.getX());
        bundle.putInt("Y", marker.getY());
        bundle.putString("name", marker.getName());
        bundle.putInt("dbId", marker.dbId);
        bundle.putInt("iconid", marker.iconId);
        bundle.putBoolean("USER_ITEM_KEY", true);
        deliverResult(3, new Intent().putExtras(bundle));
    }
}
