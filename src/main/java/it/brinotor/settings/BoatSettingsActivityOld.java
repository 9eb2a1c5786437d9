/*
 * Shows the boat settings list (draft, cruising speed, fuel consumption and sonar sensor depth),
 * each with its current value and unit, and opens an editor when a row is tapped. onCreate builds
 * the title bar, wires the four rows to onClick and caches the value labels. onClick records the
 * chosen type and starts SonarDepthActivity or BoatSettingsValueActivity with that type as a
 * string extra. Labels are refreshed from SettingsData and shared preferences in onResume and when
 * an editor started with requestCode returns, and onPause saves SettingsData.
 */
package it.brinotor.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import it.brinotor.common.Utils;
import it.brinotor.flurry.NavFlurry;
import it.brinotor.hd.TranslucentActivity;
import it.brinotor.resources.R;
import it.brinotor.settings.sonardepth.SonarDepthActivity;
import it.brinotor.settings.sonardepth.SonarDepthUnit;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.widgets.TitleBarHandler;

public class BoatSettingsActivityOld extends TranslucentActivity implements OnClickListener {

    @SuppressWarnings("unused")
    private static final String TAG = BoatSettingsActivityOld.class.getSimpleName();
    /**
     * The constant names double as the string passed in the CurrentBoatSettingType extra, and
     * BoatSettingsValueActivity compares that string against toString() of these constants, so
     * renaming one breaks the editor's type detection.
     */
    public enum BOAT {DRAFT,CRUISING_SPEED,FUEL_CONSUMPTION, SENSOR_DEPTH};

    /**
     * Overwritten on every row tap before the editor starts; before any tap the getter reports
     * DRAFT.
     */
    private BOAT currentBoatSettingType = BOAT.DRAFT;
    TextView draftLabel;
    TextView cruisLabel;
    TextView fuelLabel;
    TextView txtSonarDepth;

    public BOAT getCurrentBoatSettingType () {
        return currentBoatSettingType;
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boat_settings_layout);
        processTitleBar();
        handleBoatSettingsList();
        draftLabel = (TextView) findViewById (R.id.draftText);
        cruisLabel = (TextView) findViewById (R.id.cruisingText);
        fuelLabel = (TextView) findViewById (R.id.fuelConsumptionText);
        txtSonarDepth = findViewById(R.id.sonar_depth_setting_value);
    }

    @Override
    protected void onResume () {
        super.onResume();
        setLabelValue();
    }

    @Override
    protected void onPause () {
        super.onPause();
        getSettingDataInstance().doSave();
    }

    private void processTitleBar () {
        TitleBarHandler handler = TitleBarHandler.createHandler(this);
        if (handler != null) {
            handler.setTitle(R.string.route_boat_settings);
            handler.setBackButton(R.string.close, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish ();
                }
            });
            handler.closeHandler();
        }
    }

    private void handleBoatSettingsList () {
        View draft_boat_settings = findViewById (R.id.draft_boat_settings);
        draft_boat_settings.setOnClickListener(this);
        View cruisingspeed_boat_settings = findViewById (R.id.cruisingspeed_boat_settings);
        cruisingspeed_boat_settings.setOnClickListener(this);
        View fuelconsumption_boat_settings = findViewById (R.id.fuelconsumption_boat_settings);
        fuelconsumption_boat_settings.setOnClickListener(this);
        View sonardepth_boat_settings = findViewById (R.id.sonardepth_boat_settings);
        sonardepth_boat_settings.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	    // Any clicked view whose id is not one of the first three rows falls to the last branch
	    // and is treated as the sonar depth row.
	    if (v.getId() == R.id.draft_boat_settings) {
            currentBoatSettingType = BOAT.DRAFT;
	    }
	    else if (v.getId() == R.id.cruisingspeed_boat_settings) {
            currentBoatSettingType = BOAT.CRUISING_SPEED;
	    }
	    else if (v.getId() == R.id.fuelconsumption_boat_settings) {
            currentBoatSettingType = BOAT.FUEL_CONSUMPTION;
	    }
	    else {
		    currentBoatSettingType = BOAT.SENSOR_DEPTH;
	    }
	    Intent boatIntent = null;
	    // Sonar depth has its own editor; the other three share BoatSettingsValueActivity, which
	    // picks its layout from the extra.
	    if (currentBoatSettingType == BOAT.SENSOR_DEPTH) {
		    boatIntent = new Intent(BoatSettingsActivityOld.this, SonarDepthActivity.class);
		}
	    else {
		    boatIntent = new Intent(BoatSettingsActivityOld.this, BoatSettingsValueActivity.class);
	    }

        boatIntent.putExtra("CurrentBoatSettingType", currentBoatSettingType.toString());
        startActivityForResult(boatIntent, requestCode);
    }

    private SettingsData getSettingDataInstance() {
        return SettingsData.getInstance();
    }

    /**
     * The first three labels pair a SettingsData value with its unit label through
     * Utils.getFormattedOneDecimalValue. The sonar offset is read from preferences, where it is
     * kept in feet with 0 as default; 100 or more is shown as "n/a".
     */
    private void setLabelValue(){
        String draftUnit = getSettingDataInstance().getDepthUnitsAsString();
        String cruisingUnit = getSettingDataInstance().getSpeedUnitsLabel();
        String fuelUnit = getSettingDataInstance().getFuelUnitWithHoursAsLabel();

        draftLabel.setText(Utils.getFormattedOneDecimalValue(getSettingDataInstance().getDraftDepth(), draftUnit));
        cruisLabel.setText(Utils.getFormattedOneDecimalValue(getSettingDataInstance().getCruisingSpeed(), cruisingUnit));
        fuelLabel.setText(Utils.getFormattedOneDecimalValue(getSettingDataInstance().getFuelConsumption(), fuelUnit));
        float sonarDepth = NavSharedPreferencesHelper.getFloat("sonar_depth_offset_feet_value", 0);
	    if (sonarDepth >= 100) {
		    txtSonarDepth.setText("n/a");
	    }
	    else {
		    // The unit preference defaults to feet and only METERS triggers conversion, so any
		    // other stored unit is shown in feet. Example: a stored 12.34 with feet selected
		    // becomes "12.3 ft", with the decimal separator taken from the default locale.
		    SonarDepthUnit currentUnit = SonarDepthUnit.getByValue(NavSharedPreferencesHelper.getInt("sonar_depth_offset_unit", SonarDepthUnit.FEET.getValue()));
		    String unit = "ft";
		    if (currentUnit == SonarDepthUnit.METERS) {
			    sonarDepth = Utils.convertFeetToMeters(sonarDepth);
			    unit = "m";
		    }
		    txtSonarDepth.setText(String.format("%.1f %s", sonarDepth, unit));
	    }
    }

    /**
     * Request code shared by both editors; onActivityResult refreshes labels only for results
     * carrying it.
     */
    int requestCode = 1992;

    protected void onActivityResult (int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // The event is logged for every returned result, whatever the request code, result code or
        // setting edited.
        NavFlurry.logEvent("Boat Settings Draft changed ");
        if (reqCode == requestCode) {
            setLabelValue();
        }
    }
}
