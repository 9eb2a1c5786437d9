package it.brinotor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import it.brinotor.BrinotorApplication;
import it.brinotor.appmenu.MainMenuHostActivity;
import it.brinotor.singleAppMarineLakesHD.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.SettingsMenuAction;

/** Settings menu -> units: the depth unit picked is saved and shown again when the page reopens. */
@RunWith(RobolectricTestRunner.class)
public class UnitSettingsTest {

    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> cls) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f) && f.isResumed()) return cls.cast(f);
        throw new AssertionError(cls.getSimpleName() + " is not shown");
    }

    @Test
    public void depthUnitIsSavedAndReadBack() throws Exception {
        BrinotorApplication.initBrinotor();
        BrinotorApplication.initUVMiddleware();
        BrinotorApplication.initStarted = true;
        Context app = RuntimeEnvironment.getApplication();

        ActivityController<MainMenuHostActivity> host = Robolectric.buildActivity(MainMenuHostActivity.class,
                MainMenuHostActivity.createIntent(app, SettingsMenuFragment.class, null)).setup();
        SettingsMenuFragment settings = shown(host.get(), SettingsMenuFragment.class);
        new SettingsMenuAction(settings, 2).invoke(); // the units cell

        UnitSettingsMenuFragment units = shown(host.get(), UnitSettingsMenuFragment.class);
        ((RadioButton) units.requireView().findViewById(R.id.depth_feet)).performClick();
        assertEquals(2, SettingsData.getInstance().getDepthUnits());
        host.pause();
        assertEquals(2, app.getSharedPreferences("BRINOTOR_SETTINGS_DATA", Context.MODE_PRIVATE).getInt("depth_units", 0));

        host.resume();
        host.get().onBackPressed();
        new SettingsMenuAction(shown(host.get(), SettingsMenuFragment.class), 2).invoke();
        units = shown(host.get(), UnitSettingsMenuFragment.class);
        assertTrue(((RadioButton) units.requireView().findViewById(R.id.depth_feet)).isChecked());
    }
}
