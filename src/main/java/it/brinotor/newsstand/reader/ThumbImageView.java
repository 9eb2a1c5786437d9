/*
 * Holds the index of the strip entry that the thumbnail shows, next to its ImageView image. The
 * position is only stored: setPosition does not touch the image, so a reused view needs a new
 * position and a new drawable. getBitmap reads the bitmap back out of the drawable that was set.
 */
package it.brinotor.newsstand.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** A thumbnail of the reader's image strip, remembering the position it shows. */
public class ThumbImageView extends ImageView {
	private int position;

	public ThumbImageView(Context context, int position) {
		super(context);
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/** The bitmap shown, or null when none is set. */
	public Bitmap getBitmap() {
		Drawable d = getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	/** Drops the bitmap so the view can be reused for another position. */
	public void recycle() {
		// After this, getBitmap returns null until a new image is set.
		setImageDrawable(null);
	}
}
