/*
 * ScrollView subclass that declares a callback type for scroll changes.
 */
package com.talbenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView with a scroll listener type (ArrowLayer hands one out to keep its arrow on its reference view). */
public class NotifingScrollView extends ScrollView {
	public interface OnScrollChangedListener {
		/**
		 * l and t are the new horizontal and vertical scroll offsets, and oldl and oldt are the
		 * previous ones, in the same order as View.onScrollChanged.
		 */
		void onScrollChanged(NotifingScrollView who, int l, int t, int oldl, int oldt);
	}

	/**
	 * The only constructor is the AttributeSet form that layout inflation uses.
	 */
	public NotifingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
