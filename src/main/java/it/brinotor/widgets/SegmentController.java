/*
 * Holds the segments. Because it is a RadioGroup, checking one segment unchecks the checked
 * sibling, so no extra code is needed here.
 */
package it.brinotor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/** A row of SegmentControllerButtons of which one is checked at a time. */
public class SegmentController extends RadioGroup {

	public SegmentController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
