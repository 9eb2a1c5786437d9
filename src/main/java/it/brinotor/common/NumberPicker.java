/*
 * Adapts the platform number picker so an editor sets a value range and its optional labels in one
 * call, and reads or writes the selected value under plainer names.
 */
package it.brinotor.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform number picker with the range calls of the map option editors: a range with optional labels, and
 * the value shown.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Values from min to max; displayedValues (one per value) replaces their numbers when given. */
    public void setRange(int min, int max, String[] displayedValues) {
        // The labels are cleared first: the platform checks them against the old range.
        setDisplayedValues(null);
        setMinValue(min);
        setMaxValue(max);
        // A label array shorter than the range is ignored and the numbers stay shown; min 0 and
        // max 4 need five labels, and a longer array is accepted.
        if (displayedValues != null && displayedValues.length >= max - min + 1) {
            setDisplayedValues(displayedValues);
        }
    }

    public void setCurrentDisplayValue(int value) {
        setValue(value);
    }

    public int getCurrentDisplayValue() {
        return getValue();
    }
}
