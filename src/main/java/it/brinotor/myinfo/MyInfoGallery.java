/*
 * A horizontal gallery that turns each fling into a single one-item step. It also decides, from
 * the first move past a 20dp threshold, whether to take the touch stream away from its child
 * views. onInterceptTouchEvent feeds down, up and cancel events to the gallery's own onTouchEvent,
 * so its gesture tracking stays in step even while children receive the events. It intercepts only
 * once a horizontal drag is recognized.
 */
package it.brinotor.myinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyInfoGallery extends Gallery {

    /**
     * The request and result codes for editing a widget share the value 10.
     */
    public static final int REQUEST_EDIT_WIDGET = 10;

    public static final int RESULT_EDIT_WIDGET = 10;
	public static final int REQUEST_PIN_ACTION = 14;

    private static final int MODE_NONE = 0;
    private static final int MODE_SCROLL_LOCK_VERTICAL = 1;
    private static final int MODE_SCROLL_LOCK_HORIZONTAL = 2;

    private float mStartX;
    private float mStartY;
    private int _mode;
    private float mDragLimit;

    private static final int DRAG_BOUNDS_IN_DP = 20;
	
	public MyInfoGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
        // Converts 20dp to pixels, rounding to nearest; at density 1.5, 20 * 1.5 + 0.5 = 30.5,
        // which the cast truncates to 30.
        int dragBoundsInPx = (int) (DRAG_BOUNDS_IN_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        mDragLimit = dragBoundsInPx;
	}
	
	@Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
    {
		
        // Swipe on vertical direction has no meaning since it's a horizontal spinner
        if(Math.abs(velocityX) > Math.abs(velocityY))
        {               
            // A leftward fling (negative velocityX) moves on through a simulated right key press,
            // and a rightward fling through a left one; each press and release steps the selection
            // by one item.
            if (velocityX <= 0)
            {
                this.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
                this.onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
            }
            else
            {
                this.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
                this.onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
            }
            // Returning true after the key step takes the place of the gallery's own fling
            // scrolling.
            return true;
        }

        return false;
    }


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch(ev.getAction()){

            case MotionEvent.ACTION_DOWN: { //user starts to touch
                mStartX = ev.getX();
                mStartY = ev.getY();
                _mode = MODE_NONE;
                super.onTouchEvent(ev); //let the gallery track the gesture from its start
                return false;
            }
            case MotionEvent.ACTION_MOVE: { //user is moving his finger around

                // Once the gesture is locked vertical, the rest of it is left to the children
                // until the next down resets the mode.
                if(_mode == MODE_SCROLL_LOCK_VERTICAL){ //is this a vertical scroll event?
                    return false;
                }

                float diffX = ev.getX() - mStartX;
                float diffY = ev.getY() - mStartY;

                // Vertical is tested first, so with a 30px limit a diagonal move of dx 40, dy 40
                // locks vertical.
                if( Math.abs(diffY) > mDragLimit) { //is this still a vertical scrolling event?
                    _mode = MODE_SCROLL_LOCK_VERTICAL;
                    return false;
                }

                // Returning true intercepts the stream: the children get a cancel and later events
                // go to this gallery's onTouchEvent.
                if( Math.abs(diffX) > mDragLimit) {
                    _mode = MODE_SCROLL_LOCK_HORIZONTAL;
                    return true;
                }

                return false;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: { //stop touching
                super.onTouchEvent(ev); //let the gallery finish the gesture
                return false;
            }
        }
        return false;
	}

}
