/*
 * Stateless helper with a single scaling method.
 */
package it.brinotor.utils;

import android.graphics.Bitmap;

/**
 * Bitmap scaling.
 */
public final class BitmapHelper {

    private BitmapHelper() {
    }

    /** The bitmap scaled to the given height, keeping its proportions. */
    public static Bitmap scaleToHeigth(Bitmap bitmap, int height) {
        // A null or zero-height bitmap comes back unchanged, which avoids a division by zero.
        if (bitmap == null || bitmap.getHeight() == 0) return bitmap;
        // Width follows the aspect ratio, e.g. 400x300 to height 150 gives 200; it is at least 1,
        // so 1x1000 to height 10 gives 1, not 0.
        int width = Math.max(1, Math.round(bitmap.getWidth() * (float) height / bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
