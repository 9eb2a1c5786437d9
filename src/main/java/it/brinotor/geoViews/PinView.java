/*
 * Movable, touchable map pin drawn from a GeoIcon. A touch counts as a hit when the point lies
 * inside the view's hit rectangle, which is given in parent coordinates.
 */
package it.brinotor.geoViews;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import it.brinotor.common.GeoIcon;
import it.brinotor.resources.R;

public class PinView extends GeoIconView {
	/**
	 * Reused on every hit test, so no Rect is allocated per touch.
	 */
	private Rect tmpRect = new Rect();

    protected PinView(Context context, GeoIcon item) {
        super(context, item);
    }
    
    public static PinView create(Context context, int x, int y) {
		// Uses the default pin drawable and an id of -1.
		return new PinView(context, new GeoIcon(x, y, -1, R.drawable.pin, "pin", ""));
	}

	@Override 
	public boolean isTouchedByPoint(Point p) {
		getHitRect(tmpRect);
		return tmpRect.contains(p.x, p.y);
	}

	@Override 
	public boolean isItemMovable() { return true; }
	
	@Override
	public boolean isItemTouchable() { return true; }
}
