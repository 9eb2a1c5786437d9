/*
 * Lets the user pick the units for depth, distance, fuel, speed, temperature and wind speed, each
 * from its own radio group, and keeps those groups in step with the shared SettingsData singleton.
 * On resume, update() reads every stored code and checks the matching button. A user's change
 * reaches onCheckedChanged, which maps the button id to an integer code, stores it and then calls
 * update() again. The updating flag marks checks made by code so they are not written back.
 * Settings are saved on pause, and a depth change is saved and reloaded at once.
 */
package it.brinotor.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import it.brinotor.flurry.NavFlurry;
import it.brinotor.hd.TranslucentActivity;
import it.brinotor.resources.R;
import it.brinotor.widgets.TitleBarHandler;

import uv.models.NavDictionary;

public class UnitSettingsActivity extends TranslucentActivity implements RadioGroup.OnCheckedChangeListener{
    private static final String TAG = UnitSettingsActivity.class.getName();

    TextView    cruisLabel;
    TextView    fuelLabel;
    RadioGroup  distanceRD;
    RadioGroup  fuelRG;
    RadioGroup  depthRG;
    RadioGroup  speedRG;
    RadioGroup  temperatureRG;
    RadioGroup  windSpeedRG;
    /**
     * True only while update() is checking buttons from stored values. RadioGroup.check fires
     * onCheckedChanged, so without this guard each refresh would write the shown value back to
     * SettingsData and log a settings event.
     */
    private boolean updating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_units_value);

        processTitleBar();

        depthRG          = findViewById(R.id.depth_units);
        fuelRG           = findViewById(R.id.fuel_units);
        distanceRD       = findViewById(R.id.distance_units);
        speedRG          = findViewById(R.id.speed_units);
        temperatureRG    = findViewById(R.id.temperature_units);
        windSpeedRG      = findViewById(R.id.windspeed_units);

        depthRG.setOnCheckedChangeListener(this);
        fuelRG.setOnCheckedChangeListener(this);
        distanceRD.setOnCheckedChangeListener(this);
        speedRG.setOnCheckedChangeListener(this);
        temperatureRG.setOnCheckedChangeListener(this);
        windSpeedRG.setOnCheckedChangeListener(this);


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so values changed elsewhere while paused are shown.
        // The listeners are already attached by onCreate, which is why update() relies on the
        // updating flag.
        update();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Persists whatever the listeners stored since the screen was shown; apart from here, only
        // the depth branch saves.
        getSettingDataInstance().doSave();
    }

    private void processTitleBar(){
        // The handler may be null, in which case this screen sets no title or back button;
        // closeHandler runs only after both are set.
        TitleBarHandler titleBarHandler = TitleBarHandler.createHandler(this);
        if (titleBarHandler!=null){
            titleBarHandler.setTitle(R.string.unit_settings);
            titleBarHandler.setBackButton(R.string.back, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            titleBarHandler.closeHandler();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ignores checks made by update(). Each branch below compares the group to one of the
        // fields and maps the checked button id to a stored code. An id matching no case keeps the
        // initial value (0, or 1 for wind speed), and that value is still stored.
        if(updating==false)
        {
            if (group.equals(distanceRD)) {
                int     distUnit = 0;
                String  value = "";
                switch (checkedId) {
                    // Distance codes are 1 = km, 2 = nm and 3 = mi, the same mapping
                    // updateDistanceUnit reads back; value is only the label sent with the event.
                    case R.id.distance_nm:
                            distUnit = 2;
                            value = "nm";
                        break;
                    case R.id.distance_km:
                            distUnit = 1;
                            value = "km";
                        break;
                    case R.id.distance_mi:
                            distUnit = 3;
                            value = "mi";
                        break;
                }
                getSettingDataInstance().setDistanceUnits(distUnit);
                NavFlurry.logEvent("Settings - Distance Units", new NavDictionary("Distance", value));
            } else if (group.equals(fuelRG)) {
                int fuelUnit = 0;
                switch (checkedId) {
                    case R.id.fuel_liters:
                        fuelUnit = 1;
                        break;
                    case R.id.fuel_gallons:
                        fuelUnit = 2;
                        break;
                }
                getSettingDataInstance().setFuelUnits(fuelUnit);

                // The logged label is built from the code read back from SettingsData after the
                // set, not from the local fuelUnit.
                NavFlurry.logEvent("Settings - Fuel Units, "+
                        SettingsData.getFuelUnits(getSettingDataInstance().getFuelUnits()));
            } else if (group.equals(temperatureRG)) {
                int temperatureUnit = 0;
                switch (checkedId) {
                    case R.id.temperature_celcius:
                        temperatureUnit = 1;
                        break;
                    case R.id.temperature_fahrenheit:
                        temperatureUnit = 2;
                        break;
                }
                getSettingDataInstance().setTemperatureUnits(temperatureUnit);

            } else if (group.equals(windSpeedRG)) {
                // wind speed codes: 1 = knots, 2 = mph, 3 = km/h
                int windUnit = 1;
                switch (checkedId) {
                    case R.id.windspeed_kts:
                        windUnit = 1;
                        break;
                    case R.id.windspeed_kmh:
                        windUnit = 3;
                        break;
                    case R.id.windspeed_mph:
                        windUnit = 2;
                        break;
                }
                getSettingDataInstance().setWindspeedUnits(windUnit);

            } else if (group.equals(depthRG)) {
                int depthUnit = 0;
                switch (checkedId) {
                    case R.id.depth_meters:
                        depthUnit = 1;
                        break;
                    case R.id.depth_feet:
                        depthUnit = 2;
                        break;
                    case R.id.depth_fathoms:
                        depthUnit = 3;
                        break;
                }
                // Depth is written through setUnitType, then saved and reloaded immediately. The
                // logged value and the refresh below therefore read the code as SettingsData holds
                // it after the reload, not the raw depthUnit.
                getSettingDataInstance().setUnitType(depthUnit);
                getSettingDataInstance().doSave();
                getSettingDataInstance().doLoad();

                NavFlurry.logEvent("Settings - Distance Units, " +
                        getSettingDataInstance().getDepthUnits());

            } else if (group.equals(speedRG)) {
                // speed codes: 1 = km/h, 2 = knots, 3 = mph
                int speedUnit = 0;
                switch (checkedId) {
                    case R.id.speed_kts:
                        // Knots and km/h take different codes here than in the wind-speed branch
                        // above, so the two switches cannot share one mapping.
                        speedUnit = 2;
                        break;
                    case R.id.speed_kmh:
                        speedUnit = 1;
                        break;
                    case R.id.speed_mph:
                        speedUnit = 3;
                        break;
                }
                getSettingDataInstance().setSpeedUnits(speedUnit);
            }
            // Re-checks every group from stored values, so the screen shows what SettingsData
            // holds after the setter, for example after the depth reload; the updating flag keeps
            // this from re-entering the handler.
            update();
        }
    }

    private SettingsData getSettingDataInstance() {
        return SettingsData.getInstance();
    }


    /**
     * Each helper reads one setting and checks only its own group, so their order does not matter.
     * The flag must be set before the first check and cleared after the last.
     */
    private void update(){
        updating = true;

        updateDepthUnit();
        updateDistanceUnit();
        updateFuelUnit();
        updateSpeedUnit();
        updateTemperatureUnit();
        updateWindSpeedUnit();

        updating = false;
    }

    

    private void updateDepthUnit(){
        // Maps the stored depth code back to a button: 1 meters, 2 feet, 3 fathoms. Any other code
        // logs an error and leaves the group's current check unchanged; the other helpers below
        // follow the same pattern.
        switch (getSettingDataInstance().getDepthUnits()) {
            case 1:
                depthRG.check(R.id.depth_meters);
                break;
            case 2:
                depthRG.check(R.id.depth_feet);
                break;
            case 3:
                depthRG.check(R.id.depth_fathoms);
                break;
            default:
                Log.e(TAG , "Invalide depth Unit");
                break;
        }
    }
    
    private void updateDistanceUnit(){
        switch (getSettingDataInstance().getDistanceUnits()) {
            case 2:
                distanceRD.check(R.id.distance_nm);
                break;
            case 3:
                distanceRD.check(R.id.distance_mi);
                break;
            case 1:
                distanceRD.check(R.id.distance_km);
                break;
            default:
                Log.e(TAG , "Invalid Distance Unit");
                break;
        }
    }

    private void updateFuelUnit(){
        // Fuel codes are 1 liters and 2 gallons, as written by the fuel branch of
        // onCheckedChanged.
        switch(getSettingDataInstance().getFuelUnits())
        {
            case 1:
                fuelRG.check(R.id.fuel_liters);
                break;
            case 2:
                fuelRG.check(R.id.fuel_gallons);
                break;
            default:
                Log.e(TAG , "Invalid Fuel Unit");
                break;
        };
    }

    private void updateSpeedUnit(){
        // Reads getSpeedUnitsInt. Its codes match the speed branch of onCheckedChanged: 2 knots, 1
        // km/h, 3 mph.
        switch(getSettingDataInstance().getSpeedUnitsInt())
        {
            case 2:
                speedRG.check(R.id.speed_kts);
                break;
            case 1:
                speedRG.check(R.id.speed_kmh);
                break;
            case 3:
                speedRG.check(R.id.speed_mph);
                break;
            default:
                Log.e(TAG , "Invalid Speed Unit");
                break;
        };
    }

    private void updateTemperatureUnit(){
        // Codes are 1 Celsius and 2 Fahrenheit, as written by the temperature branch.
        switch(getSettingDataInstance().getTemperatureUnits())
        {
            case 2:
                temperatureRG.check(R.id.temperature_fahrenheit);
                break;
            case 1:
                temperatureRG.check(R.id.temperature_celcius);
                break;
            default:
                Log.e(TAG , "Invalid Temperature Unit");
                break;

        };
    }

    private void updateWindSpeedUnit(){
        // Wind speed codes differ from speed: here 3 selects km/h and 2 selects mph, matching the
        // wind branch of onCheckedChanged.
        switch(getSettingDataInstance().getWindspeedUnits())
        {
            case 1:
                windSpeedRG.check(R.id.windspeed_kts);
                break;
            case 3:
                windSpeedRG.check(R.id.windspeed_kmh);
                break;
            case 2:
                windSpeedRG.check(R.id.windspeed_mph);
                break;
            default:
                Log.e(TAG , "Invalid Wind Speed Unit");
                break;

        };
    }
}
