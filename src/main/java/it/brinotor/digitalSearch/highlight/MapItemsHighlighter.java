/*
 * Collects the URLs of the items visible in a scrolling host view and passes them to RouteManager
 * so matching map items are highlighted. Subclasses supply the visible range, item lookup and
 * adapter handling. scheduleRefresh debounces requests by posting refreshRunnable on the host one
 * second later. The runnable calls highlightVisibleItems only when forced or when the visible
 * range moved. reset unregisters the adapter, clears the state and can also clear the markers.
 */
package it.brinotor.digitalSearch.highlight;

import android.view.ViewGroup;

import it.brinotor.common.NavItem;
import it.brinotor.digitalSearch.SerializableSearch;
import it.brinotor.route.RouteManager;
import it.brinotor.utils.GRMNLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.TimeZone;

import uv.middleware.UVMiddleware;

public abstract class MapItemsHighlighter {
	
	/**
	 * URLs sent on the last completed pass; the next unforced pass compares against them to skip
	 * repeats.
	 */
	public final HashSet highlightedItems = new HashSet();

	public Filter filter;

	public final ViewGroup host;
	public int firstVisible = 0;
	public int lastVisible = 0;
	/**
	 * True from posting refreshRunnable until it runs, so at most one delayed refresh is queued at
	 * a time.
	 */
	public boolean refreshPending = false;
	public boolean scrolled = false;
	
	public final RefreshRunnable refreshRunnable = new RefreshRunnable();
	
	public MapItemsHighlighter(final ViewGroup host) {
		this.host = host;
	}
	
	public abstract int getTotalCount();
	
	public abstract int getFirstVisible();
	
	public abstract int getLastVisible();
	
	public abstract Object getItem(final int i);
	
	/**
	 * A forced request sets the flag on the shared runnable even when a run is already queued, so
	 * that pending run becomes forced.
	 */
	public final void scheduleRefresh(final boolean forced) {
		if (forced)
			refreshRunnable.forced = true;
		if (!refreshPending) {
			host.postDelayed(refreshRunnable, 1000);
			refreshPending = true;
		}
	}
		
	public abstract void releaseAdapter();
	
	public abstract void detachListener();
	
	public final void reset(final boolean removeMarkers) {
		releaseAdapter();
		firstVisible = 0;
		lastVisible = 0;
		detachListener();
		if (removeMarkers)
			UVMiddleware.resetHighlightViews();
		refreshPending = false;
		highlightedItems.clear();
	}
	
	public void highlightVisibleItems(final boolean forced) {
		// With an empty list or no visible position, both bounds become -1 so the next unforced
		// refresh sees a change, and all markers are cleared.
		if (getTotalCount() == 0 || getFirstVisible() < 0) {
			firstVisible = -1;
			lastVisible = -1;
			UVMiddleware.resetHighlightViews();
			return;
		}
		firstVisible = getFirstVisible();
		lastVisible = getLastVisible();
		final ArrayList al = new ArrayList();
		for (int i = firstVisible; i <= lastVisible; i++) {
			Object item = getItem(i);
			if (item == null) {
				GRMNLog.Companion.e("MapItemsHighlighter", "Invalid item");
				// A missing item aborts the whole pass without touching highlightedItems or the
				// markers.
				return;
			}
			if (filter != null && !filter.accept(item))
				continue;
			if (item instanceof NavItem)
				al.addAll(((NavItem) item).urls);
			if (item instanceof SerializableSearch)
				al.add(((SerializableSearch) item).getUrl());
		}
		final String[] urls = (String[]) al.toArray(new String[al.size()]);
		// An unforced pass sends nothing when the count matches and every URL is already in the
		// set.
		if (forced == false && urls.length == highlightedItems.size()) {
			boolean equals = true;
			for (String url : urls) {
				if (!highlightedItems.contains(url)) {
					equals = false;
					break;
				}
			}
			if (equals)
				return;
		}
		
		if (urls.length != 0) {
			GregorianCalendar now = new GregorianCalendar(TimeZone.getTimeZone("GMT+0"));
			RouteManager.handleDockToDockUrls(urls, now);
		}else{
			UVMiddleware.resetHighlightViews();
		}
		
		
		highlightedItems.clear();
		highlightedItems.addAll(Arrays.asList(urls));
	}
	
	public interface Filter<T> {

		public boolean accept(final Object item);
	}
	
	public class RefreshRunnable implements Runnable {
		
		public volatile boolean forced = false;
		
		@Override
		public final void run() {
			// reset clears refreshPending, so a run still queued after reset does nothing.
			if (refreshPending) {
				refreshPending = false;
				if (forced) {
					forced = false;
					highlightVisibleItems(true);
				} else {
					final int fv = getFirstVisible();
					final int lv = getLastVisible();
					if (fv != firstVisible || lv != lastVisible)
						highlightVisibleItems(false);
				}	
			}
		}
	}
	
}
