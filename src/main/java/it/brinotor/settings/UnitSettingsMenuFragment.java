/*
 * Shows six radio groups for depth, fuel, distance, speed, temperature and wind speed units, and
 * keeps them in step with the SettingsData singleton. When the user picks a button,
 * onCheckedChanged turns it into an integer code, writes it through the matching setter, and then
 * resyncs every group through refreshSelections. The isRefreshing flag is shared between those two
 * methods: it stops the programmatic check() calls made during a resync from being written back as
 * user choices. The fragment listens for unit changes from onViewCreated until onDestroyView,
 * resyncs on resume, and asks SettingsData to save on pause.
 */
package it.brinotor.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;

import it.brinotor.appmenu.api.AppMenuFragment;
import it.brinotor.posidonia.compose.bar.NavigationIconType;
import it.brinotor.posidonia.compose.bar.TopBarKt;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.GRMNLog;

import unnamed.BackListener;

public class UnitSettingsMenuFragment extends AppMenuFragment implements RadioGroup.OnCheckedChangeListener, SettingsData.OnUnitsChangedListener {

    /**
     * Null until onViewCreated looks them up, so refreshSelections must not run before that; in
     * the fragment lifecycle, onResume and the registered listener both come after it.
     */
    public RadioGroup speedGroup, distanceGroup, depthGroup, windspeedGroup, temperatureGroup, fuelGroup;
    /**
     * True only while refreshSelections runs; during that time onCheckedChanged ignores every
     * callback.
     */
    public boolean isRefreshing = false;
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.setting_units_value, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ComposeView titleBar = view.findViewById(R.id.titleBar);
        // The title bar is optional in the layout; without it the page simply has no top bar.
        if (titleBar != null) {
            TopBarKt.setupTopBar(titleBar, getString(R.string.unit_settings), null, NavigationIconType.BACK, new BackListener(this, 11));
        }
        // These ids must exist in the layout, since the next lines call methods on each group
        // without a null check.
        depthGroup = view.findViewById(R.id.depth_units);
        fuelGroup = view.findViewById(R.id.fuel_units);
        distanceGroup = view.findViewById(R.id.distance_units);
        speedGroup = view.findViewById(R.id.speed_units);
        temperatureGroup = view.findViewById(R.id.temperature_units);
        windspeedGroup = view.findViewById(R.id.windspeed_units);

        // All six groups share one listener, and onCheckedChanged tells them apart by comparing
        // the group against these fields.
        depthGroup.setOnCheckedChangeListener(this);
        fuelGroup.setOnCheckedChangeListener(this);
        distanceGroup.setOnCheckedChangeListener(this);
        speedGroup.setOnCheckedChangeListener(this);
        temperatureGroup.setOnCheckedChangeListener(this);
        windspeedGroup.setOnCheckedChangeListener(this);

        // Paired with the removal in onDestroyView; without it, a discarded fragment would keep receiving
        // onUnitsChanged.
        SettingsData.getInstance().addOnUnitsChangedListener(this);
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Skip the callbacks fired while the groups are synced with the stored settings
        if (isRefreshing)
            return;

        // Exactly one branch runs per callback; a group that is not one of the six fields writes
        // nothing but still triggers the resync below.
        if (group.equals(distanceGroup))
        {
            // Codes are 1 to 3 in button order, for example distance_nm gives 2; an id with no
            // match, such as -1 when a group is cleared, leaves 0, which no case in
            // refreshSelections handles.
            int distanceId = 0;
            if (checkedId == R.id.distance_km)
                distanceId = 1;
            else if (checkedId == R.id.distance_nm)
                distanceId = 2;
            else if (checkedId == R.id.distance_mi)
                distanceId = 3;
            SettingsData.getInstance().setDistanceUnits(distanceId);
        }
        else if (group.equals(fuelGroup))
        {
            int fuelId = 0;
            if (checkedId == R.id.fuel_liters)
                fuelId = 1;
            else if (checkedId == R.id.fuel_gallons)
                fuelId = 2;
            SettingsData.getInstance().setFuelUnits(fuelId);
        }
        else if (group.equals(temperatureGroup))
        {
            int tempUnit = 0;
            if (checkedId == R.id.temperature_celcius)
                tempUnit = 1;
            else if (checkedId == R.id.temperature_fahrenheit)
                tempUnit = 2;
            SettingsData.getInstance().setTemperatureUnits(tempUnit);
        }
        else if (group.equals(windspeedGroup))
        {
            // Wind speed uses its own code order, knots 1, mph 2, km/h 3, unlike the speed group
            // where km/h is 1 and knots is 2. An unmatched id stays at 1 here rather than 0.
            int windspeed = 1;
            if (checkedId == R.id.windspeed_kmh)
                windspeed = 3;
            else if (checkedId == R.id.windspeed_kts)
                windspeed = 1;
            else if (checkedId == R.id.windspeed_mph)
                windspeed = 2;
            SettingsData.getInstance().setWindspeedUnits(windspeed);
        }
        else if (group.equals(depthGroup))
        {
            int depthId = 0;
            if (checkedId == R.id.depth_meters)
                depthId = 1;
            else if (checkedId == R.id.depth_feet)
                depthId = 2;
            else if (checkedId == R.id.depth_fathoms)
                depthId = 3;
            // The depth choice is stored twice, as the unit type and as the depth units, both with
            // the same code.
            SettingsData.getInstance().setUnitType(depthId);
            SettingsData.getInstance().setDepthUnits(depthId);
        }
        else if (group.equals(speedGroup))
        {
            int speedId = 0;
            if (checkedId == R.id.speed_kmh)
                speedId = 1;
            else if (checkedId == R.id.speed_kts)
                speedId = 2;
            else if (checkedId == R.id.speed_mph)
                speedId = 3;
            SettingsData.getInstance().setSpeedUnits(speedId);
        }

        // Resyncs all groups from SettingsData after the write; the isRefreshing guard keeps the
        // check() calls inside from re-entering this method.
        refreshSelections();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // Undoes the registration made in onViewCreated, so the singleton no longer calls into
        // this fragment after its view is gone.
        SettingsData.getInstance().removeOnUnitsChangedListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Syncs the groups every time the page comes to the front, which includes the first
        // display, when no change callback has fired yet.
        refreshSelections();
    }

    public final void refreshSelections()
    {
        // Must be set before any check() call, because RadioGroup.check notifies the listener
        // synchronously when the selection changes.
        isRefreshing = true;

        // Each switch reverses the code mapping in onCheckedChanged; an unknown code is logged,
        // and that group keeps whatever button it already had.
        switch (SettingsData.getInstance().getDepthUnits())
        {
            case 1:
                depthGroup.check(R.id.depth_meters);
                break;
            case 2:
                depthGroup.check(R.id.depth_feet);
                break;
            case 3:
                depthGroup.check(R.id.depth_fathoms);
                break;
            default:
                GRMNLog.Companion.log("it.brinotor.settings.UnitSettingsMenuFragment", "Invalide depth Unit");
        }

        switch (SettingsData.getInstance().getDistanceUnits())
        {
            case 1:
                distanceGroup.check(R.id.distance_km);
                break;
            case 2:
                distanceGroup.check(R.id.distance_nm);
                break;
            case 3:
                distanceGroup.check(R.id.distance_mi);
                break;
            default:
                GRMNLog.Companion.log("it.brinotor.settings.UnitSettingsMenuFragment", "Invalid Distance Unit");
        }

        switch (SettingsData.getInstance().getFuelUnits())
        {
            case 1:
                fuelGroup.check(R.id.fuel_liters);
                break;
            case 2:
                fuelGroup.check(R.id.fuel_gallons);
                break;
            default:
                GRMNLog.Companion.log("it.brinotor.settings.UnitSettingsMenuFragment", "Invalid Fuel Unit");
        }

        // Speed is read with getSpeedUnitsInt rather than a getSpeedUnits call like the other
        // groups.
        switch (SettingsData.getInstance().getSpeedUnitsInt())
        {
            case 1:
                speedGroup.check(R.id.speed_kmh);
                break;
            case 2:
                speedGroup.check(R.id.speed_kts);
                break;
            case 3:
                speedGroup.check(R.id.speed_mph);
                break;
            default:
                GRMNLog.Companion.log("it.brinotor.settings.UnitSettingsMenuFragment", "Invalid Speed Unit");
        }

        switch (SettingsData.getInstance().getTemperatureUnits())
        {
            case 1:
                temperatureGroup.check(R.id.temperature_celcius);
                break;
            case 2:
                temperatureGroup.check(R.id.temperature_fahrenheit);
                break;
            default:
                GRMNLog.Companion.log("it.brinotor.settings.UnitSettingsMenuFragment", "Invalid Temperature Unit");
        }

        // The case order 3, 1, 2 mirrors the wind speed codes chosen in onCheckedChanged.
        switch (SettingsData.getInstance().getWindspeedUnits())
        {
            case 3:
                windspeedGroup.check(R.id.windspeed_kmh);
                break;
            case 1:
                windspeedGroup.check(R.id.windspeed_kts);
                break;
            case 2:
                windspeedGroup.check(R.id.windspeed_mph);
                break;
            default:
                GRMNLog.Companion.log("it.brinotor.settings.UnitSettingsMenuFragment", "Invalid Wind Speed Unit");
        }

        isRefreshing = false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Persists the settings each time the page leaves the foreground; onCheckedChanged only
        // calls the setters.
        SettingsData.getInstance().doSave();
    }

    @Override
    public final void onUnitsChanged() {
        // Invoked by SettingsData for the listener registered in onViewCreated, so changes made
        // elsewhere appear in the radio groups.
        refreshSelections();
    }
}
