/*
 * Static pass-throughs to MotionEvent's pointer methods; each hands the pointer index straight to
 * the event without checking it, and multi-touch is always reported as available.
 */
package it.brinotor.newsstand.reader;

import android.view.MotionEvent;

/** Multi-touch reads of a MotionEvent, by pointer index. */
public final class WrappedMotionEvent {
	private WrappedMotionEvent() {
	}

	public static boolean isMutitouchCapable() {
		return true;
	}

	public static int getPointerCount(MotionEvent event) {
		return event.getPointerCount();
	}

	public static float getX(MotionEvent event, int pointerIndex) {
		return event.getX(pointerIndex);
	}

	public static float getY(MotionEvent event, int pointerIndex) {
		return event.getY(pointerIndex);
	}
}
