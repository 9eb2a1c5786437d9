/*
 * Adapts the highlighter to a RecyclerView whose adapter must extend HilighterRecyclerViewAdapter,
 * or the casts throw. The visible range ends at the adapter's last position and spans as many
 * positions as there are attached children. Every pass first clears the existing highlight views.
 */
package it.brinotor.digitalSearch.highlight;

import androidx.recyclerview.widget.RecyclerView;

import uv.middleware.UVMiddleware;

public class MapItemsHighlighterForRecyclerView extends MapItemsHighlighter {

	public final RecyclerView recyclerView;
	public final InnerDataObserver dataObserver = new InnerDataObserver();
	public RecyclerView.Adapter adapter;

	public MapItemsHighlighterForRecyclerView(final RecyclerView host) {
		super(host);
		recyclerView = host;
	}
	@Override
	public final void highlightVisibleItems(final boolean forced) {
		UVMiddleware.resetHighlightViews();
		super.highlightVisibleItems(forced);
   }

	@Override
	public final int getTotalCount() {
		return recyclerView.getChildCount();
	}

	@Override
	public final int getFirstVisible() {
		// Example: last position 12 with 5 children gives first visible 8, so positions 8 to 12
		// are scanned.
		return ((HilighterRecyclerViewAdapter)recyclerView.getAdapter()).getLastPosition() - recyclerView.getChildCount() + 1;
	}

	@Override
	public final Object getItem(final int i) {
		return ((HilighterRecyclerViewAdapter)recyclerView.getAdapter()).getItemAt(i);
	}

	@Override
	public final int getLastVisible() {
		return ((HilighterRecyclerViewAdapter)recyclerView.getAdapter()).getLastPosition();
	}

	@Override
	public final void releaseAdapter() {
		if (adapter != null) {
			adapter.unregisterAdapterDataObserver(dataObserver);
			adapter = null;
		}
	}

	@Override
	public final void detachListener() {
	}

	public class InnerDataObserver extends RecyclerView.AdapterDataObserver {

		@Override
		public final void onChanged() {
		}

	}

}
