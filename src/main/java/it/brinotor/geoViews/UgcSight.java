/*
 * Pin that draws a target icon and, when text is on, two centred lines above it with latitude and
 * longitude in degrees and decimal minutes. The item position is converted through NavManager on
 * every draw. The minimum size leaves room for the icon plus the text, and is as wide as twenty M
 * characters in the bold 19 px font.
 */
package it.brinotor.geoViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;

import it.brinotor.common.GeoIcon;
import it.brinotor.nativelib.NavManager;
import it.brinotor.resources.R;

public class UgcSight extends PinView {
	
	private Paint mPaint = new Paint(); 
	/**
	 * Set at creation; the create overload without a flag turns it on.
	 */
	private boolean mDrawText;

	private static final float TEXT_DRAW_Y = 30;
	private static final int MIN_TEXT_HEIGHT = 60;
	private static final float TEXTSIZE = 19;
	Rect bounds;
	
	private static final float SHADOW_DX = 0;
	private static final float SHADOW_DY = 0.6f;
	private static final float SHADOW_RADIUS = 0.5f;
	
	protected UgcSight(Context context, GeoIcon item, boolean drawtext) {
		super(context, item);
		mPaint.setAntiAlias(true);
		mPaint.setARGB(255, 0, 0, 0); 
		mPaint.setTextSize(TEXTSIZE);
		mPaint.setShadowLayer(SHADOW_RADIUS, SHADOW_DX, SHADOW_DY, 0xFFFFFFFF);
		mPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mDrawText = drawtext;
		bounds = new Rect();
	}
	
	public static UgcSight create(Context context, int x, int y) {
		return create(context, x, y, true);
	}
	
	public static UgcSight create(Context context, int x, int y, boolean drawText) {
		return new UgcSight(context, new GeoIcon(x, y, -1, R.drawable.target40x40, "sight", ""), drawText);
	}
	
	@Override
    public int getSuggestedMinimumHeight() {
        // Adds 60 to the icon height as room for the text lines.
        return dr.getIntrinsicHeight() + MIN_TEXT_HEIGHT;
    }

    @Override
    public int getSuggestedMinimumWidth() {
    	return (int) mPaint.measureText("MMMMMMMMMMMMMMMMMMMM");
    }
    
    @Override 
	public void onDraw(Canvas c) {
    	c.save();
		// Centres the icon horizontally and shifts it down 30, the baseline of the second text
		// line.
		c.translate( (getWidth()-dr.getIntrinsicWidth())/2.0f, TEXT_DRAW_Y);
		dr.draw(c);
		c.restore();
		
		if (mDrawText ) {
			final Location ll = NavManager.mMtoLatLong(item.position);
			final double lat = ll.getLatitude(), lon = ll.getLongitude();
			final char latCardPoint =  lat < 0 ? 'S' : 'N';
			final char longCardPoint = lon < 0 ? 'W' : 'E';
			
			// Whole degrees, then the fraction turned into minutes: -45.5 gives "Lat: 45°
			// 30.000S".
			final String strLat = String.format("Lat: %d\u00B0 %.3f%c", (int)Math.abs(lat), Math.abs((lat-(int)lat)*60), latCardPoint);
			final String strLon = String.format("Long: %d\u00B0 %.3f%c", (int)Math.abs(lon), Math.abs((lon-(int)lon)*60), longCardPoint);
			final float fltLat = mPaint.measureText(strLat);
			final float fltLon = mPaint.measureText(strLon);
			
			// Each line is centred by subtracting its measured width from the view width.
			c.drawText(strLat, (getWidth() - fltLat)/2, 12, mPaint);
			c.drawText(strLon, (getWidth() - fltLon)/2, 30, mPaint);
		}
    }
    
    public boolean hcsCheckIfIntersectWithGps(int x, int y) {
		return false;
	}
    
    @Override 
	public boolean isTouchedByPoint(Point p) {
		getHitRect(bounds);
		// Trims half the icon width from the right edge and half the icon height from the bottom
		// edge.
		bounds.set(bounds.left, bounds.top, bounds.right - dr.getIntrinsicWidth() / 2, bounds.bottom - dr.getIntrinsicHeight()/2);
		return bounds.contains(p.x, p.y);
	}
}
