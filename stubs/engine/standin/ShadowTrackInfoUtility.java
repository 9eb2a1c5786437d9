/*
 * Stand-in for the native side of galberio.navtrack.TrackInfoUtility (the engine's track statistics,
 * library navnative, not rebuilt). It computes the ski figures from the segments that the tracks
 * give (see ShadowTrack): runs are descents, lifts are ascents. Each value is text in the length
 * unit set through setupMeasuringLengthUnit (3 miles and feet, 2 nautical miles and metres, else
 * kilometres and metres). Points are not read, so elevations and dates are not given.
 */
package engine.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import galberio.navtrack.Track;
import galberio.navtrack.TrackSegment;
import galberio.navtrack.TrackSegment.SegmentType;
import it.brinotor.track.TrackInfoData;

@Implements(className = "galberio.navtrack.TrackInfoUtility")
public class ShadowTrackInfoUtility {

    private int lengthUnit;

    @Implementation
    protected boolean setupMeasuringLengthUnit(int unit) {
        lengthUnit = unit;
        return true;
    }

    /** The figures of all the segments of the tracks together. */
    @Implementation
    protected HashMap<String, TrackInfoData> getTrackInfoData(int trackInfoType, Track[] tracks) {
        List<TrackSegment> segments = new ArrayList<>();
        for (Track track : tracks) {
            for (int i = 0; i < track.getSegmentCount(); i++) {
                TrackSegment segment = new TrackSegment();
                track.loadTrackSegment(i, segment);
                segments.add(segment);
            }
        }
        HashMap<String, TrackInfoData> info = figures(segments);
        put(info, "key_NumberOfTracks", String.valueOf(tracks.length));
        return info;
    }

    /** The figures of one segment of the track. */
    @Implementation
    protected HashMap<String, TrackInfoData> getTrackSegmentInfoData(int trackInfoType, Track track, int index) {
        TrackSegment segment = new TrackSegment();
        track.loadTrackSegment(index, segment);
        return figures(Collections.singletonList(segment));
    }

    private HashMap<String, TrackInfoData> figures(List<TrackSegment> segments) {
        HashMap<String, TrackInfoData> info = new HashMap<>();
        int descents = 0, ascents = 0;
        double descentVertical = 0, ascentVertical = 0, flatVertical = 0;
        double descentDistance = 0, ascentDistance = 0, distance = 0;
        long descentTime = 0, ascentTime = 0, time = 0;
        double descentMaxSpeed = 0, lastDescentMaxSpeed = 0, maxSpeed = 0;
        for (TrackSegment segment : segments) {
            distance += segment.getDistance();
            time += segment.getElapsedTime();
            maxSpeed = Math.max(maxSpeed, segment.getMaxSpeed());
            if (segment.getType() == SegmentType.Descent) {
                descents++;
                descentVertical += Math.abs(segment.getElevation());
                descentDistance += segment.getDistance();
                descentTime += segment.getElapsedTime();
                descentMaxSpeed = Math.max(descentMaxSpeed, segment.getMaxSpeed());
                lastDescentMaxSpeed = segment.getMaxSpeed();
            } else if (segment.getType() == SegmentType.Ascent) {
                ascents++;
                ascentVertical += Math.abs(segment.getElevation());
                ascentDistance += segment.getDistance();
                ascentTime += segment.getElapsedTime();
            } else if (segment.getType() == SegmentType.Horizontal) {
                flatVertical += Math.abs(segment.getElevation());
            }
        }
        put(info, "key_NumberOfDescents", String.valueOf(descents));
        put(info, "key_NumberOfAscents", String.valueOf(ascents));
        put(info, "key_DescentsVertical", height(descentVertical));
        put(info, "key_AscentsVertical", height(ascentVertical));
        put(info, "key_HorizontalVertical", height(flatVertical));
        put(info, "key_DescentsAscentsVertical", height(descentVertical + ascentVertical));
        put(info, "key_DescentsDistance", length(descentDistance));
        put(info, "key_AscentsDistance", length(ascentDistance));
        put(info, "key_DescentsAscentsDistance", length(descentDistance + ascentDistance));
        put(info, "key_Total_Distance", length(distance));
        put(info, "key_DescentsDuration", duration(descentTime));
        put(info, "key_AscentsDuration", duration(ascentTime));
        put(info, "key_DescentsAscentsDuration", duration(descentTime + ascentTime));
        put(info, "key_TotalDuration", duration(time));
        put(info, "key_DescentsMaxSpeed", speed(descentMaxSpeed));
        put(info, "key_LastDescentMaxSpeed", speed(lastDescentMaxSpeed));
        put(info, "key_DescentsSpeedAvg", speed(descentTime == 0 ? 0 : descentDistance / descentTime * 3.6));
        put(info, "key_MaxSpeed", speed(maxSpeed));
        put(info, "key_AvgSpeed", speed(time == 0 ? 0 : distance / time * 3.6));
        return info;
    }

    private static void put(HashMap<String, TrackInfoData> info, String key, String text) {
        TrackInfoData data = new TrackInfoData();
        data.setStringValueForKey(TrackInfoData.TrackInfoDataKey.TrackInfoDataFullString, text);
        info.put(key, data);
    }

    private String height(double meters) {
        return lengthUnit == 3 ? Math.round(meters / 0.3048) + " ft" : Math.round(meters) + " m";
    }

    private String length(double meters) {
        if (lengthUnit == 3)
            return String.format(Locale.US, "%.2f mi", meters / 1609.344);
        if (lengthUnit == 2)
            return String.format(Locale.US, "%.2f nm", meters / 1852);
        return String.format(Locale.US, "%.2f km", meters / 1000);
    }

    private String speed(double kmh) {
        if (lengthUnit == 3)
            return String.format(Locale.US, "%.1f mph", kmh / 1.609344);
        if (lengthUnit == 2)
            return String.format(Locale.US, "%.1f kn", kmh / 1.852);
        return String.format(Locale.US, "%.1f km/h", kmh);
    }

    private static String duration(long seconds) {
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
