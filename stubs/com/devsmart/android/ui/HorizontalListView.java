package com.devsmart.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Stand-in for the horizontal list widget of com.devsmart.android.ui (no registry serves it):
 * a horizontally scrolling row of adapter views with item clicks and spacing, on the platform's
 * Gallery. Only the members the reader calls (setAdapter, setOnItemClickListener, setSpacing,
 * getCount) are used.
 */
public class HorizontalListView extends Gallery {
	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
