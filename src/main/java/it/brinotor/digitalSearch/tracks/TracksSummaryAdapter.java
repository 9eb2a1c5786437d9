/*
 * Binds TracksSummaryItem rows to a title and one line of details. The fragment fills the public
 * items list, and getItem returns the typed item so that click handlers can read its track ids.
 */
package it.brinotor.digitalSearch.tracks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import it.brinotor.singleAppMarineLakesHD.R;

/** Rows of the tracks summary: the period, then the track count, distance and duration. */
public class TracksSummaryAdapter extends BaseAdapter {

    public List<TracksSummaryItem> items = new ArrayList<>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TracksSummaryItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.tracks_summary_row, parent, false);
        TracksSummaryItem item = getItem(position);
        ((TextView) row.findViewById(R.id.tracks_summary_title)).setText(item.title);
        // The count uses the plural form for trackCount. For example, 3 tracks, distance "12 km"
        // and an empty duration give the count text followed by " · 12 km · --".
        String details = parent.getResources().getQuantityString(R.plurals.tracks_summary_count, item.trackCount, item.trackCount)
                + " · " + valueOrDash(item.totalDistance) + " · " + valueOrDash(item.totalDuration);
        ((TextView) row.findViewById(R.id.tracks_summary_details)).setText(details);
        return row;
    }

    private static String valueOrDash(String value) {
        // Null and empty values both show "--".
        return value == null || value.isEmpty() ? "--" : value;
    }
}
