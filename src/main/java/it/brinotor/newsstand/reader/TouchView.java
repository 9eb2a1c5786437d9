/*
 * A plain ScrollView with only the constructor that layout inflation calls; it adds no behaviour
 * of its own.
 */
package it.brinotor.newsstand.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The reader's vertical text scroller (layout id "scroll"), moved when the top bar hides or shows. */
public class TouchView extends ScrollView {
	public TouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
