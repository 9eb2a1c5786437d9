/*
 * A settings dialog for the point data display with two controls. The first is a set of checkboxes
 * choosing which data types are shown. The second is a radio group for the distance unit.
 * findViews loads the stored choices into the controls and only then attaches the checkbox
 * listeners, so the setup does not save anything. A checkbox change rebuilds the stored type list,
 * saves it to preferences and tells the listener. A unit change saves the unit and re-sends the
 * last location so the shown values update.
 */
package it.brinotor.enm.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import it.brinotor.BrinotorApplication;
import it.brinotor.common.Utils;
import it.brinotor.enm.ENMDefines;
import it.brinotor.enm.NavigationDataDialogsListener;
import it.brinotor.location.NavLocationManager;
import it.brinotor.map.RouteNavigationData;
import it.brinotor.singleAppMarineLakesHD.R;

import java.util.HashMap;
import java.util.LinkedHashSet;

public class GPSToPointSettingsDialog extends GPSToPointBaseDialog implements CompoundButton.OnCheckedChangeListener {
    /**
     * Checkbox id mapped to its ROUTE_DATA_TYPE; the opening dialog fills it in after
     * construction.
     */
    public HashMap idToTypeMap;
    /**
     * Selected types in insertion order, which decides the order of the saved slots.
     */
    public LinkedHashSet selectedTypes;
    public CheckBox lengthCheckBox;
    public CheckBox bearingCheckBox;
    public CheckBox etaCheckBox;
    public CheckBox timeCheckBox;
    public RadioGroup distanceUnitGroup;


    public GPSToPointSettingsDialog(boolean routeSelected, RouteNavigationData data, Context context, NavigationDataDialogsListener listener) {
        super(routeSelected, data, context, listener);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.enm_gps_to_point_settings_dialog;
    }


    @Override
    public final void findViews() {
        super.findViews();

        View v = contentView;
        lengthCheckBox = v.findViewById(R.id.radioLgth);
        bearingCheckBox = v.findViewById(R.id.radioBRG);
        etaCheckBox = v.findViewById(R.id.radioEta);
        timeCheckBox = v.findViewById(R.id.radioTime);

        // On large screens the checkboxes are hidden and, further down, are neither loaded nor
        // given listeners; only the unit group stays in use.
        if (BrinotorApplication.isLargeScreen()){
            lengthCheckBox.setVisibility(View.GONE);
            bearingCheckBox.setVisibility(View.GONE);
            etaCheckBox.setVisibility(View.GONE);
            timeCheckBox.setVisibility(View.GONE);
        }

        Utils.styleCheckBox(lengthCheckBox);
        Utils.styleCheckBox(etaCheckBox);
        Utils.styleCheckBox(bearingCheckBox);
        Utils.styleCheckBox(timeCheckBox);

        distanceUnitGroup = v.findViewById(R.id.distanceUnitRadioGroup);
        // The unit codes are km as 1, nautical miles as 2 and miles as 3; an unknown button id
        // stores 0.
        distanceUnitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup grp, int id) {
                // 1 = km, 2 = nautical miles, 3 = miles
                int selectedUnit = 0;
                if (id == R.id.distanceUnitKm) {
                    selectedUnit = 1;
                } else if (id == R.id.distanceUnitNM) {
                    selectedUnit = 2;
                } else if (id == R.id.distanceUnitMi) {
                    selectedUnit = 3;
                }

                settingsManager.storage.settingsData.setDistanceUnits(selectedUnit);
                settingsManager.storage.settingsData.doSave();

                // Posting defers the refresh until after this callback. Feeding the last location
                // back into the manager makes location consumers recompute with the new unit;
                // without a known location, nothing refreshes.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        NavLocationManager lm = BrinotorApplication.navLocationManager;
                        Location lastKnownLocation = lm.lastLocation;
                        if (lastKnownLocation != null) {
                            lm.updateLocation(lastKnownLocation);
                        }
                    }
                });
            }
        });

        if (!BrinotorApplication.isLargeScreen()){
            loadSelectedTypes();
            if (selectedTypes.contains(ENMDefines.ROUTE_DATA_TYPE.ROUTE_LGTH_TO_WAYPOINT) ||
                    selectedTypes.contains(ENMDefines.ROUTE_DATA_TYPE.ROUTE_LGTH_TO_END)) {
                // Length and time count as checked for either their end or their waypoint variant,
                // so both modes load the same checkbox state.
                lengthCheckBox.setChecked(true);
            }

            if (selectedTypes.contains(ENMDefines.ROUTE_DATA_TYPE.ROUTE_ETA)) {
                etaCheckBox.setChecked(true);
            }

            if (selectedTypes.contains(ENMDefines.ROUTE_DATA_TYPE.ROUTE_BRG)) {
                bearingCheckBox.setChecked(true);
            }

            if (selectedTypes.contains(ENMDefines.ROUTE_DATA_TYPE.ROUTE_TIME_WAYPOINT) ||
                    selectedTypes.contains(ENMDefines.ROUTE_DATA_TYPE.ROUTE_TIME_END)) {
                timeCheckBox.setChecked(true);
            }

            // The listeners are attached after the initial setChecked calls, so loading the stored
            // state does not fire onCheckedChanged and save again.
            lengthCheckBox.setOnCheckedChangeListener(this);
            etaCheckBox.setOnCheckedChangeListener(this);
            bearingCheckBox.setOnCheckedChangeListener(this);
            timeCheckBox.setOnCheckedChangeListener(this);
        }

        // 1 = km, 2 = nautical miles, 3 = miles
        switch (settingsManager.storage.settingsData.getDistanceUnits())
                {
                // check() fires the unit listener registered above, so opening the dialog saves
                // the same unit again and posts a refresh. A stored value outside 1 to 3 leaves
                // every radio button unchecked.
                case 1:
                    distanceUnitGroup.check(R.id.distanceUnitKm);
                    break;
                case 2:
                    distanceUnitGroup.check(R.id.distanceUnitNM);
                    break;
                case 3:
                    distanceUnitGroup.check(R.id.distanceUnitMi);
                    break;
            }
    }

    /**
     * Reads the three stored slots and skips ROUTE_DONT_SHOW; LinkedHashSet keeps slot order and
     * drops duplicates. For example, LGTH, DONT_SHOW, ETA gives {LGTH, ETA}.
     */
    public final void loadSelectedTypes() {

        ENMDefines.ROUTE_DATA_TYPE type0 = settingsManager.getFirstDataType();
        ENMDefines.ROUTE_DATA_TYPE type1 = settingsManager.getSecondDataType();
        ENMDefines.ROUTE_DATA_TYPE type2 = settingsManager.getThirdDataType();

        // A new set replaces whatever was there before, so the stored settings are the starting
        // point each time.
        selectedTypes = new LinkedHashSet();
        if (type0 != ENMDefines.ROUTE_DATA_TYPE.ROUTE_DONT_SHOW) selectedTypes.add(type0);
        if (type1 != ENMDefines.ROUTE_DATA_TYPE.ROUTE_DONT_SHOW) selectedTypes.add(type1);
        if (type2 != ENMDefines.ROUTE_DATA_TYPE.ROUTE_DONT_SHOW) selectedTypes.add(type2);
    }


    /**
     * Runs after a checkbox has already changed, so isChecked and the isChecked() calls below
     * report the new state.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        lengthCheckBox = contentView.findViewById(R.id.radioLgth);
        etaCheckBox = contentView.findViewById(R.id.radioEta);
        bearingCheckBox = contentView.findViewById(R.id.radioBRG);
        timeCheckBox = contentView.findViewById(R.id.radioTime);

        // Starts again from the stored types rather than from the previous in-memory set, then
        // applies this single change.
        loadSelectedTypes();
        // Counts length, time, and either ETA (route selected) or bearing (no route) as the
        // visible choices.
        boolean oneChecked = (
                lengthCheckBox.isChecked() ||
                        (settingsManager.isRouteSelected() ? etaCheckBox.isChecked() : bearingCheckBox.isChecked()) ||
                        timeCheckBox.isChecked()
        );

        // keep at least one value selected
        if (!isChecked && !oneChecked) {
            // Unchecking the last visible choice is reverted. setChecked(true) calls this method
            // again with isChecked set to true, which adds the type back and saves.
            buttonView.setChecked(true);
            return;
        }

        // The checkbox id is turned into a type through idToTypeMap; adding appends the type after
        // the stored ones.
        int buttonId = buttonView.getId();
        if (isChecked)
            selectedTypes.add(idToTypeMap.get(buttonId));
        else
            selectedTypes.remove(idToTypeMap.get(buttonId));

        // The array keeps insertion order: for example, stored [LGTH_TO_END, ETA] plus checked
        // time gives [LGTH_TO_END, ETA, TIME_END].
        ENMDefines.ROUTE_DATA_TYPE[] types = (ENMDefines.ROUTE_DATA_TYPE[]) selectedTypes.toArray(new ENMDefines.ROUTE_DATA_TYPE[selectedTypes.size()]);
        SharedPreferences.Editor editor = settingsManager.storage.preferences.edit();
        // saveDataTypes writes into the editor and returns the values it changed, which are passed
        // to the listener.
        HashMap newValues = settingsManager.saveDataTypes(types, editor);
        // apply() saves to preferences in the background without waiting for the disk write.
        editor.apply();

        // A null listener skips the notification; the types are already saved by this point.
        if (listener != null) {
            listener.onSettingsChanged(newValues);
        }
    }

}
