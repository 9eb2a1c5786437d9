/*
 * Plain data for one summary row. The values arrive as display text, the two percentages as boxed
 * Floats that may be null, and trackIds is a fixed list that the builder of the item fills.
 */
package it.brinotor.digitalSearch.tracks;

import java.util.ArrayList;

/** One summary row: the tracks of one period and their details taken together. */
public class TracksSummaryItem {
    public String title;
    public String maxSpeed;
    public String avgSpeed;
    public String totalDuration;
    public String descentsAscentsFlatMotionDuration;
    public String stopAndBreakDuration;
    public String totalDistance;
    public Float descentsAscentsPercent;
    public Float stopAndBreakPercent;
    public final ArrayList<Integer> trackIds = new ArrayList<>();
    public int trackCount;
}
