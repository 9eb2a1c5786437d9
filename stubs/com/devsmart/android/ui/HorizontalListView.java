/*
 * Stand-in for the horizontal list widget of com.devsmart.android.ui (no registry serves it):
 * a horizontally scrolling row of adapter views with item clicks and spacing, on the platform's
 * Gallery. Only the members the reader calls (setAdapter, setOnItemClickListener, setSpacing,
 * getCount) are used. The list takes items with plain layout parameters, which the Gallery
 * lays out as its own.
 */
package com.devsmart.android.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * Extends Gallery and takes a SpinnerAdapter, unlike the devsmart widget, which extends
 * AdapterView<ListAdapter>; Gallery also centers the selected item and snaps to it.
 */
public class HorizontalListView extends Gallery {
	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		super.setAdapter(adapter == null ? null : new Items(adapter));
	}

	/** The given adapter's items, each with Gallery layout parameters. */
	private static final class Items extends BaseAdapter {
		private final SpinnerAdapter items;

		Items(SpinnerAdapter items) {
			this.items = items;
			items.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return items.getCount();
		}

		@Override
		public Object getItem(int position) {
			return items.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return items.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = items.getView(position, convertView, parent);
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (params != null && !(params instanceof Gallery.LayoutParams)) {
				view.setLayoutParams(new Gallery.LayoutParams(params));
			}
			return view;
		}
	}
}
