/*
 * Backs the favourites ListView. The constructor copies the given FavouriteListItem list and
 * indexes each row by its place. getView fills a recycled or newly inflated row. DynamicListView
 * reorders itemList in place while a row is dragged.
 */
package it.brinotor.weatherChannel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.brinotor.singleAppMarineLakesHD.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the favourite places list: each shows the place's name, highlighted while selected.
 * positionMap finds a place's row by its position (x and y written one after the other).
 */
public class FavouriteListAdapter extends BaseAdapter {
	public final WeatherFavouriteFragment fragment;
	public final Context context;
	public final ArrayList itemList;
	public final HashMap positionMap = new HashMap();

	public FavouriteListAdapter(WeatherFavouriteFragment fragment, Context context, ArrayList items) {
		this.fragment = fragment;
		this.context = context;
		// A copy, so moving rows here leaves the caller's list in its order.
		this.itemList = new ArrayList(items);
		for (int i = 0; i < items.size(); i++) {
			FavoriteLocation location = ((FavouriteListItem) items.get(i)).location;
			// Example: x 12 and y 345 give the key "12345". The value is the row's index in the
			// order given to the constructor, and it is not rebuilt when itemList is reordered.
			positionMap.put(String.valueOf(location.getX()) + location.getY(), Integer.valueOf(i));
		}
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.weather_favourite_list_item, parent, false);
		FavouriteListItem item = (FavouriteListItem) itemList.get(position);
		((TextView) row.findViewById(R.id.locationName)).setText(item.location.getName());
		// The delete button is always hidden, so these rows only show a name and a selection.
		row.findViewById(R.id.itemDeleteButton).setVisibility(View.GONE);
		// Set on every call so a recycled row does not keep the highlight of the row it showed
		// last.
		row.setSelected(item.selected);
		return row;
	}
}
