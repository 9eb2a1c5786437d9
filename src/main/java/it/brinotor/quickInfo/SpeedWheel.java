/*
 * Lets the user pick a cruising speed or a fuel consumption on two cyclic wheels, one for the
 * whole part and one for tenths, and choose its unit with a radio group. The intent extra picks
 * the mode, and with it the layout, the min/max table and the settings fields used. resetWheels
 * writes the value into the wheels. A unit change first converts the current value into the new
 * unit and then resets the wheels. When both wheels stop scrolling, the value is clamped to the
 * unit's range and saved at once. Leaving through the back button or the title-bar back action
 * saves again and sets result 103 for speed or 104 for fuel.
 */
package it.brinotor.quickInfo;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import it.brinotor.common.Utils;
import it.brinotor.hd.DialogActivity;
import it.brinotor.resources.R;
import it.brinotor.settings.SettingsData;
import it.brinotor.widgets.TitleBarHandler;

import java.util.concurrent.atomic.AtomicInteger;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class SpeedWheel extends DialogActivity {
	/**
	 * Unit code the wheels currently show; a unit change converts from this code to the new one
	 * and then overwrites it.
	 */
	private int lastChecked;

	private int measureUnit;
	private int intPartValue;
	private int decimalPartValue;
	/**
	 * Value as last given to resetWheels (not clamped) or as rebuilt after a scroll (clamped);
	 * speed mode saves this field directly.
	 */
	private float interimValue;

	private String unit;
	private SettingsData s;
	private TextView unitL;
	private WheelView valueWheel;
	private WheelView valueDecimalsWheel;
	private TextView valueLabel;
	private TextView valueDecimalsLabel;
	private RadioGroup unitRG;
	/**
	 * Rows are indexed by unit code, so row 0 is unused; column 0 is the lower bound and column 1
	 * the upper bound, in that unit.
	 */
	private float minmaxdist[][] = { { 0, 0 }, { 0.1f, 199.9f }, { 0.1f, 107.9f }, { 0.1f, 124.2f } };
	private float minmaxfuel[][] = { { 0, 0 }, { 0.1f, 999.9f }, { 0.1f, 264.2f } };
	boolean speed_or_cosume;
	private float minmax[][];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras; if the key is absent the screen opens in speed
		// mode.
		speed_or_cosume = getIntent().getExtras().getBoolean("SPEED_OR_CONSUME", true);
		if(speed_or_cosume) {
			setContentView(R.layout.speed_wheel);
			minmax = minmaxdist;
		} else {
			setContentView(R.layout.consume_wheel);
			minmax = minmaxfuel;
		}
		TitleBarHandler titlebarHandler = TitleBarHandler.createHandler(this);
		if (titlebarHandler != null){
			if (speed_or_cosume) 
				titlebarHandler.setTitle(R.string.cruising_speed);
			else
				titlebarHandler.setTitle(R.string.consum_fuel);
			titlebarHandler.setBackButton(R.string.back, new View.OnClickListener() {
				public void onClick(View v) {
					saveSpeedOrConsumeValue();
					setActivityResult();
					finish();
				}
			});
			titlebarHandler.closeHandler();
		}
		s = SettingsData.getInstance();
		unitRG = findViewById(R.id.unit_radiogroup);
		valueWheel = getWheel(R.id.value_slot);
		valueWheel.addScrollingListener(wheelScrollListener);
		valueWheel.setCyclic(true);
		valueDecimalsWheel = getWheel(R.id.value_decimals_slot);
		valueDecimalsWheel.addScrollingListener(wheelScrollListener);
		valueDecimalsWheel.setCyclic(true);
		unitL = findViewById(R.id.labelU);
		valueLabel = findViewById(R.id.labelUnits);
		valueDecimalsLabel = findViewById(R.id.labelDecimals);
		// Without both wheels the method stops here, so no value is loaded and no unit listener is
		// attached.
		if (valueWheel == null || valueDecimalsWheel == null)
			return;
		float value;
		if(speed_or_cosume) {
			value = s.getCruisingSpeed();
		} else {
			value = s.getFuelConsumption();
		}
		if(speed_or_cosume) {
			measureUnit = s.getDistanceUnits();
			lastChecked = s.getDistanceUnits();
			unit = Utils.getSpeedLabel(this, lastChecked);
		} else {
			measureUnit = s.getFuelUnits();
			lastChecked = s.getFuelUnits();
			unit = Utils.getFuelConsumptionLabel(lastChecked);
		}
		// The radio button is checked before the change listener is attached, so the initial
		// selection does not trigger a unit conversion.
		setChecked(lastChecked);
		// The decimal wheel always spans 0..9, and each item is shown with a leading dot (".0" to
		// ".9").
		NumericWheelAdapter tempAdapter = new NumericWheelAdapter(this, 0, 9,
				".%d");
		tempAdapter.setItemResource(R.layout.units_item);
		tempAdapter.setItemTextResource(com.facebook.R.id.text);
		valueDecimalsWheel.setViewAdapter(tempAdapter);
		unitL.setText(unit);
		int units;
		if(speed_or_cosume) {
			units = s.getDistanceUnits();
		} else
			units = s.getFuelUnits();
		resetWheels(value, units);
		unitRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				float interimValueTemp = 0;
				// Each case converts interimValue from lastChecked into the chosen unit and then
				// records the new code. If checkedId matches no case, interimValueTemp stays 0 and
				// the wheels are clamped to the lower bound.
				switch (checkedId) {
				case R.id.kmh:
					unit = " km/h";
					measureUnit = 1;
					interimValueTemp = Utils.convertSpeed(interimValue,
							lastChecked, measureUnit);
					lastChecked = measureUnit;
					break;
				case R.id.nm:
					measureUnit = 2;
					interimValueTemp = Utils.convertSpeed(interimValue,
							lastChecked, measureUnit);
					lastChecked = measureUnit;
					unit = " " + Utils.getResourceStringWithDefaultString(SpeedWheel.this, R.string.kts, "Kts");
					break;
				case R.id.mi:
					measureUnit = 3;
					interimValueTemp = Utils.convertSpeed(interimValue,
							lastChecked, measureUnit);
					lastChecked = measureUnit;
					unit = " mph";
					break;
				case R.id.liter:
					unit = " L/h";
					measureUnit = 1;
					interimValueTemp = Utils.updateFuel(interimValue,
							lastChecked, measureUnit);
					lastChecked = measureUnit;
					break;
				case R.id.gallons:
					measureUnit = 2;
					interimValueTemp = Utils.updateFuel(interimValue,
							lastChecked, measureUnit);
					lastChecked = measureUnit;
					unit = " G/h";
					break;
				}
				resetWheels(interimValueTemp, measureUnit);
				if (unitL != null)
					unitL.setText(unit);
			}
		});

	}

	private void resetWheels(float value, int unit) {
		// Bounds are kept in tenths: maxMeters takes the lower bound (column 0) and minMeters the
		// upper bound (column 1). For distance unit 1, that gives about 1 and 1999, so the
		// whole-part adapter spans 0..199.
		int maxMeters = (int) (10 * minmax[unit][0]);
		int minMeters = (int) (10 * minmax[unit][1]);
		NumericWheelAdapter adapter = new NumericWheelAdapter(this,
				maxMeters/10, minMeters/10);
		adapter.setItemResource(R.layout.units_item);
		adapter.setItemTextResource(com.facebook.R.id.text);
		valueWheel.setViewAdapter(adapter);
		// Truncates to tenths and clamps. For example, 45.67 gives 456, so the whole wheel goes to
		// 45 and the decimal wheel to 6.
		int valueByPixelUI = (int) (10 * value);
		int currValue = Math.max(maxMeters, valueByPixelUI);
		currValue = Math.min(minMeters, currValue);
		// The value is stored as passed in, before clamping, so a unit change converts from the
		// unclamped figure.
		interimValue = value;
		intPartValue = currValue/10;
		decimalPartValue = currValue%10;
		valueWheel.setCurrentItem(intPartValue);
		valueDecimalsWheel.setCurrentItem(decimalPartValue);
		valueLabel.setText(String.valueOf(intPartValue));
		valueDecimalsLabel.setText(String.valueOf(decimalPartValue));
	}

	private void setChecked(int measureUnit) {
		if (speed_or_cosume) {
			switch (measureUnit) {
			case 1:
				unitRG.check(R.id.kmh);
				break;
			case 2:
				unitRG.check(R.id.nm);
				break;
			case 3:
				unitRG.check(R.id.mi);
				break;
			}
		} else {
			switch (measureUnit) {
				case 1:
					unitRG.check(R.id.liter);
					break;
				case 2:
					unitRG.check(R.id.gallons);
					break;
			}
		}
	}

	private WheelView getWheel(int id) {
		return (WheelView) findViewById(id);
	}

	/**
	 * Only the back key saves, but the activity result is set for every key press before default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveSpeedOrConsumeValue();
		}
		setActivityResult();
		return super.onKeyDown(keyCode, event);
	}

	private void setActivityResult() {
		if (speed_or_cosume)
			setResult(103);
		else
			setResult(104);
	}

	private void saveSpeedOrConsumeValue() {
		if (speed_or_cosume) {
			s.setCruisingSpeed(interimValue, false);
			s.setDistanceUnits(measureUnit);
		} else {
			// Fuel is rebuilt from the wheel digits rather than from interimValue; for example,
			// whole 12 and decimal 3 give 12.3.
			float tmpValue = (float)intPartValue + (((float)decimalPartValue)*0.1f);
			s.setFuelConsumption(tmpValue);
			s.setFuelUnits(measureUnit);
		}
		s.doSave();
	}

	// Closes the dialog when the user taps outside of it
	@Override
	public boolean onTouchEvent(MotionEvent event) { 	
		// Coordinates are relative to the window. A release at or beyond its edges closes the
		// dialog with a result but without saving.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int x2 = getWindow().getDecorView().getWidth();
			int y2 = getWindow().getDecorView().getHeight();
			int x = (int) event.getX();
			int y = (int) event.getY();
			boolean isContained = x > 0 && y > 0 && x < x2 && y < y2;
			if (!isContained) {
				setActivityResult();
				finish();
				return true;
			}
		}
		return false;
	}

	private final OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {
		// Counts wheels that are still scrolling, so the value is committed only once both have
		// stopped.
		final AtomicInteger scrollingWheels = new AtomicInteger(0);

		public void onScrollingStarted(WheelView wheel) {
			scrollingWheels.incrementAndGet();
		}

		public void onScrollingFinished(WheelView wheel) {
			final int nr = scrollingWheels.decrementAndGet();
			if (nr != 0)
				return;
			// Combines both wheels into tenths; for example, whole 45 and decimal 6 give 456
			// before clamping to the current unit's range.
			int currMeters = valueWheel.getCurrentItem()*10 + valueDecimalsWheel.getCurrentItem();
			int maxMeters = (int) (10 * minmax[lastChecked][0]);
			int minMeters = (int) (10 * minmax[lastChecked][1]);
			currMeters = Math.max(maxMeters, currMeters);
			currMeters = Math.min(minMeters, currMeters);
			intPartValue = currMeters/10;
			decimalPartValue = currMeters%10;
			interimValue = (float)intPartValue + decimalPartValue / 10.0f;
			// The wheels are animated only when clamping changed the value, for example when a
			// cyclic scroll lands below the lower bound.
			if(currMeters != valueWheel.getCurrentItem()*10 + valueDecimalsWheel.getCurrentItem()) {
				valueWheel.setCurrentItem(intPartValue, true);
				valueDecimalsWheel.setCurrentItem(decimalPartValue, true);
			}
			valueLabel.setText(String.valueOf(intPartValue));
			valueDecimalsLabel.setText(String.valueOf(decimalPartValue));
			// Every finished scroll is persisted at once, not only when the screen is left.
			saveSpeedOrConsumeValue();
		}
	};

}
