/*
 * Draws a horizontal bar that shows each depth-shading colour range as a coloured block over the
 * span rangeMin to rangeMax, and applies the edits that range rows send to the stored ranges of
 * the current map setting. An edit's id is both the key of a RangeColor in a sorted set and the
 * position of the range in the setting's list. Each stored edit copies that list, swaps or drops
 * the entry at the id, and writes the whole list back through MapSettings. The span is read again
 * when units change, and the background is swapped when sea colours are inverted. Drawing paints
 * the background first, then the setting's distinct ranges.
 */
package it.brinotor.mapoptions.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import it.brinotor.nativelib.MapSettings;
import it.brinotor.resources.R;
import it.brinotor.settings.SettingsData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

import uv.models.MapSettingsModel;
import uv.models.MultiDepthShadingRange;

public class MapOptionsColorsBar extends View implements MapOptionsFishingRangesInnerLayout.ColorChangeListener, SettingsData.OnUnitsChangedListener, SettingsData.OnInvertedSeaColoursChanged {

    private static final String TAG = MapOptionsColorsBar.class.getSimpleName();
    /**
     * Distance in pixels from an edge within which a block counts as touching that edge and gets
     * rounded corners on that side.
     */
    private static final int TOLERANCE = 4;
    /**
     * RangeColors ordered and made unique by id through ColorComparator, so a second add with an
     * id already present leaves the set unchanged.
     */
    private TreeSet<RangeColor> treeSet;
    private Drawable background;
    /**
     * Depth limits the bar's width maps onto; both stay 0 when no current setting exists at
     * construction.
     */
    private int rangeMin;
    private int rangeMax;

    public MapOptionsColorsBar(Context context) {
        super(context);
        init();
    }

    public MapOptionsColorsBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapOptionsColorsBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Orders RangeColors by id, in step with RangeColor.equals and hashCode, which also look only
     * at the id.
     */
    private class ColorComparator implements Comparator<RangeColor> {

        @Override
        public int compare(RangeColor lhs, RangeColor rhs) {
            return Long.valueOf(lhs.id - rhs.id).intValue();
        }
    }

    /**
     * Maps the range's depths to pixels linearly: with width 400, rangeMin 0 and rangeMax 100 the
     * density is 4, so a range from 10 to 30 runs from x 40 to x 120.
     */
    private void drawColor(Canvas canvas, MultiDepthShadingRange multiDepthShadingRange) {
        GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{multiDepthShadingRange.getIntColor(), multiDepthShadingRange.getIntColor()});
        float density = getWidth() / (float) (rangeMax - rangeMin);
        int left = Double.valueOf((multiDepthShadingRange.lower - rangeMin) * density).intValue();
        int right = Double.valueOf((multiDepthShadingRange.upper - multiDepthShadingRange.lower) * density + left).intValue();
        d.setBounds(left, 0, right, getHeight());
        // Pairs of x and y radii for top-left, top-right, bottom-right and bottom-left, in the
        // order GradientDrawable expects; all zero gives square corners.
        float[] radii = new float[8];

        if (left < TOLERANCE) {
            int radiusDimen = getContext().getResources().getDimensionPixelSize(R.dimen.mo_fishing_ranges_color_bar_rad);
            // Rounds the top-left and bottom-left corners only.
            radii[0] = radii[1] = radii[6] = radii[7] = radiusDimen;
        }

        if (Math.abs(right - getWidth()) < TOLERANCE) {
            int radiusDimen = getContext().getResources().getDimensionPixelSize(R.dimen.mo_fishing_ranges_color_bar_rad);
            // Rounds the top-right and bottom-right corners only.
            radii[2] = radii[3] = radii[4] = radii[5] = radiusDimen;
        }

        d.setCornerRadii(radii);
        d.draw(canvas);
    }

    /**
     * Runs from every constructor, so the set, background, limits and listeners are ready before
     * the first draw.
     */
    private void init() {
        treeSet = new TreeSet<>(new ColorComparator());
        setupBackground();

        MapSettingsModel currentSetting = MapSettings.getCurrentSetting();
        if (currentSetting != null) {
            rangeMin = currentSetting.getMinMultiDepthShadingRanges();
            rangeMax = currentSetting.getMaxMultiDepthShadingRanges();
        }
        SettingsData.getInstance().addOnUnitsChangedListener(this);
        SettingsData.getInstance().addOnInvertedSeaColoursChangedListener(this);
    }

    /**
     * Removes the stored range at position id and writes the shortened list back; an id past the
     * end leaves the setting unchanged.
     */
    private void removeMultidepthRange(int id) {
        MapSettingsModel currentSetting = MapSettings.getCurrentSetting();
        if (currentSetting != null) {
            ArrayList<MultiDepthShadingRange> rangeList = currentSetting.getMultiDepthShadingRanges();
            if (id < rangeList.size()) {
                rangeList.remove(rangeList.get(id));
                MapSettings.SetMultiDepthShadingAllRanges(rangeList);
            } else {
                rangeList.size();
            }
        }
    }

    private void setupBackground() {
        if (!isInEditMode()) {
            // Picks the background drawable that matches the current inverted-colours setting; in
            // the layout editor no background is loaded.
            int bgResource = SettingsData.getInstance().getInvertSeaColours() ? R.drawable.mo_fr_color_bar_bg_inv : R.drawable.mo_fr_color_bar_bg;
            background = getContext().getResources().getDrawable(bgResource);
        }
    }

    /**
     * Builds a copy of the stored list with only the entry at position replaced, then writes it
     * all back: with [A, B, C] and position 1 the result is [A, range, C]. A position outside the
     * list gives an unchanged copy.
     */
    private void updateRangeInPosition(MultiDepthShadingRange range, int position) {
        MapSettingsModel currentSetting = MapSettings.getCurrentSetting();
        if (currentSetting != null) {
            ArrayList<MultiDepthShadingRange> multiDepthShadingRanges = currentSetting.getMultiDepthShadingRanges();
            ArrayList<MultiDepthShadingRange> rangesAux = new ArrayList<>(multiDepthShadingRanges.size());
            for (int i = 0; i < multiDepthShadingRanges.size(); i++) {
                if (i != position) {
                    rangesAux.add(multiDepthShadingRanges.get(i));
                } else {
                    rangesAux.add(range);
                }
            }
            MapSettings.SetMultiDepthShadingAllRanges(rangesAux);
        }
    }

    @Override
    public void onUnitsChanged() {
        MapSettingsModel currentSetting = MapSettings.getCurrentSetting();
        if (currentSetting != null) {
            rangeMin = currentSetting.getMinMultiDepthShadingRanges();
            rangeMax = currentSetting.getMaxMultiDepthShadingRanges();
        }
    }

    @Override
    public void onInvertedSeaColoursChanged() {
        setupBackground();
        // The new background is loaded but not yet drawn, so a layout pass is requested to redraw
        // the bar.
        requestLayout();
    }

    /** Listens again when shown again, and takes the limits and background that changed while it was off the screen. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (SettingsData.getInstance().addOnUnitsChangedListener(this)) {
            onUnitsChanged();
        }
        if (SettingsData.getInstance().addOnInvertedSeaColoursChangedListener(this)) {
            onInvertedSeaColoursChanged();
        }
    }

    /** The settings outlive the screen: a bar taken off it stops listening, so they do not keep it. */
    @Override
    protected void onDetachedFromWindow() {
        SettingsData.getInstance().removeOnUnitsChangedListener(this);
        SettingsData.getInstance().removeOnInvertedSeaColoursChangedListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * An unknown id adds a RangeColor only when enabled; the stored range is left as it is in that
     * case. A known id updates the stored range at that position, then recolours the RangeColor.
     */
    public void onColorChanged(int id, int color, int low, int high, String name, boolean enabled) {
        RangeColor c = findColor(id);
        if (c == null) {
            if (enabled) {
                c = new RangeColor(id, color, low, high, name);
                treeSet.add(c);
            }
        } else {
            MapSettingsModel currentSetting = MapSettings.getCurrentSetting();
            if (currentSetting != null && id < currentSetting.getMultiDepthShadingRanges().size()) {
                MultiDepthShadingRange range = currentSetting.getMultiDepthShadingRanges().get(id);
                range.setColor(color);
                range.name = name;
                range.enabled = enabled;
                c.setColor(color);

                updateRangeInPosition(range, id);
            }
        }
        requestLayout();
        invalidate();
    }

    /**
     * Returns the removed RangeColor, or null for an id not in the set, in which case the stored
     * ranges are not touched.
     */
    public RangeColor onColorRemoved(int id) {
        RangeColor c = findColor(id);
        if (c == null) {
            return null;
        }
        removeMultidepthRange(id);
        treeSet.remove(c);
        requestLayout();
        return c;
    }

    /**
     * Linear scan of the set; int ids widen to long for the compare.
     */
    private RangeColor findColor(long id) {
        Iterator i = treeSet.iterator();
        RangeColor c = null;
        while (i.hasNext()) {
            c = (RangeColor) i.next();
            if (c.id == id)
                return c;
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is stretched over the whole view on each draw, so size changes need no
        // extra handling.
        background.setBounds(0, 0, getWidth(), getHeight());
        background.draw(canvas);

        MapSettingsModel currentSetting = MapSettings.getCurrentSetting();
        if (currentSetting != null) {
            // Blocks come from the setting's distinct ranges, not from the set, so the bar shows
            // whatever the stored setting holds.
            ArrayList<MultiDepthShadingRange> coveringRangesForTouch = currentSetting.getMultiDepthShadingDistincsRanges();
            if (coveringRangesForTouch != null) {
                for (MultiDepthShadingRange c : coveringRangesForTouch) {
                    drawColor(canvas, c);
                }
            }
        }
    }

    /**
     * Stores the enabled flag on the range at position id; a layout pass is requested only when a
     * range is turned on, while a redraw always follows.
     */
    public void onItemSelected(int id, boolean isSelected) {

        MapSettingsModel currentSetting = MapSettings.getCurrentSetting();
        if (currentSetting != null && id < currentSetting.getMultiDepthShadingRanges().size()) {
            MultiDepthShadingRange range = currentSetting.getMultiDepthShadingRanges().get(id);
            if (range != null) {
                range.enabled = isSelected;
                updateRangeInPosition(range, id);
            }
        }

        if (isSelected) {
            requestLayout();
        }
        invalidate();
    }

    @Override
    public void onNameChanged(int id, String name) {
        MapSettingsModel currentSetting = MapSettings.getCurrentSetting();
        if (currentSetting != null && id < currentSetting.getMultiDepthShadingRanges().size()) {
            MultiDepthShadingRange range = currentSetting.getMultiDepthShadingRanges().get(id);
            if (range != null) {
                range.name = name;
                updateRangeInPosition(range, id);
            }
        }
    }

    /**
     * Only ids already in the set are handled; the new bounds go both into the RangeColor and into
     * the stored range, and the bar redraws only when the range is enabled.
     */
    public void onRangeChanged(int id, int color, int low, int high, String name, boolean enabled) {
        RangeColor c = findColor(id);
        if (c == null) return;
        c.low = low;
        c.high = high;

        MapSettingsModel currentSetting = MapSettings.getCurrentSetting();
        if (currentSetting != null && id < currentSetting.getMultiDepthShadingRanges().size()) {
            MultiDepthShadingRange range =  currentSetting.getMultiDepthShadingRanges().get(id);
            range.lower = low;
            range.upper = high;
            range.name = name;
            range.enabled = enabled;
            updateRangeInPosition(range, id);
        }

        if (enabled) {
            requestLayout();
            invalidate();
        }
    }

    // A range row's changes (ColorChangeListener), applied through the members above to the stored range of the id.

    private MultiDepthShadingRange rangeAt(int id) {
        MapSettingsModel currentSetting = MapSettings.getCurrentSetting();
        return currentSetting != null && id >= 0 && id < currentSetting.getMultiDepthShadingRanges().size()
                ? currentSetting.getMultiDepthShadingRanges().get(id) : null;
    }

    @Override
    public void onColorChanged(int id, int color, int index) {
        MultiDepthShadingRange range = rangeAt(id);
        if (range == null) return;
        range.colorIndex = index;
        onColorChanged(id, color, range.lower, range.upper, range.name, range.enabled);
    }

    @Override
    public void onRangeChanged(int id, int newLowerValue, int newUpperValue) {
        MultiDepthShadingRange range = rangeAt(id);
        // Keeps the stored colour, name and flag and changes only the bounds; ids with no stored
        // range are ignored.
        if (range != null) onRangeChanged(id, range.getIntColor(), newLowerValue, newUpperValue, range.name, range.enabled);
    }

    @Override
    public RangeColor onRangeDeleted(int id) {
        return onColorRemoved(id);
    }

    @Override
    public void onSelectionChanged(int id, boolean isSelected) {
        onItemSelected(id, isSelected);
    }

    @Override
    public void onInitialState(boolean isSelected, int id, int selectedColor, int rangeLowerValue, int rangeUpperValue) {
        // Registers a row's first state; the name falls back to an empty string when no range is
        // stored at that id, and the RangeColor is created only if the row is selected.
        MultiDepthShadingRange range = rangeAt(id);
        onColorChanged(id, selectedColor, rangeLowerValue, rangeUpperValue, range != null ? range.name : "", isSelected);
    }

    /**
     * Empties only the set; stored ranges stay, and later onColorChanged calls add entries again
     * for enabled ids.
     */
    public void resetAll() {
        treeSet.clear();
    }

    /**
     * Holds a range row's id, colour, name and bounds; identity is the id alone, so two objects
     * with the same id count as the same entry.
     */
    public class RangeColor {
        final long id;
        private int color;
        private String name;
        int low;
        int high;
        GradientDrawable drawable;

        public RangeColor(long id, int color, int low, int high, String name) {
            this.color = color;
            this.high = high;
            this.low = low;
            this.id = id;
            this.name = name;
            updateDrawable();
        }

        /**
         * The drawable is built from the colour at creation, so every colour change must rebuild
         * it.
         */
        private void updateDrawable() {
            drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{color, color});
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof RangeColor) {
                RangeColor c = (RangeColor) obj;
                return (c.id == id);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Consistent with equals, since equal ids give equal hashes.
            return Long.valueOf(id).intValue();
        }

        public void setColor(int color) {
            this.color = color;
            updateDrawable();
        }
    }
}
