/*
 * Adds a speed unit picker to the speed and course dialog. The chosen unit is written straight
 * into the shared distance unit setting and saved.
 */
package it.brinotor.enm.dialogs;

import android.content.Context;
import android.widget.RadioGroup;

import it.brinotor.enm.NavigationDataDialogsListener;
import it.brinotor.map.RouteNavigationData;
import it.brinotor.settings.SettingsData;
import it.brinotor.singleAppMarineLakesHD.R;

/**
 * Child of the speed and course dialog: the speed's unit, which follows the distance unit
 * (1 km/h, 2 knots, 3 mph). The values shown take the new unit at the next fix.
 */
public class SpeedCogSettingsDialog extends SpeedCogBaseDialog {
    /** A dialog outside this chain that opened this one, if any. */
    public ENMDialog externalParent;

    public SpeedCogSettingsDialog(RouteNavigationData navigationDatum, Context context, NavigationDataDialogsListener listener) {
        super(navigationDatum, context, listener);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.enm_speedcog_settings_dialog;
    }

    @Override
    public void findViews() {
        super.findViews();
        RadioGroup group = contentView.findViewById(R.id.speedUnitRadioGroup);
        // findViews may run more than once on the same content view. The tag marks the group as
        // set up, so the check and listener are applied only once.
        if (group == null || group.getTag() != null) return;
        group.setTag(Boolean.TRUE);
        final SettingsData settings = SettingsData.getInstance();
        int units = settings.getDistanceUnits();
        // The current unit is checked before the listener is attached, so this initial check does
        // not write the setting back. Any unit other than 2 or 3 shows as km/h.
        group.check(units == 2 ? R.id.speedUnitKn : units == 3 ? R.id.speedUnitMph : R.id.speedUnitKmh);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Any button other than knots or mph maps to 1, km/h. doSave persists the change
                // right away, rather than when the dialog closes.
                settings.setDistanceUnits(id == R.id.speedUnitKn ? 2 : id == R.id.speedUnitMph ? 3 : 1);
                settings.doSave();
            }
        });
    }
}
