/*
 * Dialog for the sonar depth offset, offering three modes: an exact value, "set on plotter" and
 * "unknown". One float in preferences holds the offset in feet. It also encodes the two non-exact
 * modes as the sentinels 200 and 100. The display unit, meters or feet, is stored separately as an
 * int. Four number pickers each edit one digit of a value from 00.00 to 99.99 in the current unit;
 * in meters the value is capped at MAX_OFFSET_IN_METERS. onCreate loads state first, then sets the
 * radio groups and pickers, and only then attaches listeners, so the initial setup writes nothing
 * back.
 */
package it.brinotor.settings.sonardepth;

import static it.brinotor.settings.sonardepth.SonarDepthUnit.FEET;
import static it.brinotor.settings.sonardepth.SonarDepthUnit.METERS;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import it.brinotor.common.Utils;
import it.brinotor.hd.DialogActivity;
import it.brinotor.resources.R;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.widgets.TitleBarHandler;

public class SonarDepthActivity extends DialogActivity implements RadioGroup.OnCheckedChangeListener, NumberPicker.OnValueChangeListener {

    private final static String TAG = SonarDepthActivity.class.getSimpleName();

    private RadioGroup options;
    private RadioGroup switches;

    private RadioButton optionExactValue;
    private RadioButton optionSetOnPlotter;
    private RadioButton optionUnknown;

    private NumberPicker depthIntegerPickerFirst;
    private NumberPicker depthIntegerPickerSecond;
    private NumberPicker depthFractionalPickerFirst;
    private NumberPicker depthFractionalPickerSecond;

    private SonarDepthUnit currentUnit;
    /**
     * Offset in the current unit in exact mode, or the sentinel 100 or 200 once a non-exact mode
     * is chosen.
     */
    private float currentOffset;
    /**
     * Value shown by the pickers and the exact-value label, in the current unit; it is 0 when a
     * sentinel mode was loaded.
     */
    private float currentDisplayedOffset;

    /**
     * Upper bound applied only while the unit is meters, on load, on unit change and on picker
     * edits.
     */
    private static final float MAX_OFFSET_IN_METERS = 30.47f;

    private boolean isUnknown(){
        // Exact float equality works because the sentinel is always written as the literal 100.f,
        // never computed.
        return currentOffset == 100.f;
    }

    private boolean isSetInPlotter(){
        return currentOffset == 200.f;
    }

    private void processTitleBar(){
        TitleBarHandler h = TitleBarHandler.createHandler(this);
        if(h != null){
            h.setTitle(R.string.sonar_depth_title);
            h.setBackButton(R.string.close, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            h.closeHandler();
        }
    }

    private void displayFormattedOffset(){
        final String unitOfMeasure = currentUnit.getLabel();
        // Rounds to two decimals, e.g. 12.349 becomes 12.35.
        final float value = Math.round(100 * currentDisplayedOffset) / 100.f;
        // The rounded value and the unit label become the text of the exact-value radio button.
        final String displayValue = Utils.getFormattedValue(value, unitOfMeasure);

        optionExactValue.setText(displayValue);
    }

    private void updatePickers(){
        // Splits the value into four digits. For example, 12.35 gives 1235 hundredths, so the
        // pickers read 1, 2, 3 and 5. The value must be below 100, because each picker only holds
        // 0 to 9.
        final int totalHundredths = Math.round(100.f * currentDisplayedOffset);
        depthIntegerPickerFirst.setValue(totalHundredths / 1000);
        depthIntegerPickerSecond.setValue((totalHundredths / 100) % 10);

        final int fractionalPart = totalHundredths % 100;

        depthFractionalPickerFirst.setValue(fractionalPart / 10);
        depthFractionalPickerSecond.setValue(fractionalPart % 10);
    }

    private void processValuePickers(){
        depthIntegerPickerFirst = findViewById(R.id.sonar_depth_exact_value_picker_integer_first);
        depthIntegerPickerSecond = findViewById(R.id.sonar_depth_exact_value_picker_integer_second);
        depthFractionalPickerFirst = findViewById(R.id.sonar_depth_exact_value_picker_fractional_first);
        depthFractionalPickerSecond = findViewById(R.id.sonar_depth_exact_value_picker_fractional_second);

        if(depthIntegerPickerSecond == null || depthIntegerPickerFirst == null || depthFractionalPickerFirst == null ||
                depthIntegerPickerSecond == null){
            finish();
            return;
        }

        // Each picker holds one decimal digit, so together they span 00.00 to 99.99.
        depthIntegerPickerFirst.setMinValue(0);
        depthIntegerPickerFirst.setMaxValue(9);
        depthIntegerPickerSecond.setMinValue(0);
        depthIntegerPickerSecond.setMaxValue(9);
        depthFractionalPickerFirst.setMinValue(0);
        depthFractionalPickerFirst.setMaxValue(9);
        depthFractionalPickerSecond.setMinValue(0);
        depthFractionalPickerSecond.setMaxValue(9);

        // Blocking descendant focus keeps the pickers' inner text fields from taking focus, so
        // digits change only through the picker controls.
        depthFractionalPickerFirst.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        depthFractionalPickerSecond.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        depthIntegerPickerFirst.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        depthIntegerPickerSecond.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // Sentinel modes also pass this check; their displayed offset is 0, so the pickers show
        // 00.00.
        if(currentOffset >= 0){
            updatePickers();
        }
    }

    private void processUnitSwitches(){
        final RadioButton switchMeters = findViewById(R.id.sonar_depth_unit_switch_meters);
        final RadioButton switchFeet = findViewById(R.id.sonar_depth_unit_switch_feet);
        switches = findViewById(R.id.sonar_depth_unit_radio_group);

        if(switches == null || switchMeters == null || switchFeet == null){
            finish();
            return;
        }

        final int selectedSwitchId = currentUnit == METERS ? switchMeters.getId() : switchFeet.getId();

        // Checked before the listener is attached in onCreate, so no unit conversion runs here.
        switches.check(selectedSwitchId);
    }

    /**
     * Saves the offset for the chosen mode. Exact mode stores the displayed value converted to
     * feet; the other two store their sentinel. Any other id, such as -1 from a cleared group,
     * stores 0.
     */
    private void onChangedOptionSelection(int optionId) {
        float offsetToSaveInFeet;

        switch (optionId) {
            case R.id.sonar_depth_option_exact_value:
                currentOffset = currentDisplayedOffset;
                offsetToSaveInFeet = currentUnit == METERS ? Utils.convertMetersToFeet(currentOffset) : currentOffset;
                break;
            case R.id.sonar_depth_option_set_on_plotter:
                currentOffset = 200.f;
                offsetToSaveInFeet = 200.f;
                break;
            case R.id.sonar_depth_option_unknown_value:
                currentOffset = 100.f;
                offsetToSaveInFeet = 100.f;
                break;
            default:
                offsetToSaveInFeet = 0.f;
                break;
        }
        NavSharedPreferencesHelper.putFloat("sonar_depth_offset_feet_value", offsetToSaveInFeet);
    }

    private void onChangedUnitSelection(int selectedUnitId) {
        SonarDepthUnit newUnit = SonarDepthUnit.FEET;; // it also default value
        // An id matching neither switch falls back to feet.
        switch (selectedUnitId) {
            case R.id.sonar_depth_unit_switch_meters:
                newUnit = SonarDepthUnit.METERS;
                break;
            case R.id.sonar_depth_unit_switch_feet:
                // newUnit initialized with feet value, no need to overwrite
                break;
        }

        // Conversion starts here.
        if (currentUnit == METERS && newUnit == FEET) {
            currentDisplayedOffset = Utils.convertMetersToFeet(currentDisplayedOffset);
        } else if (currentUnit == FEET && newUnit == METERS) {
            currentDisplayedOffset = Utils.convertFeetToMeters(currentDisplayedOffset);

            // Clamp to the maximum offset allowed in meters.
            if (currentDisplayedOffset - MAX_OFFSET_IN_METERS > 0.0001) {
                currentDisplayedOffset = MAX_OFFSET_IN_METERS;
            }
        }
        // Conversion ends here.

        currentOffset = currentDisplayedOffset;
        // currentUnit must change before the exact option is forced. That forced check can run
        // onChangedOptionSelection, which converts to feet by currentUnit.
        currentUnit = newUnit;
        // Persisted as the enum's int value; initCurrentValues maps it back with getByValue.
        NavSharedPreferencesHelper.putInt("sonar_depth_offset_unit", currentUnit.getValue());

        optionExactValue.setChecked(true); // we force modality to exact value because we just changed a value.
        // setValue on a NumberPicker does not notify its listener, so refreshing the pickers does
        // not re-enter onValueChange.
        updatePickers();
        displayFormattedOffset();
    }

    private void processOptions(){
        optionExactValue = findViewById(R.id.sonar_depth_option_exact_value);
        optionSetOnPlotter = findViewById(R.id.sonar_depth_option_set_on_plotter);
        optionUnknown = findViewById(R.id.sonar_depth_option_unknown_value);

        options = findViewById(R.id.sonar_depth_option_radio_group);

        if(options == null || optionExactValue == null || optionSetOnPlotter == null || optionUnknown == null){
            finish();
            return;
        }

        // Clearing first leaves exactly one mode checked below; no listener is attached yet, so
        // nothing is saved.
        options.clearCheck();

        if(isSetInPlotter()){
            optionSetOnPlotter.setChecked(true);
        }else if(isUnknown()){
            optionUnknown.setChecked(true);
        }else{
            optionExactValue.setChecked(true);
        }
    }

    private void initCurrentValues(){
        // With no saved unit, feet is used; with no saved offset, 0 (exact mode, 00.00).
        final int savedUnitIntValue = NavSharedPreferencesHelper.getInt("sonar_depth_offset_unit", SonarDepthUnit.FEET.getValue());

        currentUnit = SonarDepthUnit.getByValue(savedUnitIntValue);
        currentOffset = NavSharedPreferencesHelper.getFloat("sonar_depth_offset_feet_value", 0.f);
        // Sentinels are checked on the raw stored value, before any conversion.
        if(isUnknown() || isSetInPlotter()){
            currentDisplayedOffset = 0.f;
        }else{
            // displayedOffset is retrieved from shared preferences converted back to the user-wanted unit of measure
            if(currentUnit == METERS){
                // The stored value is always in feet, so it is converted for a meters display and
                // then capped.
                currentOffset = Utils.convertFeetToMeters(currentOffset);

                if(currentOffset - MAX_OFFSET_IN_METERS > 0.0001){
                    currentOffset = MAX_OFFSET_IN_METERS;
                }
            }

            currentDisplayedOffset = currentOffset;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sonar_depth_activity_layout);

        processTitleBar();
        initCurrentValues();
        processOptions();
        processValuePickers();
        processUnitSwitches();

        // Listeners are attached only after every control has its initial state, so setup does not
        // save or convert anything.
        options.setOnCheckedChangeListener(SonarDepthActivity.this);
        switches.setOnCheckedChangeListener(SonarDepthActivity.this);
        depthIntegerPickerFirst.setOnValueChangedListener(SonarDepthActivity.this);
        depthIntegerPickerSecond.setOnValueChangedListener(SonarDepthActivity.this);
        depthFractionalPickerFirst.setOnValueChangedListener(SonarDepthActivity.this);
        depthFractionalPickerSecond.setOnValueChangedListener(SonarDepthActivity.this);

        displayFormattedOffset();
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // One listener serves both radio groups, dispatched by group id.
        switch(radioGroup.getId()){
            case R.id.sonar_depth_option_radio_group:
                onChangedOptionSelection(i);
                break;
            case R.id.sonar_depth_unit_radio_group:
                onChangedUnitSelection(i);
                break;
        }
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int previousValue, int newValue) {
        // If this changes the checked mode, the option listener runs first and saves the previous
        // displayed value. The save below then overwrites it with the new value.
        optionExactValue.setChecked(true); // selecting exact value modality, because we are actually setting a new value.

        // Rebuilds the value from the digits. For example, pickers 1, 2, 3 and 5 give 12 + 35/100
        // = 12.35.
        int integerPart = depthIntegerPickerFirst.getValue() * 10
                + depthIntegerPickerSecond.getValue();
        int fractionalPart = depthFractionalPickerFirst.getValue() * 10
                + depthFractionalPickerSecond.getValue();
        float newOffset = fractionalPart / 100.f + integerPart;
        currentDisplayedOffset = newOffset;

        if(currentUnit == METERS && currentDisplayedOffset - MAX_OFFSET_IN_METERS > 0.0001){
            currentDisplayedOffset = MAX_OFFSET_IN_METERS;

            // Moves the pickers to the capped value so they match what is saved; this does not
            // call back into this method.
            updatePickers();
        }
        currentOffset = currentDisplayedOffset;

        // the offset is always saved in feet
        final float valueToSave = currentUnit == METERS ? Utils.convertMetersToFeet(currentOffset) : currentOffset;
        NavSharedPreferencesHelper.putFloat("sonar_depth_offset_feet_value", valueToSave);

        displayFormattedOffset();
    }
}
