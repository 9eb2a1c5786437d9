/*
 * Edits a depth-like integer alongside a unit selector. setRangeAndUnit stores the bounds and
 * unit, rewrites the min and max captions, and checks the matching segment. setValueForUnit
 * positions the number picker and records the value under the current unit in valuesByUnit. On a
 * unit change, onCheckedChanged recomputes the bounds from the view's tag and the current
 * settings, converts the shown value into the new unit, and re-sets the picker with ignoreChanges
 * raised. A user edit in onValueChange keeps only the current unit's value. With showMaxLabel, the
 * picker gets one extra entry above maxBound, shown as maxLabel and read back as maxBound + 1.
 */
package it.brinotor.mapoptions.ui;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import it.brinotor.nativelib.MapSettings;
import it.brinotor.settings.SettingsData;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.GRMNLog;
import it.brinotor.widgets.SegmentController;

import uv.models.MapSettingsModel;

public class MapOptionsUnitEditor extends FrameLayout implements RadioGroup.OnCheckedChangeListener,
        NumberPicker.OnValueChangeListener {
    public TextView minText;
    public TextView maxText;
    /**
     * Uses the mapping from onCheckedChanged: 1 is meters, 2 is feet and 3 is fathoms.
     */
    public int unitType;
    public it.brinotor.common.NumberPicker numberPicker;
    public SegmentController segmentController;
    public int minBound;
    public int maxBound;
    /**
     * When true, setValue extends the picker range to maxBound + 1, and that last entry displays
     * maxLabel.
     */
    public boolean showMaxLabel = false;
    public String maxLabel;
    /**
     * Raised only around the programmatic setValue in onCheckedChanged, so onValueChange returns
     * early during that call.
     */
    public boolean ignoreChanges;
    public MapOptionsValue optionValue;
    /**
     * Maps a unit type to the value last recorded for it. Both a user edit and a unit change clear
     * it before recording the current unit's value.
     */
    public final SparseIntArray valuesByUnit = new SparseIntArray();
    /**
     * When true, the picker's display values collapse to two maxLabel entries, and the min caption
     * shows maxLabel.
     */
    public boolean maxValueOnly = false;
    public boolean showPercentages = false;
    public boolean showMinutes = false;

    public MapOptionsUnitEditor(Context context, int defStyle) {
        super(context, null);
        init();
    }

    public MapOptionsUnitEditor(Context context) {
        super(context);
        init();
    }

    /**
     * Builds one label per integer from minBound to maxBound, plus maxLabel as the last entry. For
     * example, min 2 and max 5 give range 3 and count 5: "2", "3", "4", "5", maxLabel. With
     * maxValueOnly, or when maxBound < minBound - 1 makes count ≤ 0, it returns two maxLabel
     * entries.
     */
    private String[] getDisplayValuesForNumberPicker() {
        int range = maxBound - minBound;
        int count = range + 2;
        String[] RESULT;
        if (!maxValueOnly && count > 0) {
            RESULT = new String[count];
            for (int i = 0; i < RESULT.length; i++) {
                // the last entry shows the max label instead of a number
                if (i == range + 1)
                    RESULT[i] = maxLabel;
                else
                    RESULT[i] = Integer.toString(minBound + i);
            }
        } else {
            RESULT = new String[2];
            RESULT[0] = maxLabel;
            RESULT[1] = maxLabel;
        }
        return RESULT;
    }

    private it.brinotor.common.NumberPicker getNumberPicker() {
        return this.numberPicker;
    }

    /**
     * The layout must be inflated before the ids are looked up. getLayoutID is overridable, so
     * another layout works if it supplies the same ids.
     */
    public final void init() {
        View.inflate(getContext(), getLayoutID(), this);

        initNumberPicker();

        this.minText = findViewById(R.id.unit_min_text);
        this.maxText = findViewById(R.id.unit_max_text);
        this.segmentController = findViewById(R.id.unitsController);
        this.segmentController.setOnCheckedChangeListener(this);

    }

    /**
     * The suffix is chosen in this order: percent first, then the minutes string, then the short
     * depth unit after a non-breaking space. "%%" escapes the percent sign for String.format. If
     * showMaxLabel is set and text equals maxBound's digits (max 30, text "30"), the caption
     * becomes "Max " followed by maxLabel. setRangeAndUnit passes maxBound itself, so it always
     * takes that branch when showMaxLabel is set.
     */
    private void setMaxText(CharSequence text) {
        String formatString;
        CharSequence string;

        if (showPercentages) {
            formatString = "Max %s%%";
            string = text;
        } else if (showMinutes) {
            formatString = "Max %s " + getContext().getString(R.string.ais_minutes);
            string = text;
        }else {
            formatString = "Max %s\u00A0" + SettingsData.getShortDepthUnits(unitType);
            string = text;
        }

        if (showMaxLabel && Integer.toString(getMaxBound()).contentEquals(text)) {
            formatString = "Max %s";
            string = maxLabel;
        }
        this.maxText.setText(String.format(formatString, string));
    }

    /**
     * maxValueOnly overrides every other format.
     */
    private void setMinText(CharSequence text) {

        if (maxValueOnly) {
            minText.setText("Min " + maxLabel);
            return;
        }

        if (showPercentages) {
            minText.setText("Min " + text + "%");
        } else if (showMinutes){
            minText.setText("Min " + text + " " + getContext().getString(R.string.ais_minutes));
        }else
            this.minText.setText("Min " + text + "\u00A0" + SettingsData.getShortDepthUnits(unitType));

    }

    /**
     * unitType is stored before the captions are built, so they carry the new unit's suffix. If
     * the controller reports the check to onCheckedChanged, the old and new units already match
     * there, and that call only records the value.
     */
    public final void setRangeAndUnit(int minBound, int maxBound, int unitType) {
        this.minBound = minBound;
        this.maxBound = maxBound;
        this.unitType = unitType;
        setMinText(Integer.toString(minBound));
        setMaxText(Integer.toString(this.maxBound));
        switch (this.unitType) {
            case 1:
                segmentController.check(R.id.metersButton);
                break;
            // Any unit type other than 1 or 3, including 2, selects feet.
            default:
                segmentController.check(R.id.feetButton);
                break;
            case 3:
                segmentController.check(R.id.fathomsButton);
                break;
        }
    }

    private void setUnitType(int unitType) {
        this.unitType = unitType;
    }

    /**
     * Values are clamped to the picker's range. For example, with bounds 0 to 10 and value 15, the
     * picker shows 11 (the maxLabel entry) when showMaxLabel is set, and 10 otherwise. A value
     * below minBound shows minBound.
     */
    private void setValue(int value) {

        if (showMaxLabel) {
            numberPicker.setRange(minBound, maxBound + 1, getDisplayValuesForNumberPicker());
        } else {
            numberPicker.setRange(minBound, maxBound, null);
        }

        // values above the range select the max entry (or the max label entry)
        if (value < minBound)
            numberPicker.setCurrentDisplayValue(minBound);
        else if (value > maxBound)
            numberPicker.setCurrentDisplayValue(showMaxLabel ? maxBound + 1 : maxBound);
        else {
            numberPicker.setCurrentDisplayValue(value);
        }
    }

    /**
     * The raw value is recorded unclamped, under the unit current at the time of the call.
     */
    public final void setValueForUnit(int value) {
        setValue(value);
        valuesByUnit.put(unitType, value);
    }

    public void initNumberPicker() {
        this.numberPicker = findViewById(R.id.unit_number_picker);
        this.numberPicker.setOnValueChangedListener(this);
    }

    public int getLayoutID() {
        return R.layout.map_options_unit_editor;
    }

    public int getMaxBound() {
        return this.maxBound;
    }

    public int getMinBound() {
        return this.minBound;
    }

    public int getUnitType() {
        return this.unitType;
    }

    /**
     * If showMaxLabel is set and maxLabel equals the displayed number's digits, it reports
     * maxBound + 1, matching the extra entry added by setValue.
     */
    public int getValue() {

        int value = getNumberPicker().getCurrentDisplayValue();

        if (showMaxLabel && (maxLabel.equals(String.valueOf(value))))
            value = maxBound + 1;

        return value;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        int oldValue = getUnitType();
        int newValue;

        // unit types: 1 = meters, 2 = feet, 3 = fathoms
        if (checkedId == R.id.metersButton)
            newValue = 1;
        else if (checkedId == R.id.fathomsButton)
            newValue = 3;
        else
            newValue = 2;

        // Bounds and value are recomputed only when the unit actually changes.
        if (oldValue != newValue) {
            valuesByUnit.clear();

            // The tag selects the bounds source. "shallowarea" uses the current settings' shallow
            // limits, converted from the stored depth unit. "safetydepth" uses the shallow area
            // setting as its minimum, and "depthcontours" uses the safety depths. Any other tag
            // uses the pool water level limits. Without a tag, the bounds stay as they were.
            if (getTag() != null) {
                if (getTag().toString().compareTo("shallowarea") == 0) {
                    MapSettingsModel curSettings = MapSettings.getCurrentSetting();
                    if (curSettings!= null) {
                        minBound = SettingsData.doDepthConversion(curSettings.getMinShallowDepthLimit(), SettingsData.getInstance().getDepthUnits(), newValue);
                        maxBound = SettingsData.doDepthConversion(curSettings.getMaxShallowDepthLimit(), SettingsData.getInstance().getDepthUnits(), newValue);
                    }
                } else if (getTag().toString().compareTo("safetydepth") == 0) {
                    minBound = SettingsData.doDepthConversion(SettingsData.getInstance().getShallowArea(), SettingsData.getInstance().getDepthUnits(), newValue);
                    maxBound = SettingsData.getMaxDepthByUnit(newValue);

                } else if (getTag().toString().compareTo("depthcontours") == 0) {
                    minBound = SettingsData.doDepthConversion(SettingsData.getInstance().getSafetyDepths(), SettingsData.getInstance().getDepthUnits(), newValue);
                    maxBound = SettingsData.getMaxDepthByUnit(newValue);
                } else {
                    minBound = MapSettings.GetMinPoolWaterLevel(newValue);
                    maxBound = MapSettings.GetMaxPoolWaterLevel(newValue);
                }

                setRangeAndUnit(minBound, maxBound, newValue);
            }

            int valuePre = getValue();

            // The picker still holds the old-unit value here. Sitting on the maxLabel entry keeps
            // maxBound + 1 so the label survives the switch. Otherwise the value is converted from
            // the old unit to the new one, and the conversion becomes the default for the
            // valuesByUnit lookup.
            int currentValue = getNumberPicker().getCurrentDisplayValue();
            if (showMaxLabel && (maxLabel.equals(String.valueOf(currentValue))))
                valuePre = maxBound + 1;
            else
                valuePre = valuesByUnit.get(newValue, SettingsData.doDepthConversion(getValue(), oldValue, newValue));

            GRMNLog.Companion.d("MapOptionsUnitEditor", "Unit onCheckedChanged= oldUnit: " + SettingsData.getShortDepthUnits(oldValue) + "  newUnit: " + SettingsData.getShortDepthUnits (newValue) + "  oldValue: " + getValue() + "  newValue: " + valuePre);

            // The flag wraps the programmatic move so that any onValueChange it raises does not
            // rewrite valuesByUnit.
            ignoreChanges = true;
            setValue(valuePre);
            ignoreChanges = false;
        }
        // The unit is stored only now, because getUnitType above had to return the old unit.
        setUnitType(newValue);
        valuesByUnit.put(unitType, getValue());
    }

    /**
     * A user edit drops the values recorded for other units and keeps only the current one.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (ignoreChanges)
            return;

        valuesByUnit.clear();
        valuesByUnit.put(unitType, getValue());
    }

    public void setMapOptionsValue(MapOptionsValue mapOptionsValue) {
        this.optionValue = mapOptionsValue;
    }

    public void setMaxValueOnly(boolean maxValueOnly) {
        this.maxValueOnly = maxValueOnly;
    }

    /**
     * The captions are rebuilt at once with the current bounds, so the new suffix shows without
     * another setRangeAndUnit.
     */
    public void setShowMinutes(boolean showMinutes) {
        this.showMinutes = showMinutes;
        setMinText(Integer.toString(minBound));
        setMaxText(Integer.toString(this.maxBound));
    }
    /**
     * setMaxText and setMinText check percentages before minutes, so percentages win if both flags
     * are set.
     */
    public void setShowPercentages(boolean showPercentages) {
        this.showPercentages = showPercentages;
        setMinText(Integer.toString(minBound));
        setMaxText(Integer.toString(this.maxBound));
    }
}
