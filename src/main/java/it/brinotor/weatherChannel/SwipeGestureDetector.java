/*
 * Turns touch gestures on a DynamicListView into row events. onDown records which row the touch
 * began on. A fling reports a swipe only if it ends over that same row, stays within
 * maxVerticalOffset vertically, and beats both minSwipeDistance and minSwipeVelocity horizontally.
 * Taps and long presses report only when they land on a row, and listView must be set before any
 * event arrives.
 */
package it.brinotor.weatherChannel;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AbsListView;

import it.brinotor.widgets.DynamicListView;

public class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
    public int minSwipeDistance;
    public int maxVerticalOffset;
    public int minSwipeVelocity;
    public int downPosition;
    public DynamicListView listView;
    public OnSwipeGestureListener listener;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        AbsListView listView = this.listView;
        int minVelocity = minSwipeVelocity;
        int minDistance = minSwipeDistance;
        if (Math.abs(e1.getY()-e2.getY()) > maxVerticalOffset)
            return false;
        // direction is true for a right-to-left swipe and false for left-to-right. Example with
        // minSwipeDistance 100: a start x of 400 and an end x of 250 differ by 150, so a fast
        // enough fling reports direction true.
        if (e1.getX()-e2.getX() > minDistance && Math.abs(velocityX) > minVelocity) {
            // The row is looked up at the start x and end y and must match the row from onDown;
            // INVALID_POSITION (-1) fails the >= 0 test.
            int downLLocation = listView.pointToPosition((int) e1.getX(), (int) e2.getY());
            if (downLLocation >= 0 && downPosition == downLLocation) {
                if (listener != null) {
                    listener.onSwipe(downLLocation, true);
                }
                return false;
            }
        }  else if(e2.getX()-e1.getX()> minDistance && Math.abs(velocityX) > minVelocity) {
            int downLLocation = listView.pointToPosition((int) e1.getX(), (int) e2.getY());
            if (downLLocation >= 0 && downPosition == downLLocation) {
                if (listener != null) {
                    listener.onSwipe(downLLocation, false);
                }
            }
        }

        return false;
    }

    @Override
    public boolean onDown(final MotionEvent event) {
        downPosition = listView.pointToPosition(
                (int) event.getX(), (int) event.getY());
        return super.onDown(event);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        int position = listView.pointToPosition(
                (int) e.getX(), (int) e.getY());
        if(listener != null && position != AbsListView.INVALID_POSITION){
            listener.onItemLongPress();
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int position = listView.pointToPosition(
                (int) e.getX(), (int) e.getY());
        if(listener != null && position != AbsListView.INVALID_POSITION){
            listener.onItemTap(position);
        }
        return false;
    }

    public interface OnSwipeGestureListener {
        public abstract void onSwipe(int position, boolean direction);
        public void onItemTap(int position);
        public void onItemLongPress();
    }

}
