/*
 * Finds the list once the view exists, routes its clicks to onListItemClick and keeps the adapter
 * across view re-creation.
 */
package it.brinotor.appmenu.api;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A menu page built around the list with id android.R.id.list in its view.
 */
public class AppMenuListFragment extends AppMenuFragment {

	public ListView listView;
	private ListAdapter listAdapter;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = view.findViewById(android.R.id.list);
		// A layout without that id gets no click handling and no adapter.
		if (listView != null) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					onListItemClick((ListView) parent, v, position, id);
				}
			});
			// Applies an adapter that was set before the view existed or kept from an earlier
			// view.
			if (listAdapter != null) {
				listView.setAdapter(listAdapter);
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Cleared so that setListAdapter after this only stores the adapter for the next view.
		listView = null;
		super.onDestroyView();
	}

	public ListView getListView() {
		return listView;
	}

	public ListAdapter getListAdapter() {
		return listAdapter;
	}

	public void setListAdapter(ListAdapter adapter) {
		listAdapter = adapter;
		if (listView != null) {
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Does nothing by default.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
	}
}
