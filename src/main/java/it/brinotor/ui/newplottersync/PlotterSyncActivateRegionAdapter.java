/*
 * Adapts an immutable region list for a ListView.
 */
package it.brinotor.ui.newplottersync;

import android.content.Context;

import android.widget.ArrayAdapter;

import com.google.common.collect.ImmutableList;

/** The suggested card regions, one row each with the region's name. */
class PlotterSyncActivateRegionAdapter extends ArrayAdapter<Object>
{
	PlotterSyncActivateRegionAdapter(Context context, ImmutableList<?> items)
	{
		// toArray copies the list into an Object array; each row's text is the item's toString(),
		// shown in the platform's one-line layout.
		super(context, android.R.layout.simple_list_item_1, items.toArray());
	}
}
