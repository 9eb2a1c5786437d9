/*
 * Translates integer field codes from the boat settings screen into reads and writes on the shared
 * SettingsData singleton. getInputUnit turns a stored unit number into an InputUnit for the
 * 2001–2007 codes. setUnit and setValue store a new unit or value for the 3003–3008 codes and then
 * persist it through doSave. getValueInSelectedUnit reads a value back for the 3001–3007 codes in
 * whichever unit is stored.
 */
package it.brinotor.settings.boat;

import it.brinotor.settings.SettingsData;

public class BoatSettingsController {

	
	
	/**
	 * Five distances, declared in order from nearest to farthest.
	 */
	public enum ShorelineDistanceType
	{	
		SHORELINE_DISTANCE_NEAREST,
		SHORELINE_DISTANCE_NEAR,
		SHORELINE_DISTANCE_NORMAL,
		SHORELINE_DISTANCE_FAR,
		SHORELINE_DISTANCE_FARTHEST
	}

	
	/**
	 * Every method reads and writes this one shared settings instance, so a change made here is
	 * seen by anything else that uses SettingsData.
	 */
	public final SettingsData settingsData = SettingsData.getInstance();

	/**
	 * Starts from METERS and switches to FEET when the stored unit number for the field is 2, so
	 * any other stored number means meters.
	 */
	public final InputUnit getInputUnit (int variable_name)
	{
		InputUnit Unit = InputUnit.METERS;
		InputUnit unitAlternative = InputUnit.FEET;
		
		switch( variable_name )
		{
			case 2001: // boat length
				// Example: getBoatLengthUnits() returning 2 gives FEET, and returning 1 or 0 gives
				// METERS.
				Unit = settingsData.getBoatLengthUnits() == 2 ? unitAlternative : Unit;
				break;
			case 2002: // boat beam
				Unit = settingsData.getBoatBeamUnits() == 2 ? unitAlternative : Unit;
				break;
			case 2003: // draft depth
				Unit = settingsData.getDepthUnits() == 2 ? unitAlternative : Unit;
				break;
			case 2007: // draft depth in boat settings
				Unit = settingsData.getDepthBoatSettingsUnits() == 2 ? unitAlternative : Unit;
				break;
			case 2004: // cruising speed
				// Stored 2 means MPH and 3 means KNOTS; 1 and any unrecognised number fall back to
				// KMH.
				switch (settingsData.getSpeedUnitsInt()) {
					case 1:
					default: Unit = InputUnit.KMH; break;
					case 2: Unit = InputUnit.MPH; break;
					case 3: Unit = InputUnit.KNOTS; break;
				}
				break;
			case 2005: // fuel consumption
				switch (settingsData.getFuelUnits()) {
					case 1:
					default: Unit = InputUnit.LITERS; break;
					case 2: Unit = InputUnit.GALLONS; break;
				}
				break;
			case 2006: // max height
				Unit = settingsData.getBoatMaxHeightUnits() == 2 ? unitAlternative : Unit;
				break;
			// An unknown code gives null rather than a default unit, so callers must check for it.
			default:
				Unit = null;
				break;
		}
	
		return Unit;
	}
	
	/**
	 * Writes 2 for FEET and 1 for anything else on the length-style fields, and saves afterwards
	 * even when the code or unit matched nothing.
	 */
	public final void setUnit (int variable_name, InputUnit newActiveUnit)
	{
		InputUnit unitAlternative = InputUnit.FEET;
		InputUnit Unit = InputUnit.METERS;
		switch( variable_name )
		{
			case 3003: // draft depth
				// The condition reduces to newActiveUnit == FEET; passing METERS, or a unit such
				// as KMH, stores 1.
				settingsData.setDepthUnits( newActiveUnit != Unit && newActiveUnit == unitAlternative ? 2 : 1);
				break;
			case 3007: // draft depth in boat settings
				settingsData.setDepthBoatSettingsUnit(newActiveUnit != Unit && newActiveUnit == unitAlternative ? 2 : 1);
				break;
			case 3004: // cruising speed
				// A unit outside MPH, KNOTS and KMH leaves the stored speed unit unchanged.
				if (newActiveUnit == InputUnit.MPH)
					settingsData.setSpeedUnits(2);
				if (newActiveUnit == InputUnit.KNOTS)
					settingsData.setSpeedUnits(3);
				if (newActiveUnit == InputUnit.KMH)
					settingsData.setSpeedUnits(1);
				break;
			case 3005: // fuel consumption
				if (newActiveUnit == InputUnit.LITERS)
					settingsData.setFuelUnits(1);
				if (newActiveUnit == InputUnit.GALLONS)
					settingsData.setFuelUnits(2);
				break;
			case 3006: // max height
				settingsData.setMaxHeightBoatSettingsUnit(newActiveUnit != Unit && newActiveUnit == unitAlternative ? 2 : 1);				
				break;
			default:
				break;
		}
		settingsData.doSave();
		
	}
	
	/**
	 * Saves only when the code matches a case; unknown codes return before doSave.
	 */
	public final void setValue (int variable_name, Float newValue)
	{
		switch( variable_name )
		{
			case 3007: // draft depth in boat settings
				settingsData.setDraftBoatSettingsDepth(newValue);
				break;
			case 3003: // draft depth
				settingsData.setDraftDepth(newValue);
				break;
			case 3004: // cruising speed
				settingsData.setCruisingSpeed(newValue,false); 
				break;
			case 3006: // max height
				settingsData.setMaxHeightBoatSettings(newValue);
				break;	
			case 3005: // fuel consumption
				settingsData.setFuelConsumption(newValue);
				break;
			case 3008: // shoreline distance
				// The float is truncated toward zero (2.7 becomes 2), and a null newValue throws
				// when it is unboxed here.
				settingsData.setShoreLineDistance(newValue.intValue() );
				break;
			default:
				return;				
		}
		settingsData.doSave();
	}
	/**
	 * The true flag is passed through as it stands to each SettingsData getter.
	 */
	public final Float getValueInSelectedUnit(int variable_name)
	{
		Float fresult = 0.0f;		
		switch (variable_name)
		{
		case 3001: // boat length
			return settingsData.getBoatLengthInSelectedUnits( true );
		case 3002: // boat beam
			return settingsData.getBoatBeamInSelectedUnits( true );
		case 3003: // draft depth
			return settingsData.getDraftDepthInSelectedUnit( true );
		case 3004: // cruising speed
			return settingsData.getCruisingSpeedInSelectedUnit( true );
		case 3005: // fuel consumption
			return settingsData.getFuelConsumptionInSelectedUnit( true );
		case 3006: // max height
			return settingsData.getBoatMaxHeightInSelectedUnit ( true );
		case 3007: // draft depth in boat settings
			return settingsData.getDraftBoatSettingsDepthInSelectedUnit ( true );
		// Unknown codes return 0.0f rather than null.
		default:
			return fresult;
		}
 	}
}
