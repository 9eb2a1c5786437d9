/*
 * A plain AppCompatTextView with only the inflation constructor, so it is created from layouts
 * rather than from code.
 */
package it.brinotor.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view for labels and values in layouts.
 */
public class StaticTextView extends AppCompatTextView {

	public StaticTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
