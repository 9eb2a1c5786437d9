/*
 * Keeps map highlights in step with the rows a ListView shows. It collects the URLs of each
 * visible NavItem and passes them to UVMiddleware. Scroll events queue at most one refresh; the
 * scroll settling to idle refreshes at once. A refresh acts only when the visible range differs
 * from the range stored in startItem and endItem. start registers the scroll listener, and stop
 * unregisters it and clears the highlights and stored state.
 */
package it.brinotor.digitalSearch;

import android.widget.AbsListView;
import android.widget.ListView;

import it.brinotor.common.NavItem;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import uv.middleware.UVMiddleware;

/**
 * Highlights the map items related to the visible list elements.
 * 
 * Example:
 * 
 * MapItemsHighlighter h = new MapItemsHighlighter(this.getListView());
 * h.start();
 * ...
 * h.stop();
 * 
 *
 */
public class MapItemsHighlighter implements AbsListView.OnScrollListener
{
    private final static String TAG = MapItemsHighlighter.class.getSimpleName();
	private int startItem = 0;
	private int endItem = 0;
	private final ListView listView;
	/**
	 * True while a delayed refresh is queued, so a burst of scroll events posts only one Runnable.
	 */
	private boolean refreshRequested = false;
	/**
	 * Set by onConfigurationChanged. The next onScroll then schedules no refresh and clears the
	 * flag, so only that one event is skipped.
	 */
	private boolean confChanded = false;

	// The onScroll method delays the refresh action by one second
	public
	MapItemsHighlighter(ListView listView) {
		this.listView = listView;
	}
	
	private void
	highlightItems() {
		List<String> urlList = new ArrayList<String>();

		// The range is inclusive and uses adapter positions, so header rows are included; anything
		// that is not a NavItem adds no URLs.
		for (int i = startItem; i <= endItem; i++) {
			Object o = listView.getItemAtPosition(i);
			if (o instanceof NavItem) {
				NavItem item = (NavItem) o;
				urlList.addAll(item.urls);
			}
		}
		String[] urls = urlList.toArray(new String[urlList.size()]);
		// Use the UTC timezone
        UVMiddleware.HighlightUrlsDockToDock(urls, new GregorianCalendar(TimeZone.getTimeZone("GMT+0")));
	}
	
	private void refresh() {
		// For a stored range 0..5 and a visible range 2..7 the highlights are rebuilt; an
		// unchanged 0..5 does nothing.
		if (listView.getFirstVisiblePosition() != startItem ||
			listView.getLastVisiblePosition() != endItem) {
			forceRefresh();
		}
	}
	
	public void
	forceRefresh() {
		startItem = listView.getFirstVisiblePosition();
		endItem = listView.getLastVisiblePosition();
		try {
			// Any failure here, such as an adapter that is not a SearchAdapter, is ignored so the
			// highlighting below still runs.
			SearchAdapter ad = (SearchAdapter)listView.getAdapter();
			ad.selectPosition(-1);
			ad.notifyDataSetChanged();
		} catch (Exception e) {
		}
		highlightItems();
	}
	
	public void
	onConfigurationChanged() {
		confChanded = true;
	}
	
	@Override
	public void
	onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!confChanded && !refreshRequested) {
			listView.postDelayed(new Runnable() {
				public void 
				run() {
					// stop clears refreshRequested, so a Runnable still queued after stop does
					// nothing.
					if (refreshRequested) {
						refreshRequested = false;
						refresh();
					}
				}
			}, 1000);
			refreshRequested = true;
		}
		confChanded = false;
	}
	
	@Override
	public void
	onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			refresh();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		}
	}

	public void
	start() {
		listView.setOnScrollListener(this);
		refresh();
	}
	
	public void
	stop() {
		startItem = 0;
		endItem = 0;
		listView.setOnScrollListener(null);
        UVMiddleware.resetHighlightViews();
        refreshRequested = false;
	}
}
