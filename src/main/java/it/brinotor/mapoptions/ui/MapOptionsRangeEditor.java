/*
 * Dialog body that edits a min–max pair with two number pickers and lets the user switch depth
 * unit, converting bounds and values as it goes. initNumberPicker wires both pickers to
 * onValueChange, which records the values as text along with the unit they were entered in.
 * onCheckedChanged reads that record when the unit changes. The pickers share the
 * minBound/maxBound limits held by the superclass, and ignoreChanges keeps programmatic picker
 * updates out of the record.
 */
package it.brinotor.mapoptions.ui;

import android.content.Context;
import android.widget.RadioGroup;

import it.brinotor.common.NumberPicker;
import it.brinotor.settings.SettingsData;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.GRMNLog;

public class MapOptionsRangeEditor extends MapOptionsUnitEditor implements RadioGroup.OnCheckedChangeListener {

    public NumberPicker minPicker;
    public NumberPicker maxPicker;

    /**
     * The last user-entered values as text, and the unit in effect when they were entered.
     * MapOptionsRangeBar seeds these before showing the dialog.
     */
    public String minValueText, maxValueText;
    public int savedUnitType;

    public MapOptionsRangeEditor(Context context, int defStyle) {
        super(context, defStyle);
    }

    @Override
    public final void initNumberPicker() {
        minPicker = findViewById(R.id.unit_numpicker_min);
        maxPicker = findViewById(R.id.unit_numpicker_max);

        minPicker.setOnValueChangedListener(this);
        maxPicker.setOnValueChangedListener(this);

        // Both pickers start at 0 within the superclass bounds until a caller sets real bounds and
        // values.
        setRangeValues(0, 0);
    }

    public final void setRangeValues(int minVal, int maxVal) {
        // Both pickers take the full minBound..maxBound span, and each value is limited only by
        // those bounds.
        minPicker.setRange(minBound, maxBound, null);
        minPicker.setCurrentDisplayValue(minVal);
        maxPicker.setRange(minBound, maxBound, null);
        maxPicker.setCurrentDisplayValue(maxVal);
    }

    @Override
    public int getLayoutID() {
        return R.layout.map_options_range_editor;
    }

    public int getMaxValue() {
        return maxPicker.getCurrentDisplayValue();
    }

    public int getMinValue() {
        return minPicker.getCurrentDisplayValue();
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        int oldUnit = getUnitType();
        int newUnit;

        // Radio ids map to unit codes: the meters button gives 1, the fathoms button gives 3, and
        // any other id gives 2.
        if (checkedId == R.id.metersButton)
            newUnit = 1;
        else if (checkedId == R.id.fathomsButton)
            newUnit = 3;
        else
            newUnit = 2;

        if (oldUnit != newUnit) {

            // The bounds are converted and reapplied with the new unit first, so the pickers
            // accept values expressed in that unit.
            minBound = SettingsData.doDepthConversion(minBound, oldUnit, newUnit);
            maxBound = SettingsData.doDepthConversion(maxBound, oldUnit, newUnit);

            setRangeAndUnit(minBound, maxBound, newUnit);
            //Change displayed values
            int oldMinValue = getMinValue();
            int oldMaxValue = getMaxValue();
            int newMinValue, newMaxValue;
            // When the user returns to the unit the values were recorded in, the recorded numbers
            // are restored instead of converted back. This keeps a switch away and back from
            // compounding integer rounding. Unparseable text gives -1.
            if (newUnit == savedUnitType) {
                try {
                    newMinValue = Integer.parseInt(minValueText);
                } catch (NumberFormatException e) {
                    newMinValue = -1;
                }

                try {
                    newMaxValue = Integer.parseInt(maxValueText);
                } catch (NumberFormatException e) {
                    newMaxValue = -1;
                }
            } else {
                newMinValue = SettingsData.doDepthConversion(oldMinValue, oldUnit, newUnit);
                newMaxValue = SettingsData.doDepthConversion(oldMaxValue, oldUnit, newUnit);

                GRMNLog.Companion.d("MapOptionsRangeEditor", "Unit onCheckedChanged= oldUnit: " + SettingsData.getShortDepthUnits(oldUnit) + "  newUnit: " + SettingsData.getShortDepthUnits(newUnit) + "  oldValue: " + oldMinValue + " - " + oldMaxValue + "  newValue: " + newMinValue + " - " + newMaxValue);
            }

            // Keeps onValueChange from recording these converted values as user input, so
            // savedUnitType stays on the unit the user typed in.
            ignoreChanges = true;
            setRangeValues(newMinValue, newMaxValue);
            ignoreChanges = false;
        }
    }

    @Override
    public final void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
        // Set only while onCheckedChanged writes converted values into the pickers.
        if (ignoreChanges)
            return;

        String min = String.valueOf(getMinValue());
        String max = String.valueOf(getMaxValue());
        int unit = unitType;

        // Every user change to either picker re-records both values together with the current
        // unit.
        minValueText = min;
        maxValueText = max;
        savedUnitType = unit;
    }
}
