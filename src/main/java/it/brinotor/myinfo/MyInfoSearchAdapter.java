/*
 * Backs a list of marina search results. Each row shows the item's icon, its name, and its
 * distance cut to one decimal, followed by the unit given at construction. updateItems swaps in a
 * copy of the caller's list and clearItems empties the current one. Neither calls
 * notifyDataSetChanged, so the list refreshes only when that is called.
 */
package it.brinotor.myinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.brinotor.resources.R;

import java.util.List;
import java.util.Vector;

public class MyInfoSearchAdapter extends BaseAdapter {

	private Context context;
	private List<MyInfoMarinasInformation> marinas;
	private Bitmap mIcon;
	/**
	 * These two fields are reassigned on every getView call and end up pointing at the last row
	 * bound.
	 */
	private TextView marinaTextView = null;
	private TextView distance = null;
	private String unit; 

	public MyInfoSearchAdapter(Context context, String unit) {
		this.unit = unit;
		marinas = new Vector<MyInfoMarinasInformation>();
		this.context = context;
	}

	public int getCount() {
		return marinas.size();
	}

	public Object getItem(int position) {
		return marinas.get(position);
	}

	/**
	 * The position doubles as the id, so an item's id changes whenever the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		String text, textDistance;
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.myinfo_marinas_search, null);
		}
		ImageView favItemImage = convertView.findViewById(R.id.marinaIcon);
		int iconid = ((MyInfoMarinasInformation) getItem(position)).getIconResId();
		// A non-positive icon id clears the image, so a recycled row does not keep the icon of the
		// item it showed before.
		if (iconid > 0)
			favItemImage.setImageDrawable(context.getResources().getDrawable(iconid));
		else
			favItemImage.setImageDrawable(null);
		
		marinaTextView = convertView.findViewById(R.id.marinaName);
		distance = convertView.findViewById(R.id.distance);

		text = ((MyInfoMarinasInformation) getItem(position)).getName();
		// Float.toString always gives at least one digit after the point, so cutting at
		// indexOf(".") + 2 keeps exactly one decimal. For example, 12.345 has its point at index
		// 2, and substring(0, 4) gives "12.3", truncated rather than rounded.
		textDistance = String.valueOf(((MyInfoMarinasInformation) getItem(position)).getDistance());

		marinaTextView.setText(text);
		// keep one decimal digit
		text = textDistance.substring(0, textDistance.indexOf(".") + 2);
		distance.setText(text + " " + unit);

		return convertView;
	}

	public void updateItems(List<MyInfoMarinasInformation> marinas) {
		// Copies into a new Vector, so later changes to the caller's list do not show here, and
		// clearItems empties only this copy.
		this.marinas = new Vector<MyInfoMarinasInformation>();
		int count = marinas.size();
		
		for (int i = 0; i < count; i++) {
			this.marinas.add(marinas.get(i));
		}
	}
	
	public void clearItems() {
		marinas.clear();
	}

	
}
