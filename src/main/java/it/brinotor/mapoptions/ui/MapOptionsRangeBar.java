/*
 * Wraps a two-thumb RangeSeekBar in the map-options row layout so the user can pick a min–max
 * span. It shows the span on the value button and offers a dialog editor for typed entry. The
 * superclass constructor inflates this class's layout and calls initSeekBar, which here builds the
 * RangeSeekBar. setupRange must then give it bounds, unit and selection before the getters are
 * used. Drags flow through onRangeSeekBarValuesChanged to the range listener, and tapping the
 * value button opens a MapOptionsRangeEditor whose OK result goes only to the dialog listener.
 */
package it.brinotor.mapoptions.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import it.brinotor.settings.SettingsData;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.ui.dialogs.SimpleAlertDialog;
import it.brinotor.utils.GRMNLog;

public class MapOptionsRangeBar extends MapOptionsSeekBar implements View.OnClickListener, RangeSeekBar.OnRangeSeekBarChangeListener<Integer> {

    /**
     * Assigned by initSeekBar while the superclass constructor runs. It has no initializer, so
     * that value survives this class's own field setup.
     */
    public RangeSeekBar rangeSeekBar;
    /**
     * The bounds and unit code last given to setupRange, reused by onClick to seed the editor
     * dialog.
     */
    public int absoluteMinValue;
    public int absoluteMaxValue;
    public int rangeUnitType;
    public MapOptionsRangeEditor rangeEditor;

    public interface RangeDialogValueChange {
        void onRangeDialogValueChanged(int min, int max);
    }

    public interface MapOptionsRangeBarChange {
        void onRangeChanged(int min, int max);
    }

    public MapOptionsRangeBarChange rangeBarChangeListener;
    public RangeDialogValueChange dialogValueChangeListener;
    /**
     * Set through setDisableListeners. When true, drags still rewrite the button text but
     * rangeBarChangeListener is not called. The dialog listener is not affected.
     */
    public boolean rangeListenersDisabled;

    public MapOptionsRangeBar(Context context) {
        this(context, null);
    }

    public MapOptionsRangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // True if value lies between the two bounds, in whichever order they are given
    public static boolean isBetween(int bound1, int bound2, int value) {
        // Example: isBetween(10, 2, 5) takes the second branch and checks 2 <= 5 <= 10, giving
        // true. Equal bounds accept only that one value.
        if (bound2 > bound1) {
            return value >= bound1 && value <= bound2;
        }
        return value >= bound2 && value <= bound1;
    }

    @Override
    public final void initSeekBar(Context context) {
        // If the layout has no such container, rangeSeekBar stays null, and setupRange and the
        // getters then have no bar to use.
        ViewGroup wvg = findViewById(R.id.map_options_rangebar_container);
        if (wvg != null) {

            rangeSeekBar = new RangeSeekBar(context);
            rangeSeekBar.setOnRangeSeekBarChangeListener(this);
            wvg.addView(rangeSeekBar);
        }
    }

    @Override
    public final void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
        // setupRange derives the bar's number type from an Integer bound, so the values arriving
        // here are cast back to Integer.
        Integer min = (Integer) minValue;
        Integer max = (Integer) maxValue;
        GRMNLog.Companion.d("MAPOPTIONSRANGEBAR", "User selected new range values: MIN=" + min + ", MAX=" + max);
        // Builds text such as "5 - 20" followed by the unit suffix, the same format
        // setSelectedRange uses.
        String s = Integer.toString(min.intValue()) + " - " + Integer.toString(max.intValue()) + " " + getUnitSuffix();
        valueButton.setText(s);
        if (!rangeListenersDisabled && rangeBarChangeListener!=null)
            rangeBarChangeListener.onRangeChanged(min, max);
    }

    /**
     * Needs rangeSeekBar from initSeekBar. The unit suffix is set before the end labels so they
     * carry the new unit. Bounds are copied to the bar both as Integer objects and as doubles,
     * then the selection is applied. Example: setupRange(0, 30, unit, 5, 20) labels the ends 0 and
     * 30 and selects 5 to 20.
     */
    public final void setupRange(int absoluteMinValue, int absoluteMaxValue, int unitType, int minValue, int maxValue) {
        this.rangeUnitType = unitType;
        setUnitSuffix(SettingsData.getShortDepthUnits(unitType));
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        this.setMinText(Integer.toString(absoluteMinValue));
        this.setMaxText(Integer.toString(absoluteMaxValue));
        rangeSeekBar.setNotifyWhileDragging(true);
        Integer absoluteMin = absoluteMinValue;
        Integer absoluteMax = absoluteMaxValue;
        rangeSeekBar.absoluteMinValue = absoluteMin;
        rangeSeekBar.absoluteMaxValue = absoluteMax;
        rangeSeekBar.absoluteMinValuePrim = absoluteMin.doubleValue();
        rangeSeekBar.absoluteMaxValuePrim = absoluteMax.doubleValue();
        rangeSeekBar.numberType = RangeSeekBar.NumberType.fromNumber(absoluteMin);
        setSelectedRange(minValue, maxValue);
    }

    public final void setSelectedRange(int min, int max) {
        rangeSeekBar.setSelectedMinValue(min);
        rangeSeekBar.setSelectedMaxValue(max);
        rangeSeekBar.setSelectedMinValue(min);

        // Unlike a drag, this path never calls rangeBarChangeListener. It also hides the title
        // row.
        String range = min + " - " + max + " " + getUnitSuffix();
        valueButton.setText(range);
        if (titleContainer != null) {
            titleContainer.setVisibility(View.GONE);
        }
    }

    public int getSelectedMaxValue() {
        // The cast relies on the integer number type configured in setupRange.
        return (Integer) rangeSeekBar.getSelectedMaxValue();
    }

    public int getSelectedMinValue() {
        return (Integer) rangeSeekBar.getSelectedMinValue();
    }

    @Override
    public final void onClick(View v) {
        GRMNLog.Companion.d("MAPOPTIONSRANGEBAR", "Button - onClick() ");
        SimpleAlertDialog simpleAlertDialog = new SimpleAlertDialog(getContext());
        simpleAlertDialog.titleText = getTitleText();

        // The editor is rebuilt on every tap from the current bounds, unit and selection.
        rangeEditor = new MapOptionsRangeEditor(getContext(), 0);
        rangeEditor.setRangeAndUnit(absoluteMinValue, absoluteMaxValue, rangeUnitType);
        int selectedMin = getSelectedMinValue();
        int selectedMax = getSelectedMaxValue();
        rangeEditor.setRangeValues(selectedMin, selectedMax);
        // The text values and savedUnitType are seeded so the editor's unit switch restores these
        // exact numbers when the user returns to the starting unit.
        rangeEditor.minValueText = String.valueOf(selectedMin);
        rangeEditor.maxValueText = String.valueOf(selectedMax);
        rangeEditor.savedUnitType = rangeEditor.unitType;

        simpleAlertDialog.setCustomView(rangeEditor);
        // OK only forwards the editor's values. The bar's own selection changes only if the
        // listener calls setSelectedRange, and Cancel discards the editor.
        simpleAlertDialog.setPositiveButton(R.string.ok, (dialogInterface, which) -> {
            int min = rangeEditor.getMinValue();
            int max = rangeEditor.getMaxValue();
            if (dialogValueChangeListener != null)
                dialogValueChangeListener.onRangeDialogValueChanged(min, max);
        });
        simpleAlertDialog.setNegativeButton(R.string.cancel);
        simpleAlertDialog.show();
    }

    @Override
    public int getLayoutID() {
        return R.layout.map_options_rangebar;
    }

    @Override
    public void setDisableListeners(boolean disableListeners) {
        // Gates only rangeBarChangeListener and leaves the inherited disableListeners flag
        // untouched.
        rangeListenersDisabled = disableListeners;
    }

    public void setMapOptionsRangeBarChangeListener(MapOptionsRangeBarChange rangeBarChangeListener) {
        this.rangeBarChangeListener = rangeBarChangeListener;
    }

    public void setOnRangeDialogValueChangeListener(RangeDialogValueChange changeListener) {
        dialogValueChangeListener = changeListener;
    }
}
