/*
 * A scroll view whose scrolling can be switched off. While edit mode is on, it neither handles nor
 * intercepts touches, so events reach its children and it never scrolls. Otherwise it behaves as a
 * plain ScrollView.
 */
package it.brinotor.myinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyInfoScrollView extends ScrollView {
	private boolean editmode = false;

	public MyInfoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!editmode) {
			return super.onTouchEvent(ev);
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!editmode) {
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}

	public void setEditmode(boolean mov) {
		editmode = mov;
	}

	public boolean isEditmode() {
		return editmode;
	}

}
