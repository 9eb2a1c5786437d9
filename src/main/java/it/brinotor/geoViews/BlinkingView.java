/*
 * Draws a marker bitmap that grows from 20% to full size while fading out, repeating once per
 * second. start picks the colour bitmap, shows the view and sets the clock. Each onDraw then
 * advances the clock through getTime, draws one frame and schedules the next. The loop ends when
 * stop sets time to -1 or the cycle count reaches zero. A negative count blinks until stop is
 * called.
 */
package it.brinotor.geoViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import it.brinotor.common.GeoItems;
import it.brinotor.resources.R;

public class BlinkingView extends GeoItemView {
	private static final long ANIM_DURATION = 1000;
	public static final int DEFAULT_UGC_BLINK_COUNT = 3;
	private static final float MIN_SCALE = 0.2f;
	private static final float MAX_SCALE = 1f;
	/**
	 * time is the wall clock of the last frame, or -1 when stopped; abstime is the milliseconds
	 * elapsed inside the current cycle; cycles is the number of blinks left.
	 */
	private long time = -1, abstime = 0, cycles;
    private static final int FRAMES = 25;
    private Bitmap currentBitmap;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    public static enum BlinkColor { GREEN, BLUE, RED };
    
    public BlinkingView(final Context context, final GeoItems items) {
	    super(context, items);
	    paint.setStyle(Paint.Style.FILL);
	    setVisibility(View.INVISIBLE);
	    currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blinker_green);
    }
    
    private void setColor(BlinkColor color) {
    	// The old bitmap is freed before the new one is decoded, so it must not be drawn again
    	// afterwards.
    	currentBitmap.recycle();
    	switch (color) {
    	case GREEN:
    		currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blinker_green);
    		break;
    	case BLUE:
    		currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blinker_blue);
    		break;
    	case RED:
    		currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blinker_red);
    		break;
    	default:
    		currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blinker_green);
    	}
    }
    
	@Override 
	protected void onDraw(Canvas canvas) {
		// When stopped, nothing is drawn and no further frame is posted, which ends the redraw
		// loop.
		if (time < 0)
			return;
		long timeInMillis = System.currentTimeMillis();
		float time = getTime(timeInMillis);
		
		if (cycles == 0)
			return;
		final float scale = getScaleFactor(time);
		final float alpha = getAlpha(time);
		canvas.save();
		paint.setAlpha((int)(255 * alpha));
		canvas.scale(scale, scale, getWidth() / 2, getHeight() / 2);
		canvas.drawBitmap(currentBitmap, 0, 0, paint);
		canvas.restore();
		// Saving the frame time lets the next getTime measure only the gap since this frame.
		this.time = timeInMillis;
        // 1000 / 25 gives a 40 ms gap between frames.
        this.postInvalidateDelayed(1000 / FRAMES);
    }
	
	@Override public int getSuggestedMinimumHeight() {
		return currentBitmap.getHeight();
	}

	@Override public int getSuggestedMinimumWidth() {
		return currentBitmap.getWidth();
	}
	
    public void start(BlinkColor color) {
		start(-1, color);
	}

	public void start(int cycles, BlinkColor color) {
		setColor(color);
		setVisibility(View.VISIBLE);
		// A count of zero draws nothing, and a negative count is never decremented.
		this.cycles = cycles;
		this.time = System.currentTimeMillis();
		this.abstime = 0;
		this.postInvalidate();
	}
	
	public void stop() {
		setVisibility(View.INVISIBLE);
		time = -1;
		abstime = 0;
	}

	// Advances the animation clock and returns the position inside the current cycle, from 0 to 1
	private float getTime(long ctime) {
		final long deltaTime = ctime - time;
		abstime += deltaTime;
		// Whole cycles passed since the last frame: abstime 2300 gives decy 2 and leaves 300, so a
		// count of 3 drops to 1 and the phase is 0.3.
		long decy = abstime / ANIM_DURATION;
		abstime %= ANIM_DURATION;
		if (decy > 0 && cycles > 0) {
			cycles -= decy;
			cycles = cycles > 0 ? cycles : 0;
		}
		return (float)abstime/ANIM_DURATION;
	}

	private float getAlpha(float n) {
		// Quadratic fade: phase 0 is opaque, 0.5 gives 0.75, and near 1 it is almost transparent.
		return 1 - (n*n);
	}
	
	private float getScaleFactor(float n) {
		// Linear from 0.2 at phase 0 to 1 at phase 1; phase 0.5 gives 0.6.
		return n * (MAX_SCALE - MIN_SCALE) + MIN_SCALE;
	}
}
