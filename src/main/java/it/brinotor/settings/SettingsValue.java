/*
 * Holds one numeric setting as a float kept on its subclass's default-unit scale, plus the unit
 * the user selected, and converts between the two. Each subclass supplies the factors for its unit
 * codes. getConvertedValueInSelectedUnit scales the stored value out, while setValueInSelectedUnit
 * and getValueInDefaultUnit(int, float) scale a value in. Per-unit defaults stand in when no value
 * is set, and load and save move the value and unit through a Hashtable under the name key and a
 * units key.
 */
package it.brinotor.settings;

import it.brinotor.common.Utils;
import it.brinotor.utils.GRMNLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import unnamed.ComposeNodeHelper;

public abstract class SettingsValue implements Serializable {

	private static final long serialVersionUID = 1034653782781299387L;
	private final String name;
	private final String unitName;
	private final String oldUnitName;
	private final int defaultUnit;
	private int unit;
	private Float value;
	private final Map<Integer, Float> defaultValues = new HashMap<>();

	/**
	 * Stores speeds on the unit-2 scale, which passes through unchanged. Example: setting 10 in
	 * unit 1 stores 10 × 0.53995 = 5.3995, and reading it back in unit 1 gives 5.3995 × 1.852 ≈
	 * 10.0.
	 */
	public static class SpeedUnitValue extends SettingsValue {

		public SpeedUnitValue(String name) {
			super(name, SettingsData.SUDefault);
		}

		public SpeedUnitValue(String name, String oldUnitName) {
			super(name, oldUnitName, SettingsData.SUDefault);
		}

		/**
		 * An unknown unit code falls through to the value unchanged, the same as unit 2.
		 */
		public static float convertToDefaultUnit(float value, int unit) {
			switch (unit) {

				case 2:
					return value;
				case 1:
					return (float) (value * .53995); // km/h
				case 3:
					return (float) (value * .86897); // mph
			}
			return value;
		}

		@Override
		public float getConvertedValueInSelectedUnit() {
			int unit = getUnit();
			float value = getValueInDefaultUnit();

			switch (unit) {
				case 2:
					break;
				case 1:
					value = (float) (value * 1.852); // km/h
					break;
				case 3:
					value = (float) (value * 1.151); // mph
					break;
			}
			return value;
		}

		@Override
		public float getValueInDefaultUnit(int unit, float value) {

			return convertToDefaultUnit(value, unit);
		}

		@Override
		public void setValueInSelectedUnit(float value) {

			value = convertToDefaultUnit(value, getUnit());

			setValueInDefaultUnit(value);
		}

	}

	/**
	 * Stores lengths on the unit-1 scale. Example: 10 in unit 2 stores 10 × 0.3048 = 3.048, read
	 * back as 3.048 × 3.2808 ≈ 10.0. Likewise 10 in unit 3 stores 20, read back as 20 × 0.5 = 10.
	 */
	public static class LengthUnitValue extends SettingsValue {
		public LengthUnitValue(String name) {
			super(name, SettingsData.DUunitDefault);
		}

		public LengthUnitValue(String name, String oldUnitName) {
			super(name, oldUnitName, SettingsData.DUunitDefault);
		}

		@Override
		public float getConvertedValueInSelectedUnit() {
			int unit = getUnit();
			float value = getValueInDefaultUnit();

			switch (unit) {
				case 1:

					break;
				case 3:
					value = (float) (value * 0.5); 
					break;
				case 2:
					value = (float) (value * 3.280839895); 
					break;
			}
			return value;
		}

		@Override
		public float getValueInDefaultUnit(int unit, float value) {

			switch (unit) {
				case 1:
					break;
				case 3:
					value = (float) (value * 2.); 
					break;
				case 2:
					value = (float) (value * .3048); 
					break;
			}

			return value;
		}

		@Override
		public void setValueInSelectedUnit(float value) {

			int unit = getUnit();

			switch (unit) {
				case 1: 
					break;
				case 3:
					value = (float) (value * 2.); 
					break;
				case 2:
					value = (float) (value * .3048); 
					break;
			}

			setValueInDefaultUnit(value);
		}

	}

	/**
	 * Only unit 2 is scaled, and any other code keeps the stored number. Example: 5 in unit 2
	 * stores 5 × 3.78501 ≈ 18.925, read back as 18.925 / 3.78501 = 5.
	 */
	public static class FuelConsumptionUnitValue extends SettingsValue {

		public FuelConsumptionUnitValue(String name) {
			super(name, SettingsData.FUunitDefault);

		}

		public FuelConsumptionUnitValue(String name, String oldUnitName) {
			super(name, oldUnitName, SettingsData.FUunitDefault);

		}

		@Override
		public float getConvertedValueInSelectedUnit() {
			int unit = getUnit();
			float value = getValueInDefaultUnit();

			switch (unit) {
				case 2:
					value = (float) (value / 3.78501);
					break;
			}
			return value;
		}

		@Override
		public float getValueInDefaultUnit(int unit, float value) {
			switch (unit) {
				case 2:
					value = (float) (value * 3.78501);
					break;
			}

			return value;
		}

		@Override
		public void setValueInSelectedUnit(float value) {
			int unit = getUnit();
			switch (unit) {
				case 2:
					value = (float) (value * 3.78501);
					break;
			}

			setValueInDefaultUnit(value);
		}
	}

	public SettingsValue(String name, int defaultUnit) {
		this(name, null, defaultUnit);
	}

	public SettingsValue(String name, String oldUnitName, int defaultUnit) {
		super();
		this.name = name;
		// The unit is saved under its own key, derived from name, so the value and the unit load
		// independently.
		this.unitName = ComposeNodeHelper.concat(name, "_units");
		this.oldUnitName = oldUnitName;
		this.defaultUnit = defaultUnit;
		unit = defaultUnit;
	}

	public void clearValue() {
		value = null;
	}

	public abstract float getConvertedValueInSelectedUnit();

	/**
	 * Passes false, so the number given to Utils.round is never null.
	 */
	public float getRoundedValueInSelectedUnit() {
		return Utils.round(getValueInSelectedUnit(false), 1);
	}

	public int getUnit() {
		return unit;
	}

	/**
	 * With no value set, this takes the default for the selected unit and converts it to the
	 * default-unit scale. Failing that, it takes the default unit's default, converted the same
	 * way. Failing both, it returns 1.
	 */
	public float getValueInDefaultUnit() {
		if (value == null) {
			if (defaultValues.containsKey(unit))
				return getValueInDefaultUnit(unit, defaultValues.get(unit));
			else if (defaultValues.containsKey(defaultUnit)) {
				GRMNLog.Companion.warn(getClass().getSimpleName(), "Default value is not set for unit " + defaultUnit);
				return getValueInDefaultUnit(defaultUnit, defaultValues.get(defaultUnit));
			} else {
				GRMNLog.Companion.warn(getClass().getSimpleName(), "Default value is not set default unit " + defaultUnit);
				return 1;
			}
		} else {
			return value;
		}
	}

	public abstract float getValueInDefaultUnit(int unit, float value);

	/**
	 * With no value set and returnNullIfUnset false, this returns a default without converting it:
	 * the selected unit's default, else the default unit's, else 1. A value that is set goes
	 * through the subclass conversion instead.
	 */
	public Float getValueInSelectedUnit(boolean returnNullIfUnset) {
		if (value == null) {
			if (returnNullIfUnset)
				return null;
			else {

				Float def = defaultValues.get(unit);
				if (def == null) {
					GRMNLog.Companion.warn(getClass().getSimpleName(), "Default value is not set for unit " + defaultUnit);
					def = defaultValues.get(defaultUnit);
				}
				if (def == null) {
					GRMNLog.Companion.warn(getClass().getSimpleName(), "Default value is not set default unit " + defaultUnit);
					return 1.0F;
				} else {
					return def;
				}
			}
		} else {
			return getConvertedValueInSelectedUnit();
		}
	}

	/**
	 * The value accepts any Number. The unit must be an Integer under the units key, or else under
	 * oldUnitName if one was given. Any exception is swallowed and leaves the fields as already
	 * assigned, so a bad unit entry can still leave the value loaded.
	 */
	public void load(Hashtable<String, Object> table) {
		try {
			Object object = table.get(name);
			if (object != null)
				value = ((Number) object).floatValue();

			Integer iUnit = (Integer) table.get(unitName);
			if (iUnit == null && oldUnitName != null)
				iUnit = (Integer) table.get(oldUnitName);
			if (iUnit != null)
				unit = iUnit;
		} catch (Exception ignore) {
		}
	}

	/**
	 * The unit is always written. An unset value writes nothing, so an entry already in the table
	 * under name stays.
	 */
	public void save(Hashtable<String, Object> table) {
		if (value != null)
			table.put(name, value);
		table.put(unitName, unit);
	}

	/**
	 * Defaults are kept per unit code, on that unit's own scale; a repeat call for the same unit
	 * replaces its default.
	 */
	public void setDefaultValue(int unit, float value) {
		defaultValues.put(unit, value);
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	public void setValueInDefaultUnit(float value) {
		this.value = value;
	}

	public abstract void setValueInSelectedUnit(float value);

}
