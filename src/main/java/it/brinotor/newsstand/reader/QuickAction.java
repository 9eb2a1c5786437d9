/*
 * Builds a focusable popup with two buttons that drops down under the anchor when show is called.
 * Each tap clamps the new font size and stores it in NewsreaderActivity's static state. When the
 * anchor lives in a NewsreaderActivity, it then resizes every tagged TextView child of that
 * activity's scroll container.
 */
package it.brinotor.newsstand.reader;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import it.brinotor.newsstand.lib.NDFUtils;

/**
 * The reader's text-size popup under its anchor button: "A-" and "A+" change
 * NewsreaderActivity's font size in steps of 2 px within its limits and resize the shown rows
 * (a row tagged with NDFUtils.FONT_TYPE_TITLE is a title, drawn 10 px larger).
 */
public class QuickAction {
	private static final float STEP = 2f;
	private final View anchor;
	private final PopupWindow window;

	public QuickAction(View anchor) {
		this.anchor = anchor;
		LinearLayout box = new LinearLayout(anchor.getContext());
		box.setOrientation(LinearLayout.HORIZONTAL);
		box.addView(button("A-", -STEP));
		box.addView(button("A+", STEP));
		// A focusable window that is touchable outside closes when the user taps outside it.
		window = new PopupWindow(box, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setOutsideTouchable(true);
	}

	private Button button(String text, final float delta) {
		Button b = new Button(anchor.getContext());
		b.setText(text);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeFontSize(delta);
			}
		});
		return b;
	}

	void changeFontSize(float delta) {
		// The sum is clamped to the limits; for example, at MAX_FONT_SIZE, A+ adds 2 but min keeps
		// the size at the maximum.
		float size = Math.max(NewsreaderActivity.MIN_FONT_SIZE,
				Math.min(NewsreaderActivity.MAX_FONT_SIZE, NewsreaderActivity.getFontSize() + delta));
		// The size is stored before the context check, so it still applies to rows built later
		// when no rows are resized now.
		NewsreaderActivity.setFontSize(size);
		if (!(anchor.getContext() instanceof NewsreaderActivity)) {
			return;
		}
		ViewGroup rows = ((NewsreaderActivity) anchor.getContext()).getScrollView();
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			// Only TextViews tagged with an Integer font type are resized; other children keep
			// their size.
			if (row instanceof TextView && row.getTag() instanceof Integer) {
				// For example, size 16 gives titles 26 px and other rows 16 px.
				float rowSize = ((Integer) row.getTag()) == NDFUtils.FONT_TYPE_TITLE ? size + 10 : size;
				((TextView) row).setTextSize(TypedValue.COMPLEX_UNIT_PX, rowSize);
			}
		}
	}

	public void show() {
		window.showAsDropDown(anchor);
	}
}
