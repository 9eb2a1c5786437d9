package it.brinotor.sharedpreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Preference round trips through the helper, in both argument orders the app uses. */
@RunWith(RobolectricTestRunner.class)
public class NavSharedPreferencesHelperTest {

    @Before
    public void setUp() {
        NavSharedPreferencesHelper.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void valueFirstAndKeyFirstCallsShareOnePreference() {
        assertEquals(-1, NavSharedPreferencesHelper.getInt(-1, "track_count"));
        NavSharedPreferencesHelper.putInt(7, "track_count");
        assertEquals(7, NavSharedPreferencesHelper.getInt("track_count", 0));
        NavSharedPreferencesHelper.putInt("track_count", 9);
        assertEquals(9, NavSharedPreferencesHelper.getPreference(-1, "track_count"));
    }

    @Test
    public void valuesSurviveInTheAppPreferenceFileAndCanBeRemoved() {
        NavSharedPreferencesHelper.putBoolean("UGC_ON", false);
        NavSharedPreferencesHelper.putString("ROOT_PATH_KEY", "/data/x");
        assertFalse(RuntimeEnvironment.getApplication()
                .getSharedPreferences("BRINOTOR_SETTINGS_BoatingHD", 0).getBoolean("UGC_ON", true));
        assertEquals("/data/x", NavSharedPreferencesHelper.getString("ROOT_PATH_KEY", null));
        NavSharedPreferencesHelper.remove("UGC_ON");
        assertTrue(NavSharedPreferencesHelper.getBoolean("UGC_ON", true));
    }

    @Test
    public void archiveVersionIsStoredAsTheDoubleBitsTheSyncWorkerReads() {
        NavSharedPreferencesHelper.setArchiveVersion(3.25);
        long bits = NavSharedPreferencesHelper.getPreferences().getLong("archive_version", Double.doubleToLongBits(-1.0));
        assertEquals(3.25, Double.longBitsToDouble(bits), 0.0);
    }
}
