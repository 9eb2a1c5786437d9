/*
 * Extends the Gallery so that, while an image view (mImage) is attached, touches on it can
 * pinch-zoom, pan within the image bounds, toggle zoom on double tap and toggle the caption and
 * top bar on single tap. Touches it does not consume are passed to the Gallery's own handling,
 * which pages between items. A fling is turned into a DPAD key press and release. The touch
 * handler shares the gesture state in mode with the image's matrix, savedMatrix, start, mid and
 * oldDist fields. When a drag leaves the image out of place, FlingRunnable animates it back and
 * touches are refused until that animation ends.
 */
package it.brinotor.newsstand.reader;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.Scroller;

public class NewsStandGallery extends Gallery implements OnDoubleTapListener {
    private static final String TAG = "GALLERY";

    /**
     * Gesture states: NONE means idle or handed to the Gallery, DRAG is a one-finger pan, ZOOM is
     * a two-finger pinch, and DOWN is a finger that is down but has not moved yet.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int DOWN = 3;

    private static final double BOUNCE_FACTOR = 0.20;

    /**
     * Duration in milliseconds passed to Scroller.startScroll for the bounce-back animation.
     */
    private final int mAnimationDuration = 100;

    private int mode;

    Context mContext;
    TouchImageView mImage;

    //orientation
    private int mOrientation = 0;

    //Fling
    private NewsStandGallery.FlingRunnable mFlingRunnable;

    //Bounce handling
    boolean imageChanged;

    // The views ignore all touch when this is satisfied
    private boolean mIgnoreTouch;

    public NewsStandGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mFlingRunnable = new FlingRunnable();
        imageChanged = false;

        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Display rotation is read once here and is not refreshed later.
        mOrientation = display.getOrientation();
    }

    /**
     * Writes into mid the average position of the first two pointers, so the event must carry at
     * least two pointers.
     */
    private void midPoint(PointF mid, MotionEvent event) {
	        float x = WrappedMotionEvent.getX(event, 0) + WrappedMotionEvent.getX(event, 1);
	        float y = WrappedMotionEvent.getY(event, 0) + WrappedMotionEvent.getY(event, 1);
	        mid.set(x / 2, y / 2);
	}
    	
    /**
     * Returns the Euclidean distance between the first two pointers; for example, pointers at
     * (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = WrappedMotionEvent.getX(event, 0) - WrappedMotionEvent.getX(event, 1);
        float y = WrappedMotionEvent.getY(event, 0) - WrappedMotionEvent.getY(event, 1);
        return (float)Math.sqrt(x * x + y * y);
    }
	    
    /**
     * Shifts the current image matrix by the given delta and shows it right away; FlingRunnable
     * calls this once per animation frame.
     */
    private void trackMotionScroll(int deltaX, int deltaY) {

			mImage.matrix.postTranslate(deltaX, deltaY);
			mImage.setImageMatrix(mImage.matrix);
    }

    /**
     * Switches between the largest and smallest scale, for example from 1 to maxScale 3 and, when
     * already at 3, to minScale. setScale replaces the whole matrix, so any earlier pan is dropped
     * before the image is centered.
     */
    public boolean onDoubleTap(MotionEvent e) {
        float finalScale=0f;
        if (mImage.currentScale < mImage.maxScale) {
            finalScale=mImage.maxScale;
        }
        else {
            finalScale=mImage.minScale;
        }
        mImage.currentScale=finalScale;
        mImage.matrix.setScale(finalScale, finalScale, mImage.mid.x, mImage.mid.y);
        mImage.setImageMatrix(mImage.matrix);

        // Reset the mode
        mode = NONE;
        mImage.centerImage();
        return true;
    }

    public boolean onDoubleTapEvent(MotionEvent e) {
        return true;
    }
    //Gestione del MotionEvent
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // A leftward or zero horizontal velocity sends DPAD_RIGHT and any other velocity sends
        // DPAD_LEFT. A down and up pair is sent so the Gallery moves exactly one item.
        if (velocityX <= 0) {
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        else {
            onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
            onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        }
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        Log.w(TAG, "min: " + mImage.minScale + " curr: " + mImage.currentScale);
        // The context must be a GalleryActivity; if it is not, the ClassCastException is caught
        // and true is returned without invalidating. When the image has a caption, caption and bar
        // are shown or hidden together; when it has none, only the bar is toggled.
        if (mImage.caption.length() > 0) {
            try {
                    if (((GalleryActivity) mContext).mCapShow) {
                        ((GalleryActivity) mContext).hideCaption(true);
                        if (((GalleryActivity) mContext).mBarShow)
                            ((GalleryActivity) mContext).hideTopBar(true);
                    }
                    else {
                        ((GalleryActivity) mContext).showCaption(true);
                        if (!((GalleryActivity) mContext).mBarShow)
                            ((GalleryActivity) mContext).showTopBar(true);
                    }
            } catch(java.lang.ClassCastException e1) {
                return true;
            }
        }
        else {
            try {
                if (((GalleryActivity) mContext).mBarShow)
                    ((GalleryActivity) mContext).hideTopBar(true);
                else
                    ((GalleryActivity) mContext).showTopBar(true);
            } catch(java.lang.ClassCastException e1) {
                return true;
            }
        }
        mImage.invalidate();
        return true;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (mImage == null) {
            return super.onTouchEvent(event);
        }

        // Set while the bounce animation runs, so the gesture cannot disturb the matrix
        // mid-animation.
        if (mIgnoreTouch) {
            return false;
        }
        
        boolean handled = false;

        float dWidth = mImage.mDisplayWidth;
        float dHeight = mImage.mDisplayHeight;
        float imageWidth = mImage.mBitmapWidth;
        float imageHeight = mImage.mBitmapHeight;
	    	
        float scale;
        
        float maxScale = mImage.maxScale;
        float minScale = mImage.minScale;
        
        float[] values = new float[9];
        
        // The image can be panned on an axis only when its scaled size rounds above the larger of
        // the display size and the bitmap size. For example, a 480-wide display with an 800-wide
        // bitmap at scale 0.6 gives 480, which is not above 800, so no horizontal pan happens.
        float cmpH = 0;
        float cmpW = 0;
        if (mOrientation == 0) {
            cmpH = Math.max(dHeight, imageHeight);
            cmpW = Math.max(dWidth, imageWidth);
        }
        else {
            cmpH = Math.max(dHeight, imageHeight);
            cmpW = Math.max(dWidth, imageWidth);
        }
	    	
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

	        case MotionEvent.ACTION_DOWN:
	                // A down that arrives during a drag keeps the existing baseline instead of
	                // resetting it.
	                if (mode != DRAG) {
	                    mode = DOWN;
                        imageChanged = false;
                        mImage.centerImage();
	                    mImage.savedMatrix.set(mImage.matrix);
	                    mImage.start.set(event.getX(), event.getY());
	                }
	                // Left unhandled so the Gallery also receives the down and can start its own
	                // scrolling.
	                handled = false;
	                break;
	                
	        case MotionEvent.ACTION_UP:
                // The bounce flag and distances are set on mImage. The up event is consumed and
                // the image animates back by that distance.
                if (mImage.bounce) {
                    mImage.bounce = false;
                    int rightEdge = (int)mImage.bouncePosX;
                    int bottomEdge = (int)mImage.bouncePosY;
                    mFlingRunnable.startUsingDistance(rightEdge, bottomEdge);
                    handled = true;
                }
	                // Saves the matrix so the next gesture starts from the current position.
	                mImage.savedMatrix.set(mImage.matrix);
	                mode = NONE;
	                break;

	        case MotionEvent.ACTION_POINTER_UP:
	        		if (mode == ZOOM) {
                        mImage.centerImage();
	        		}
	        		break;
	        case MotionEvent.ACTION_MOVE:
	        		int pointerCount = 1;
                    // Without multitouch support every move is treated as one pointer.
                    if (WrappedMotionEvent.isMutitouchCapable()) {
                        pointerCount = WrappedMotionEvent.getPointerCount(event);
                    }
                    
	        		switch(pointerCount) {
	        		case 1:
	        			if ((mode == DOWN) || (mode == DRAG)) {
	                        mode = DRAG;
                            float scaleX, scaleY;
	                        float deltaX = 0, deltaY = 0;
	                        // Each move restarts from the matrix saved at touch-down and applies
	                        // the total displacement since start, so error does not build up
	                        // across moves.
	                        mImage.matrix.set(mImage.savedMatrix);
	                        mImage.matrix.getValues(values);
	                        scaleX = values[Matrix.MSCALE_X];
	                        scaleY = values[Matrix.MSCALE_Y];
	                        float curX = values[Matrix.MTRANS_X];
	                        float absX = (imageWidth * scaleX);
	                        float diffX = (event.getX() - mImage.start.x);
	                        float tmpX = (curX + diffX);
	                        float curY = values[Matrix.MTRANS_Y];
	                        float absY = (imageHeight * scaleY);
	                        float diffY = (event.getY() - mImage.start.y);
	                        float tmpY = (curY + diffY);
	                        //
	                        // If the present width is greater than the starting one (cmpW)
	                        // make sure the image doesn't go out of bounds
	                        if (Math.round(absX) > cmpW)
	                        {
		                        // A positive tmpX would pull the left edge inside the view, so
		                        // translation is clamped to 0. Mode drops to NONE so the Gallery
		                        // can take the swipe and page.
		                        if (((-1*tmpX)) < 0)
		                        {
		                        	deltaX = (-1*curX);
		                        	mode=NONE;
		                        }
		                        else if ((tmpX - dWidth) < (-1*absX)) {
		                        	deltaX = (-1*absX)- curX+ dWidth;
		                        	mode=NONE;
		                        }
		                        else {
		                        	deltaX = diffX;
	                                handled = true;
		                        }
		                    }
	                        else if (Math.abs(diffY) > Math.abs(diffX)){
	                                handled = true;
                                    deltaX = 0;
		                    }
		                    else{
		                    	deltaX = 0;
		                    	mode=NONE;
		                    }

	                        // Same edge clamps as the horizontal case, but vertical limits never
	                        // change the mode.
	                        if (Math.round(absY) > cmpH)
	                        {
		                        if (((-1*tmpY)) < 0)
		                        {
		                        	deltaY = (-1*curY);
		                        }
		                        else if ((tmpY - dHeight) < (-1*absY))
		                        {
		                        	deltaY = (-1*absY)- curY + dHeight;
		                        }
		                        else
		                        {
		                        	deltaY = diffY;
		                        }
		                    }else
		                    	deltaY = 0;
				                	mImage.matrix.postTranslate(deltaX, deltaY);
	        			}
	        			break;
	        		case 2:
	        			if (mode == ZOOM) {
	        				float newDist = spacing(event);
	        				
	        				// Spreads of 10 pixels or less are ignored, the same threshold used
	        				// when the pinch begins.
	        				if (newDist > 10f) {
	        		    		mImage.matrix.set(mImage.savedMatrix);
                                mImage.centerImage();
	        					// The ratio is measured against the spread at pointer-down and
	        					// clamped to the limits. For example, currentScale 2 with maxScale
	        					// 3 and a ratio of 2 would give 4, so the ratio becomes 1.5.
	        					scale = (newDist / mImage.oldDist);
	        					
	        					mImage.matrix.getValues(values);
	        					float currentScale = values[Matrix.MSCALE_X];
	        					
	        					// if we're zooming past our maximum limit, scale back down to the maxScale limit
	        					if (scale * currentScale > maxScale)
	        						scale = maxScale / currentScale;
	        					// if we're scaling down past our minimum limit, scale up back to the minScale limit
	        					else if (scale * currentScale < minScale)
	        						scale = minScale / currentScale;
	        					
	        					mImage.currentScale = scale;
	        					mImage.matrix.postScale(scale, scale, mImage.mid.x, mImage.mid.y);
	                            handled = true;
	        				}
	        			}
	        			break;
	        		}
	        		break;

	        case MotionEvent.ACTION_POINTER_DOWN:
	                mImage.oldDist = spacing(event);
	                // Zoom only starts from DOWN or ZOOM, so a pan in progress or a handed-off
	                // gesture blocks pinching.
	                if (mImage.oldDist > 10f && mode!= DRAG && mode != NONE) {
	                    mImage.savedMatrix.set(mImage.matrix);
	                    midPoint(mImage.mid, event);
	                    mode = ZOOM;
	                }
	                break;
        }
        
        // Unconsumed events go to the Gallery, and the matrix is committed first if a bounce is
        // pending; consumed events just show the updated matrix.
        if (!handled) {
            if (mImage.bounce)
                mImage.setImageMatrix(mImage.matrix);
            handled = super.onTouchEvent(event);
        }
        else
            mImage.setImageMatrix(mImage.matrix);
        return handled;
    }



    /**
     * Runs a Scroller on the UI thread by posting itself again each frame, and on each frame moves
     * the image by the change since the previous frame.
     */
    private class FlingRunnable implements Runnable {
        private int mLastScrollX;

        private int mLastScrollY;

        private Scroller mScroller;

        public FlingRunnable() {
            mScroller = new Scroller(getContext());
        }

        /**
         * Lets touches through again and stops the scroller where it is.
         */
        private void endFling()
        {
            /*
             * Force the scroller's status to finished (without setting its
             * position to the end)
             */
            mIgnoreTouch = false;
            mScroller.forceFinished(true);
        }

        /**
         * Removes any queued run so two animations never step the same matrix.
         */
        private void startCommon() {
            // Remove any pending flings
            removeCallbacks(this);
        }

        public void run() {

            final Scroller scroller = mScroller;
            boolean more = scroller.computeScrollOffset();
            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();
            // The delta is the last position minus the current one. Because startUsingDistance
            // scrolls toward the negated distance, the deltas add up to the requested distance;
            // for example, a distance of 30 scrolls from 0 to -30 and the frames add up to +30.
            final int deltaX = mLastScrollX - x;
            final int deltaY = mLastScrollY - y;
            trackMotionScroll(deltaX, deltaY);

            if (more) {
                mLastScrollX = x;
                mLastScrollY = y;
                NewsStandGallery.this.post(this);
            } else {
                endFling();
            }
        }

        public void startUsingDistance( int distanceX, int distanceY)
        {

            // A zero distance returns before touches are blocked, so mIgnoreTouch cannot stay
            // stuck on.
            if (distanceX == 0 && distanceY == 0)
                return;

            mIgnoreTouch = true;

            startCommon();
            mLastScrollX = 0;
            mLastScrollY = 0;

            final Scroller scroller = mScroller;
            scroller.startScroll(0, 0, -distanceX, -distanceY, mAnimationDuration);
            NewsStandGallery.this.post(this);
        }


        public void startUsingVelocity(int initialVelocityX, int initialVelocityY)
        {
            if (initialVelocityX == 0 && initialVelocityY == 0) {
                return;
            }

            startCommon();

            // A negative velocity starts at Integer.MAX_VALUE so the fling can travel downward
            // while staying inside the 0 to MAX_VALUE range.
            int initialX = initialVelocityX < 0 ? Integer.MAX_VALUE : 0;
            int initialY = initialVelocityY < 0 ? Integer.MAX_VALUE : 0;

            mLastScrollX = initialX;
            mLastScrollY = initialY;
            mScroller.fling(initialX, initialY, initialVelocityX, initialVelocityY,
                    0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
            NewsStandGallery.this.post(this);
        }

        /**
         * Cancels any queued frame and restores touch handling.
         */
        public void stop() {
            removeCallbacks(this);
            endFling();
        }
    }
}
