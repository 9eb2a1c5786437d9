/*
 * Draws a GeoIcon's drawable as the whole content of a map item view.
 */
package it.brinotor.geoViews;

import android.content.Context;
import android.graphics.Canvas;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import it.brinotor.common.GeoIcon;

/** A map item shown as its icon (the drawable of the icon's id), at the icon's own size. */
public class GeoIconView extends GeoItemView {
	public final Drawable dr;

	public GeoIconView(Context context, GeoIcon item) {
		super(context, item);
		// The drawable is kept for the view's lifetime and bounded to its intrinsic size, so
		// onDraw paints it at the canvas origin.
		dr = ContextCompat.getDrawable(context, item.iconId);
		dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
	}

	@Override
	protected int getSuggestedMinimumWidth() {
		// The minimum size follows the drawable, so an unconstrained measure gives the icon's own
		// size.
		return dr.getIntrinsicWidth();
	}

	@Override
	protected int getSuggestedMinimumHeight() {
		return dr.getIntrinsicHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		dr.draw(canvas);
	}
}
