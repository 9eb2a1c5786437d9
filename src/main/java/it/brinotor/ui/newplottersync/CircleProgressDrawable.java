/*
 * Turns the drawable's level into a filled ring path, rebuilt on every draw and redrawn on each
 * level change.
 */
package it.brinotor.ui.newplottersync;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The progress ring around the map's plotter sync button: a ring totalClearPathWidth pixels wide
 * along the edge of the bounds, filled clockwise from the top to the level (0 to 100 percent)
 * with paint.
 */
public class CircleProgressDrawable extends Drawable {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int totalClearPathWidth;

    private final Path path = new Path();
    private final RectF outer = new RectF();
    private final RectF inner = new RectF();

    @Override
    public void draw(Canvas canvas) {
        // The level is clamped to 100 and scaled to degrees: 25 gives 90, 250 gives 360, and 0
        // draws nothing.
        float sweep = 360f * Math.min(getLevel(), 100) / 100f;
        if (sweep <= 0f) {
            return;
        }
        // The ring fits a square whose side is the shorter side of the bounds, centred in the
        // bounds.
        float size = Math.min(getBounds().width(), getBounds().height());
        outer.set(0, 0, size, size);
        outer.offset(getBounds().exactCenterX() - size / 2, getBounds().exactCenterY() - size / 2);
        inner.set(outer);
        inner.inset(totalClearPathWidth, totalClearPathWidth);
        path.reset();
        if (sweep >= 360f) {
            path.addOval(outer, Path.Direction.CW);
            // The inner oval runs the opposite way, so under the default winding fill it cuts out
            // the hole.
            path.addOval(inner, Path.Direction.CCW);
        } else {
            path.arcTo(outer, -90f, sweep);
            // The outer arc runs clockwise from the top, then the path returns along the inner arc
            // to the start angle, closing an annular slice.
            path.arcTo(inner, -90f + sweep, -sweep);
            path.close();
        }
        canvas.drawPath(path, paint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        // Returning true reports that the drawable's look changed with the level.
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
