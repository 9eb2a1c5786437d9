/*
 * Edits one numeric boat setting chosen by the CurrentBoatSettingType extra (draft, cruising speed
 * or fuel consumption) and writes each change straight into the SettingsData singleton. onCreate
 * reads the extra into the is* flags, sets up the digit pickers and shows the matching unit radio
 * group; the sensor depth type only gets a title. Each picker change recombines the digits into a
 * value and stores it, and each unit change stores the new unit; both then redisplay the value and
 * reset the pickers from SettingsData. SettingsData is saved in onPause and onDestroy.
 */
package it.brinotor.settings;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import it.brinotor.common.Utils;
import it.brinotor.hd.TranslucentActivity;
import it.brinotor.resources.R;
import it.brinotor.route.RouteManager;
import it.brinotor.widgets.TitleBarHandler;

public class BoatSettingsValueActivity extends TranslucentActivity
        implements OnValueChangeListener, RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener
{
    private static final String TAG = BoatSettingsValueActivity.class.getSimpleName();

    /**
     * Replaced in onCreate by the intent extra; if the extra is missing it becomes null and the
     * equals calls in handleBoatSettingsValueLayout throw.
     */
    String boatSettingType = "DRAFT";

    private NumberPicker unitFirstIntegerPicker;
    private NumberPicker unitSecondIntegerPicker;
    private NumberPicker unitThirdIntegerPicker;
    private NumberPicker unitFractionalPicker;
    private TextView unitExactValue;

    private RadioGroup depthSwitches;
    private RadioGroup fuelSwitches;
    private RadioGroup speedSwitches;

    /**
     * Unit codes read from SettingsData when the radio groups are set up: depth 1 meters, 2 feet,
     * 3 fathoms; fuel 1 liters, 2 gallons; speed 1 km/h, 2 knots, otherwise mph.
     */
    private int currentDepthUnit;
    private int currentFuelUnit;
    private int currentSpeedUnit;

    /**
     * A flag is true only when the extra matches a BOAT name; for any other string all four stay
     * false, processTitleBar is never called and no unit group is shown.
     */
    private boolean isDraft;
    private boolean isCruising;
    private boolean isFuelConsumption;
	private boolean isSonarDepth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boat_settings_value_layout);

        // resize the layout for the soft keyboard and show it when the activity starts
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        Intent i = getIntent();
        boatSettingType = i.getStringExtra("CurrentBoatSettingType");

        handleBoatSettingsValueLayout();
    }

    private SettingsData getSettingDataInstance() {
        return SettingsData.getInstance();
    }

    @Override
    protected void onResume () {
        super.onResume();

        // Listeners are attached here, and updatePickers then loads the stored value, so each
        // return to the screen starts from what SettingsData holds.
        unitFirstIntegerPicker.setOnValueChangedListener(this);
        unitSecondIntegerPicker.setOnValueChangedListener(this);
        unitThirdIntegerPicker.setOnValueChangedListener(this);
        unitFractionalPicker.setOnValueChangedListener(this);

        // Each NumberPicker holds an editable text child; these calls reach it so the keyboard's
        // Done action can clear picker focus.
        findTextViewsAndSetOnEditorActionListener(unitFirstIntegerPicker);
        findTextViewsAndSetOnEditorActionListener(unitSecondIntegerPicker);
        findTextViewsAndSetOnEditorActionListener(unitThirdIntegerPicker);
        findTextViewsAndSetOnEditorActionListener(unitFractionalPicker);

        updatePickers();
        displayFormattedOffset();
    }

    @Override
    protected void onPause () {
        super.onPause();
        getSettingDataInstance().doSave();
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        getSettingDataInstance().doSave();
    }


    private void processTitleBar (String titleName) {
        TitleBarHandler handler = TitleBarHandler.createHandler(this);
        if (handler != null) {
            handler.setTitle(titleName);
            handler.setBackButton(R.string.back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish ();
                }
            } );
            handler.closeHandler();
        }
    }

    private void handleBoatSettingsValueLayout () {
        unitExactValue = (TextView) findViewById (R.id.unit_exact_value);
        // The flags must be set before setUpPickers, which reads isFuelConsumption to decide
        // whether to show the third digit picker.
        isDraft = boatSettingType.equals(BoatSettingsActivityOld.BOAT.DRAFT.toString());
        isCruising = boatSettingType.equals(BoatSettingsActivityOld.BOAT.CRUISING_SPEED.toString());
        isFuelConsumption = boatSettingType.equals(BoatSettingsActivityOld.BOAT.FUEL_CONSUMPTION.toString());
	    isSonarDepth = boatSettingType.equals(BoatSettingsActivityOld.BOAT.SENSOR_DEPTH.toString());

        // The pickers must exist before the unit groups are processed, because checking the stored
        // unit fires onCheckedChanged, which calls updatePickers on them.
        setUpPickers();

        if (isDraft) {
            processTitleBar("Draft");
            findViewById(R.id.boat_depth_layout).setVisibility(View.VISIBLE);
            processDepthUnitSwitches();
        } else if (isCruising) {
            processTitleBar("Cruising Speed");
            findViewById(R.id.boat_speed_layout).setVisibility(View.VISIBLE);
            processSpeedUnitSwitches();
        } else if (isFuelConsumption) {
            processTitleBar("Fuel Consumption");
            findViewById(R.id.boat_fuel_layout).setVisibility(View.VISIBLE);
            processFuelUnitSwitches();
        }
	    else if (isSonarDepth) {
		    processTitleBar("Sensor Depth");
	    }
    }

    private void displayFormattedOffset() {
        String unitLabel = "";
        float unitValue = 0.0f;
        if (isDraft) {
            unitLabel = getSettingDataInstance().getDepthUnitsAsString();
            unitValue = getSettingDataInstance().getDraftDepth();
        } else if  (isCruising) {
            unitLabel = getSettingDataInstance().getSpeedUnitsLabel();
            unitValue = getSettingDataInstance().getCruisingSpeed();
        } else if  (isFuelConsumption) {
            unitLabel = getSettingDataInstance().getFuelUnitAsLabel();
            unitValue = getSettingDataInstance().getFuelConsumption();
        }
        // We want this truncated to 1 digit so do that now
        if (isFuelConsumption) {
            // Fuel is truncated, not rounded: 12.37 becomes (int)123.7 = 123, then 12.3.
            unitValue = (int)(unitValue * 10) / 10.0f;
        } else {
            // Draft and speed round the tenths instead, carrying into the integer part: 4.96 gives
            // 4 plus round(9.6) = 10 tenths, so 5.0.
            int tempValue = (int)unitValue;
            float fraction = unitValue - (int)unitValue;
            fraction *= 10.0f;
            float frac = (float)Math.round(fraction);
            unitValue = tempValue + (frac / 10.0f);
        }

        String formattedValue = Utils.getFormattedOneDecimalValue(unitValue, unitLabel);
        unitExactValue.setText(formattedValue);
        // Resyncing here means every value change and unit change ends with the pickers matching
        // the stored value.
        updatePickers();
    }

    private void setUpPickers() {
        unitFirstIntegerPicker = findViewById(R.id.unit_exact_value_picker_first);
        unitSecondIntegerPicker = findViewById(R.id.unit_exact_value_picker_second);
        unitThirdIntegerPicker = findViewById(R.id.unit_exact_value_picker_third);
        unitFractionalPicker = findViewById(R.id.unit_exact_value_picker_fractional);
        if (unitFirstIntegerPicker == null || unitSecondIntegerPicker == null
                || unitThirdIntegerPicker == null || unitFractionalPicker == null) {
            Log.e(TAG, "Failed to find value pickers.");
            finish();
        } else {
            // Each picker is one decimal digit, 0 to 9. Draft and speed use first, second and
            // fractional, covering 0.0 to 99.9; fuel adds the third for 0.0 to 999.9.
            unitFirstIntegerPicker.setMinValue(0);
            unitFirstIntegerPicker.setMaxValue(9);

            unitSecondIntegerPicker.setMinValue(0);
            unitSecondIntegerPicker.setMaxValue(9);

            // The third picker is made visible only for fuel; for other types its visibility and
            // range stay as the layout sets them, and onValueChange reads it without using it.
            if (isFuelConsumption) {
                unitThirdIntegerPicker.setVisibility(View.VISIBLE);
                unitThirdIntegerPicker.setMinValue(0);
                unitThirdIntegerPicker.setMaxValue(9);
            }

            unitFractionalPicker.setMinValue(0);
            unitFractionalPicker.setMaxValue(9);
        }
    }

    /**
     * Liters map to 1 and gallons to 2; any other id stores 0. The current consumption is then
     * passed back to setFuelConsumption after the unit change.
     */
    void setBoatSettingsFuelUnit(int checkedId) {
        int unit = 0;
        switch (checkedId) {
            case R.id.fuel_liters:
                unit = 1;
                break;
            case R.id.fuel_gallons:
                unit = 2;
                break;
        }
        getSettingDataInstance().setFuelUnits(unit);
        getSettingDataInstance().setFuelConsumption(getSettingDataInstance().getFuelConsumption());
    }

    /**
     * km/h maps to 1, knots to 2, mph to 3; an unmatched id stores 0.
     */
    void setBoatSettingsSpeedUnit(int checkedId) {
        int unit = 0;
        switch (checkedId) {
            case R.id.speed_kmh:
                unit = 1;
                break;
            case R.id.speed_kts:
                unit = 2;
                break;
            case R.id.speed_mph:
                unit = 3;
                break;
        }
        getSettingDataInstance().setSpeedUnits(unit);
    }

    /**
     * Unlike the other setters, an unmatched id keeps the current depth unit instead of storing 0.
     * Every depth unit change also sets the boat draft flag in RouteManager's settings.
     */
    void setBoatSettingsDepthUnit(int checkedId) {
        int unit = getSettingDataInstance().getDepthUnits();
        switch (checkedId) {
            case R.id.depth_meters:
                unit = 1;
                break;
            case R.id.depth_feet:
                unit = 2;
                break;
            case R.id.depth_fathoms:
                unit = 3;
                break;
        }
        RouteManager.getSettings().setBoatDraft(true);
        getSettingDataInstance().setUnitType(unit);
    }

    private void updatePickers() {
        float unitValue = 0;
        if (isDraft) {
            unitValue = getSettingDataInstance().getDraftDepth();
        } else if  (isCruising) {
            unitValue = getSettingDataInstance().getCruisingSpeed();
        } else if  (isFuelConsumption) {
            unitValue = getSettingDataInstance().getFuelConsumption();
        }
        int firstValue = 0;
        int secondValue = 0;
        int thirdValue;
        // Fuel skips this rounding and has its tenth truncated further down instead, matching
        // displayFormattedOffset.
        if (!isFuelConsumption) {
            // Round to tenths first so a fraction that rounds up carries into the integer digits.
            unitValue = Math.round(unitValue * 10) / 10.0f;
        }
        int integer = (int)unitValue;
        // Draft and speed split into two digits: 37.4 gives first 3, second 7. Fuel takes three
        // digits, each modulo 10: 123.47 gives 1, 2, 3.
        if (isCruising || isDraft) {
            firstValue = integer / 10;
            secondValue = integer % 10;
        } else if (isFuelConsumption) {
            firstValue = (integer / 100) % 10;
            secondValue = (integer / 10) % 10;
            thirdValue = integer % 10;
            unitThirdIntegerPicker.setValue(thirdValue);
        }
        unitFirstIntegerPicker.setValue(firstValue);
        unitSecondIntegerPicker.setValue(secondValue);

        // Fuel's tenth is truncated: 123.47 becomes 1234 / 10 = 123.4, so the fractional picker
        // gets 4, the same tenth displayFormattedOffset shows.
        if (isFuelConsumption) {
            int tempValue = (int)(unitValue * 10);
            unitValue = tempValue / 10.0f;
        }
        float fraction = unitValue - (int)unitValue;
        fraction *= 10.0f;
        int frac = Math.round(fraction);
        unitFractionalPicker.setValue(frac);

        unitFirstIntegerPicker.invalidate();
        unitSecondIntegerPicker.invalidate();
        unitThirdIntegerPicker.invalidate();
        unitFractionalPicker.invalidate();
    }

    private void processDepthUnitSwitches() {
        RadioButton metersSwitch = findViewById(R.id.depth_meters);
        RadioButton feetSwitch = findViewById(R.id.depth_feet);
        RadioButton fathomsSwitch = findViewById(R.id.depth_fathoms);
        depthSwitches = findViewById(R.id.depth_units);
        if (depthSwitches == null || metersSwitch == null || feetSwitch == null || fathomsSwitch == null) {
            Log.e(TAG, "Failed to find unit switchers.");
            finish();
        } else {
            depthSwitches.setOnCheckedChangeListener(this);

            currentDepthUnit = getSettingDataInstance().getDepthUnits();
            if (currentDepthUnit == 1) {
                depthSwitches.check(metersSwitch.getId());
            } else if (currentDepthUnit == 2) {
                depthSwitches.check(feetSwitch.getId());
            } else if (currentDepthUnit == 3) {
                depthSwitches.check(fathomsSwitch.getId());
            }
        }
    }

    private void processFuelUnitSwitches() {
        RadioButton litersSwitch = findViewById(R.id.fuel_liters);
        RadioButton gallonsSwitch = findViewById(R.id.fuel_gallons);
        fuelSwitches = findViewById(R.id.fuel_units);
        if (fuelSwitches == null || litersSwitch == null || gallonsSwitch == null) {
            Log.e(TAG, "Failed to find unit switchers.");
            finish();
        } else {
            fuelSwitches.setOnCheckedChangeListener(this);

            currentFuelUnit = getSettingDataInstance().getFuelUnits();
            if (currentFuelUnit == 1) {
                fuelSwitches.check(litersSwitch.getId());
            } else if (currentFuelUnit == 2) {
                fuelSwitches.check(gallonsSwitch.getId());
            }
        }
    }

    private void processSpeedUnitSwitches() {
        RadioButton kmhSwitch = findViewById(R.id.speed_kmh);
        RadioButton ktsSwitch = findViewById(R.id.speed_kts);
        RadioButton mphSwitch = findViewById(R.id.speed_mph);
        speedSwitches = findViewById(R.id.speed_units);
        if (speedSwitches == null || kmhSwitch == null || ktsSwitch == null || mphSwitch == null) {
            Log.e(TAG, "Failed to find unit switchers.");
            finish();
        } else {
            speedSwitches.setOnCheckedChangeListener(this);

            // Any speed code other than 1 or 2, including an unset one, checks mph.
            currentSpeedUnit = getSettingDataInstance().getSpeedUnitsInt();
            if (currentSpeedUnit == 1) {
                speedSwitches.check(kmhSwitch.getId());
            } else if (currentSpeedUnit == 2) {
                speedSwitches.check(ktsSwitch.getId());
            } else {
                speedSwitches.check(mphSwitch.getId());
            }
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Digits are recombined per type: draft picks 1, 2 and fractional 5 give 12.5; fuel picks
        // 1, 2, 3 and 4 give 123.4. The value goes into SettingsData on each spin, not only when
        // leaving.
        int first = unitFirstIntegerPicker.getValue();
        int second = unitSecondIntegerPicker.getValue();
        int third = unitThirdIntegerPicker.getValue();
        int unitInteger = 0;
        if (isCruising || isDraft) {
            unitInteger = (first * 10) + second;
        } else if (isFuelConsumption) {
            unitInteger = (first * 100) + (second * 10) + third;
        }
        float unitFractional = (unitFractionalPicker.getValue()) / 10.0f;
        float unitValue = unitInteger + unitFractional;
        if (isDraft) {
            // Draft edits also set the boat draft flag in RouteManager's settings, as a depth unit
            // change does.
            RouteManager.getSettings().setBoatDraft(true);
            getSettingDataInstance().setDraftDepth(unitValue);
        } else if (isCruising) {
            getSettingDataInstance().setCruisingSpeed(unitValue);
        } else if (isFuelConsumption) {
            getSettingDataInstance().setFuelConsumption(unitValue);
        }
        displayFormattedOffset();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // All three groups go to the same handler; which unit setter runs is decided by the is*
        // flags, not by the group that fired.
        switch(group.getId()) {
            case R.id.depth_units:
                onChangedUnitSelection(checkedId);
                break;
            case R.id.fuel_units:
                onChangedUnitSelection(checkedId);
                break;
            case R.id.speed_units:
                onChangedUnitSelection(checkedId);
                break;
            default:
                break;
        }
    }

    private void onChangedUnitSelection(int checkedId) {
        if (isDraft) {
            setBoatSettingsDepthUnit(checkedId);
        } else if (isCruising) {
            setBoatSettingsSpeedUnit(checkedId);
        } else if (isFuelConsumption) {
            setBoatSettingsFuelUnit(checkedId);
        }
        // updatePickers runs here and again inside displayFormattedOffset; both read SettingsData
        // after the new unit was stored.
        updatePickers();
        displayFormattedOffset();
    }

    // Loop through the widgets and find the TextViews
    private void findTextViewsAndSetOnEditorActionListener(ViewGroup parent) {
        // Recurses through nested groups so TextViews at any depth inside the picker get the
        // listener.
        final int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                findTextViewsAndSetOnEditorActionListener((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setOnEditorActionListener(this);
            }
        }
    }

    // On the DONE action clear the focus of all the number pickers.
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            unitFirstIntegerPicker.clearFocus();
            unitSecondIntegerPicker.clearFocus();
            unitThirdIntegerPicker.clearFocus();
            unitFractionalPicker.clearFocus();
        }
        // Returning false leaves the action unconsumed, so the keyboard's default Done handling
        // still runs after focus is cleared.
        return false;
    }
}
