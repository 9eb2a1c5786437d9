/*
 * Checks that the fused provider's callback passes on only the newest fix of a batch. A
 * LocationResult holding two fixes goes into LastLocationCallback, and a forwarder that records
 * each fix shows what was handed on.
 */
package it.brinotor.location.impl;

import static org.junit.Assert.assertSame;

import android.location.Location;

import com.google.android.gms.location.LocationResult;

import it.brinotor.location.LocationForwarder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fused provider's callback hands the last fix of each result to the forwarder. */
@RunWith(RobolectricTestRunner.class)
public class FusedLocationManagerTest {

    @Test
    public void theLastFixOfAResultIsForwarded() {
        List<Location> forwarded = new ArrayList<>();
        // The anonymous forwarder appends every fix it gets, in order, so the list's size tells
        // how many fixes were forwarded.
        LocationForwarder forwarder = new LocationForwarder() {
            @Override public void onLocationChanged(Location location) { forwarded.add(location); }
        };
        Location first = new Location("fused");
        Location last = new Location("fused");

        new FusedLocationManager.LastLocationCallback(forwarder).onLocationResult(LocationResult.create(Arrays.asList(first, last)));

        // assertSame compares identity, so the forwarded object must be the very last fix of the
        // result.
        assertSame(last, forwarded.get(0));
        assertSame(1, forwarded.size());
    }
}
