/*
 * Checks that a TrackPoint survives Java serialization. A point with known values is written to an
 * in-memory ObjectOutputStream, read back with an ObjectInputStream, and its bearing, speed and
 * time are compared exactly.
 */
package galberio.navtrack;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

/** A track point handed on serialized (as playback hands its points on) reads back whole. */
public class TrackPointTest {

    @Test
    public void aSerializedPointKeepsItsBearing() throws Exception {
        TrackPoint point = new TrackPoint(100, 200, 3, 1700000000000L, 12, 5.5, 271.5, 4, TrackPoint.DEFAULT_FLAGS, 60);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(point);
        }
        TrackPoint read;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            read = (TrackPoint) in.readObject();
        }
        // 271.5 and 5.5 are exact in binary, so a delta of 0.0 holds whichever floating type
        // stores them.
        assertEquals(271.5, read.getBearing(), 0.0);
        assertEquals(5.5, read.getSpeed(), 0.0);
        assertEquals(1700000000000L, read.getTime());
    }
}
