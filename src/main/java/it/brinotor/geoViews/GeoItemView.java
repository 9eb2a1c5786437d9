/*
 * Base view for one map item. It holds the item and answers hit and move queries with false.
 */
package it.brinotor.geoViews;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import it.brinotor.common.GeoItems;

/**
 * A view drawn over the map for one item (its position in engine units is the item's). By default
 * it neither takes touches nor moves; subclasses say otherwise.
 */
public class GeoItemView extends View {
	/**
	 * The model item this view stands for, fixed at construction.
	 */
	public final GeoItems item;

	public GeoItemView(Context context, GeoItems item) {
		super(context);
		this.item = item;
	}

	/** Whether a point in the parent's coordinates falls on the view. */
	public boolean isTouchedByPoint(Point p) {
		// Always false in this class; a subclass that takes touches has to override it.
		return false;
	}

	public boolean isItemMovable() {
		return false;
	}

	public boolean isItemTouchable() {
		return false;
	}
}
