/*
 * Deletes both region package zips and checks that NavRegionsFilter then reports that an install
 * is needed. It runs the application's regions filter install and expects each zip to be a
 * byte-for-byte copy of the same-named asset under basemap/. After that, no install is needed.
 */
package galberio.navnetwork;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.brinotor.BrinotorApplication;
import it.brinotor.appcommons.Paths;

/** The start installs the region packages that the app ships, once, as the start's region filter does. */
@RunWith(RobolectricTestRunner.class)
public class RegionPackagesTest {

    @Test
    public void regionPackagesAreCopiedFromTheAssets() throws Exception {
        File regions = new File(Paths.plotterRegionsPath, "RPDs.zip");
        File plotter = new File(Paths.plotterRegionsPath, "RPDs_Plotter.zip");
        regions.delete();
        plotter.delete();
        assertTrue(NavRegionsFilter.needInstallRPD());
        new File(Paths.tilesPath).mkdirs(); // made by the start's basemap step before the regions

        BrinotorApplication.getRegionsFilter().installRPD();

        assertFalse(NavRegionsFilter.needInstallRPD());
        // Each copy is compared byte for byte with the asset of the same file name, so a partial
        // copy fails; try-with-resources closes each asset stream.
        for (File copy : new File[] {regions, plotter}) {
            try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("basemap/" + copy.getName())) {
                assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
            }
        }
    }
}
