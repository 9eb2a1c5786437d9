/*
 * A TextView that, while its visibility is GONE, reports every touch as unhandled in both
 * dispatchTouchEvent and onTouchEvent, so the touch is not consumed by this view.
 */
package it.brinotor.newsstand.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class CaptionView extends TextView{

	public CaptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(getVisibility() == GONE) return false;
		return super.dispatchTouchEvent(ev);
	};
	
	public boolean onTouchEvent(MotionEvent ev) {
		if(getVisibility() == GONE) return false;
		return super.onTouchEvent(ev);
	};
}
