/*
 * Backs a settings list with a fixed set of prebuilt row views. The constructor copies the rows
 * and reads padding sizes from the app's resources, and getView hands back the stored row after
 * padding it by its cell position. One shared flag enables or disables every row at once.
 */
package it.brinotor.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import it.brinotor.BrinotorApplication;
import it.brinotor.singleAppMarineLakesHD.R;

import java.util.Vector;

public class SettingsAdapter extends BaseAdapter {
	
	public static enum CellPosition { TOP, BOTTOM, MIDDLE, ROUNDED, CUSTOM }

	public final Vector<ViewGroup> items;
	
	public boolean allEnabled = true;
	
	public int cellPadding;
	private int lateralPadding;
	public int topPadding;
	public final int bottomPadding;
	
	/**
	 * Copies the row references into its own Vector, so later changes to the caller's Vector don't
	 * reach the adapter.
	 */
	public SettingsAdapter(final Vector<ViewGroup> items) {
		super();
		this.items = new Vector<>();
		this.items.addAll(items);
		
		Context context = BrinotorApplication.getContext();
		final Resources res = context.getResources();
		// 0f times the density is 0 for any screen, so this offset adds nothing to the paddings
		// below.
		int displayOffset = (int) (0f * res.getDisplayMetrics().density);
		
		cellPadding = res.getDimensionPixelSize(R.dimen.settings_cell_padding);
		lateralPadding = res.getDimensionPixelSize(R.dimen.settings_cell_lateral_padding);
		topPadding = cellPadding + displayOffset + res.getDimensionPixelSize(R.dimen.list_top_padding);
		bottomPadding = cellPadding + displayOffset + res.getDimensionPixelSize(R.dimen.list_bottom_padding);
		// This overwrites the cell lateral padding read above, so the list value wins.
		lateralPadding = res.getDimensionPixelSize(R.dimen.list_lateral_padding);
		
		// Sets three paddings to 0 after they were computed, leaving only bottomPadding non-zero.
		cellPadding = lateralPadding = topPadding = 0;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id changes if rows move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not used: each position returns its own stored view, and its padding is
		// set again on every call. With cellPos set to MIDDLE, rows get cellPadding top and
		// bottom, which the constructor leaves at 0.
		ViewGroup view = items.get(position);
		CellPosition cellPos = CellPosition.MIDDLE;
		switch (cellPos) {
			case TOP:
				view.setPadding(lateralPadding, topPadding, lateralPadding, cellPadding);
				break;
			case BOTTOM:
				view.setPadding(lateralPadding, cellPadding, lateralPadding, bottomPadding);
				break;
			case MIDDLE:
				view.setPadding(lateralPadding, cellPadding, lateralPadding, cellPadding);
				break;
			case ROUNDED:
				view.setPadding(lateralPadding, topPadding, lateralPadding, bottomPadding);
				break;
			default:
				break;
		}
		return view;
	}

	/** Disables every row while a sign-in runs (SettingsActivity), and enables them again after. */
	public void setItemsEnabled(boolean enabled) {
		allEnabled = enabled;
		notifyDataSetChanged();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return allEnabled;
	}
	
    @Override
    public boolean isEnabled(int position) {
        return allEnabled;
    }

}
