/*
 * Adapts the highlighter to a ListView: the visible range and items come straight from the list,
 * and this object is the list's scroll listener. Scroll events schedule debounced refreshes and
 * are then relayed to every entry in scrollListeners. The list's adapter is registered on
 * scroll-state changes, and a data change in it schedules a forced refresh.
 */
package it.brinotor.digitalSearch.highlight;

import android.database.DataSetObserver;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Iterator;
import java.util.LinkedList;

public class MapItemsHighlighterForListView extends MapItemsHighlighter implements AbsListView.OnScrollListener {
	
	public final ListView listView;
	public final InnerDataObserver dataObserver = new InnerDataObserver();
	/**
	 * Extra listeners that receive each scroll event after the highlighter handles it; entries
	 * must implement AbsListView.OnScrollListener or the cast throws.
	 */
	public final LinkedList scrollListeners = new LinkedList();
	public ListAdapter adapter;
	
	public MapItemsHighlighterForListView(final ListView host) {
		super(host);
		listView = host;
	}

	@Override
	public final int getTotalCount() {
		return listView.getCount();
	}

	@Override
	public final int getFirstVisible() {
		return listView.getFirstVisiblePosition();
	}

	@Override
	public final Object getItem(final int i) {
		// An out-of-range or failing lookup becomes null, which makes highlightVisibleItems abort
		// its pass.
		try {
			return listView.getItemAtPosition(i);
		} catch (Throwable t) {
			return null;
		}
	}

	@Override
	public final int getLastVisible() {
		return listView.getLastVisiblePosition();
	}

	@Override
	public final void releaseAdapter() {
		if(adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
			adapter=null;
		}
	}

	@Override
	public final void detachListener() {
		listView.setOnScrollListener(null);
	}
	
	public final void registerAdapter() {
		adapter = listView.getAdapter();
		if (adapter != null)
			adapter.registerDataSetObserver(dataObserver);
	}
	
	/**
	 * False when no adapter is registered or the list has since been given a different adapter.
	 */
	public final boolean isAdapterCurrent() {
		return adapter != null && adapter == listView.getAdapter();
	}
	
	public final void attachListener() {
		listView.setOnScrollListener(this);
	}
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// When scrolled is true, this call schedules nothing; the flag is cleared either way.
		if (!scrolled)
			scheduleRefresh(false);
		scrolled = false;
		Iterator i = scrollListeners.iterator();
		while (i.hasNext()) {
			Object next = i.next();
			((AbsListView.OnScrollListener) next).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Moves the observer to the list's current adapter, so data changes in a replaced adapter
		// also trigger refreshes.
		if (!isAdapterCurrent()) {
			releaseAdapter();
			registerAdapter();
		}
		if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState)
			scheduleRefresh(false);
		Iterator i = scrollListeners.iterator();
		while (i.hasNext()) {
			Object next = i.next();
			((AbsListView.OnScrollListener) next).onScrollStateChanged(view, scrollState);
		}
	}
	
	public class InnerDataObserver extends DataSetObserver {
		
		@Override
		public final void onChanged() {
			super.onChanged();
			// A data change forces a full pass even when the visible range is the same.
			scheduleRefresh(true);
		}
		
	}

}
