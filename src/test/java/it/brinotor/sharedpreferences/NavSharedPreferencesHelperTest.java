/*
 * Checks that setArchiveVersion stores a double as its raw long bits in the helper's preferences,
 * by reading the key back with getLong and converting the bits to a double.
 */
package it.brinotor.sharedpreferences;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The archive version that the sync worker compares with the server's is kept in the form it reads back. */
@RunWith(RobolectricTestRunner.class)
public class NavSharedPreferencesHelperTest {

    @Before
    public void setUp() {
        NavSharedPreferencesHelper.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void archiveVersionIsStoredAsTheDoubleBitsTheSyncWorkerReads() {
        NavSharedPreferencesHelper.setArchiveVersion(3.25);
        // The default is the bits of -1.0, so a missing key decodes to -1 and fails. getLong
        // throws if the key holds another type, such as a float.
        long bits = NavSharedPreferencesHelper.getPreferences().getLong("archive_version", Double.doubleToLongBits(-1.0));
        // A delta of 0 requires an exact round trip of the bits.
        assertEquals(3.25, Double.longBitsToDouble(bits), 0.0);
    }
}
