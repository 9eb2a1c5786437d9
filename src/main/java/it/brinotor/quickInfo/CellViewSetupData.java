/*
 * Holds, as final fields set once in the constructor, the values a cell needs for setup: scale,
 * enabled and selected flags, a checked-change listener, and a position.
 */
package it.brinotor.quickInfo;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.widget.CompoundButton;

public class CellViewSetupData {

    public final float scale;
    public final boolean enabled;
    public final boolean selected;
    public final CompoundButton.OnCheckedChangeListener checkedListener;
    public final Point position;

    /**
     * The parameters are ordered scale, listener, selected, enabled, position, which differs from
     * the field order, so callers must pass selected before enabled.
     */
    public CellViewSetupData(final float scale, final CompoundButton.OnCheckedChangeListener checkedListener, final boolean selected, boolean enabled,
                             final Point position) {
        new Canvas();
        new Paint();
        this.scale = scale;
        this.checkedListener = checkedListener;
        this.selected = selected;
        this.enabled = enabled;
        this.position = position;
    }
}
