/*
 * Recycler adapter contract the highlighter reads: last position and item lookup by position.
 */
package it.brinotor.digitalSearch.highlight;

import androidx.recyclerview.widget.RecyclerView;

public abstract class HilighterRecyclerViewAdapter extends RecyclerView.Adapter {
	
	public abstract int getLastPosition();
	
	public abstract Object getItemAt(final int position);

}
