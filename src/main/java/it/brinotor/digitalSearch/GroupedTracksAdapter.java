/*
 * Adapts a list of track groups to list rows. Each row shows ski summary figures for the tracks in
 * one group, with a title taken from labels at the same position. mGroupedTracks drives both the
 * row count and the row content, while mGroupedTracksIds is a second list of id lists, read by
 * position through getItemIds. The constructor calls updateItem once with the initial items and
 * mode.
 */
package it.brinotor.digitalSearch;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.brinotor.common.GeoItems;
import it.brinotor.common.Utils;
import it.brinotor.resources.R;
import it.brinotor.settings.SettingsData;
import it.brinotor.track.TrackInfoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import galberio.navtrack.Track;
import galberio.navtrack.TrackInfoUtility;

public class GroupedTracksAdapter extends BaseAdapter {
	private String TAG = this.getClass().getName();
	private static String MONTH_TITLE_FORMAT	=	"MMMM yyyy";
	private static String DAY_TITLE_FORMAT		=	"dd MMM yyyy";
	private static String SEASON_TITLE_FORMAT	=	"yyyy";

	private static String UTC_DATE_FORMAT		=	"yyyy-MM-dd'T'HH:mm:ss'Z'";

	private TrackInfoUtility trackInfoUtility = null;
	/**
	 * Indexed by row position; getCount, getItem and getView all read it.
	 */
	private List<List<Track>> mGroupedTracks = new ArrayList<List<Track>>();
	private List<List<Integer>> mGroupedTracksIds = new ArrayList<List<Integer>>();
	/**
	 * Row titles, looked up by the same position as mGroupedTracks in getView and
	 * getTitleForIndex.
	 */
	private Vector<String> labels = new Vector<String>();

	private SettingsData mSettings;
	private Activity mActivity;

	public enum Mode {
		Day,
		Month,
		Season
	}

	public GroupedTracksAdapter(Activity act, Vector<GeoItems> items, Mode selectedMode) {
		trackInfoUtility = new TrackInfoUtility();
		mSettings = SettingsData.getInstance();
		mActivity = act;

		updateItem(items, selectedMode);
	}
	public void updateItem(Vector<GeoItems> items, Mode selectedMode){
		// Both lists are cleared first, so calling updateItem again replaces the groups instead of
		// appending to them.
		mGroupedTracksIds.clear();
		mGroupedTracks.clear();

		for(GeoItems item : items){
		}
	}

	public int getCount() {
		return mGroupedTracks.size();
	}

	public long getItemId(int position) {
		// The row position doubles as the row id.
		return position;
	}

	public Object getItem(int position) {
		return mGroupedTracks.get(position);
	}

	public Object getItemIds(int position) {
		return mGroupedTracksIds.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// A new row is inflated only when the list has no view to recycle; the ViewHolder stored
		// in the tag saves repeated findViewById lookups.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_season_summary, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.speedMaxView = (TextView) convertView.findViewById(R.id.summary_speed_max);
			viewHolder.verticalSkiView = (TextView) convertView.findViewById(R.id.summary_vertical_ski);
			viewHolder.distanceSkiView = (TextView) convertView.findViewById(R.id.summary_distance_ski);
			viewHolder.durationSkiView = (TextView) convertView.findViewById(R.id.summary_duration_ski);
			viewHolder.runsView = (TextView) convertView.findViewById(R.id.number_of_runs);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_season_title);

			convertView.setTag(viewHolder);
		}
		else viewHolder = (ViewHolder) convertView.getTag();

		// The group's list is copied into an array for getTrackInfo, and the summary is recomputed
		// every time the row is bound, with nothing cached.
		HashMap<String, TrackInfoData> trackInfoDataHashMap = trackInfoUtility.getTrackInfo(TrackInfoUtility.TrackInfoType.TRACK_INFO_SUMMARY_SKI, mGroupedTracks.get(position).toArray(new Track[mGroupedTracks.get(position).size()]));

		Utils.setSpeedLabel(viewHolder.speedMaxView, trackInfoDataHashMap.get("key_DescentsMaxSpeed"));
		Utils.setVerticalLabel(viewHolder.verticalSkiView, trackInfoDataHashMap.get("key_DescentsVertical"));
		Utils.setDistanceLabel(viewHolder.distanceSkiView, trackInfoDataHashMap.get("key_DescentsDistance"));
		Utils.setDurationLabel(viewHolder.durationSkiView, trackInfoDataHashMap.get("key_DescentsDuration"));
		// The run count is shown as the full string form of the number-of-descents entry.
		TrackInfoData trackInfoData = trackInfoDataHashMap.get("key_NumberOfDescents");
		viewHolder.runsView.setText(trackInfoData.getStringValueForKey(TrackInfoData.TrackInfoDataKey.TrackInfoDataFullString));
		// Requires labels to hold an entry at every position that mGroupedTracks has.
		viewHolder.titleView.setText(labels.get(position));

		return convertView;
	}

	public String getTitleForIndex(int index) {
		return labels.elementAt(index);
	}

	private class ViewHolder {
		public TextView speedMaxView;
		public TextView verticalSkiView;
		public TextView distanceSkiView;
		public TextView durationSkiView;
		public TextView runsView;
		public TextView titleView;
	}
}
