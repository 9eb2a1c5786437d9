/*
 * Lists saved tracks and lets the user switch between a flat list and groupings by day, month or
 * season. Tracks come from GeoItemsContentProvider rows with TYPE=3, with temporary ones left out.
 * onViewCreated prepares the service intent and a current-track header row. onResume binds
 * TrackService and onPause unbinds it. Each connection reloads the items, shows the header only
 * while a track is active, removes that track from the list, and rebuilds every adapter. Picking a
 * row returns the track's database id with result code 7.
 */
package it.brinotor.digitalSearch;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import it.brinotor.common.GeoItems;
import it.brinotor.common.TrackItem;
import it.brinotor.common.Utils;
import it.brinotor.providers.GeoItemsContentProvider;
import it.brinotor.resources.R;
import it.brinotor.quickInfo.QuickInfoAdapter;
import it.brinotor.track.TrackHelper;
import it.brinotor.track.TrackService;
import it.brinotor.widgets.SegmentController;

import java.util.Vector;

public class SkiTracksSearch extends  FavouriteSearch implements ServiceConnection {
	
	private final static String TAG = SkiTracksSearch.class.getSimpleName();
	/**
	 * True only after bindService succeeded, so onPause unbinds only a connection that exists.
	 */
	private boolean isServiceBound=false;
	/**
	 * Built once in onViewCreated and reused by every bind in onResume.
	 */
	private Intent trackService;
	private TrackService mTrackService;
	private View headerView;
	/**
	 * The three grouped adapters stay null until onServiceConnected finds a sortController in the
	 * layout. onClick checks only dayAdapter because all three are created together.
	 */
	private GroupedTracksAdapter dayAdapter;
	private GroupedTracksAdapter monthAdapter;
	private GroupedTracksAdapter seasonAdapter;
	
	/**
	 * Adds a "current track" row above the list and returns the row. onServiceConnected
	 * shows the row only while TrackService has an active track.
	 */
	private View addHeaderView() {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View header = inflater.inflate(R.layout.current_track_trackitem, null);
		getListView().addHeaderView(header);
		TextView tv = header.findViewById(R.id.trackName);
		tv.setText(R.string.current_track);
		return header;
	}
	
	/**
	 * R.id.listSort shows the flat list; an id that matches no case leaves the current adapter in
	 * place.
	 */
	private void setAdapterForId(int id) {
		switch (id) {
		case R.id.seasonSort:
			setListAdapter(seasonAdapter);
			break;
		case R.id.monthSort:
			setListAdapter(monthAdapter);
			break;
		case R.id.daySort:
			setListAdapter(dayAdapter);
			break;
		case R.id.listSort:
			setListAdapter(quickInfoAdapter);
			break;
		}
	}
	
	protected int getBackButtonLabelID() {
		return R.string.back;
	}
	
	@Override
	public int getLayoutResId() {
		return super.getLayoutResId();
	}
	
	protected Vector<GeoItems> getObjects() {
		return getObjects(true);	
	}
	

	/**
	 * Each cursor row is turned into a track by Utils.buildTrackFromCursor. When no tracks remain
	 * and shouldPopOnEmpty is set, a non-cancelable dialog reports no results, and both its OK
	 * button and its cancel path close the screen. The delete path in onClick passes false and
	 * closes the screen itself.
	 */
	protected Vector<GeoItems> getObjects(boolean shouldPopOnEmpty) {
		GeoItems current = null;
		String[] projection = null;

		projection = new String[]{
        		"ICON_NAME",
                "SUB_TYPE",
                "TYPE",
                "_id",
                "NAME",
                "X",
                "Y",
                "EXTENDED_INFOS",
                "UUID",
                "MOD_DATE"};
		
		Vector<GeoItems> items = new Vector<GeoItems>();
		String filter = "TYPE=3";
		Cursor cursor = null;
		try {
			cursor = getActivity().getContentResolver().query(GeoItemsContentProvider.CONTENT_URI, projection, filter, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					current = Utils.buildTrackFromCursor(cursor, getActivity());
					if (!((TrackItem)current).temporary)
						items.add(current);
				} while (cursor.moveToNext());
			}
			if (items.size() == 0 && shouldPopOnEmpty) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(getString(R.string.search));
				builder.setCancelable(false);
				builder.setMessage(getString(R.string.alert_no_res_found));
				builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						closeScreen();
					}
				});
				
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						closeScreen();			
					}
				});
				
				builder.show();
			}
		}
		finally {
			// Closing in finally releases the cursor even when building a track throws.
			if (cursor != null)
				cursor.close();
		}
		return items;

	}
	
	@Override
	public int getTitleResId() {
		return R.string.tracks;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// With result code 1225341 the item for the returned markerId is rebuilt with
		// Utils.buildGenericItemFromId and passed to quickInfoAdapter.replaceItem; this reads
		// extras from data, so it needs a non-null Intent. Result code 1225342 closes the screen.
		if (requestCode==6) {
		
			if (resultCode==1225341) {

				Bundle bundle = data.getExtras();
				int markerId = bundle.getInt("markerId");
				
				GeoItems item = Utils.buildGenericItemFromId(getActivity(), markerId);
				quickInfoAdapter.replaceItem(item);
				quickInfoAdapter.notifyDataSetChanged();
			}
			
			if (resultCode==1225342)
				closeScreen();
			
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		int id = v.getId();
		// After the delete button, tracks are reloaded without the empty dialog and pushed into
		// the grouped adapters; an empty list closes the screen.
		if (id == R.id.deleteFavoritesButton) {
			Vector<GeoItems> items = getObjects(false);
			if (dayAdapter != null) {
			dayAdapter.updateItem(items, GroupedTracksAdapter.Mode.Day);
			dayAdapter.notifyDataSetChanged();
			monthAdapter.updateItem(items, GroupedTracksAdapter.Mode.Month);
			monthAdapter.notifyDataSetChanged();
			seasonAdapter.updateItem(items, GroupedTracksAdapter.Mode.Season);
			seasonAdapter.notifyDataSetChanged();
			}
			if (items.isEmpty())
				closeScreen();
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Header rows take the first list positions. With the current-track header, tapping the
		// first track gives position 1, which becomes 0; tapping the header gives -1 and is
		// ignored.
		position -= l.getHeaderViewsCount();
		if (position < 0)
			return;
		TrackItem t = (TrackItem)quickInfoAdapter.getItem(position);

		Intent intent = new Intent();
		Bundle pack = new Bundle();
		pack.putInt("ID", t.dbId);
		intent.putExtras(pack);

		// The chosen track's database id goes back in the "ID" extra with result code 7.
		closeMenuWithResult(7, intent);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Unbinding here and binding again in onResume means onServiceConnected reloads the list
		// each time the screen resumes.
		if (isServiceBound) {
			requireContext().getApplicationContext().unbindService(this);
			isServiceBound = false;
		}
	}
	
	@Override
	public void
	onResume() {
		super.onResume();
		ensureAdapter();
		deleteLayout.setVisibility(View.GONE);
		
		// bindService returns false when the service cannot be bound; the flag then keeps onPause
		// from unbinding.
		isServiceBound = requireContext().getApplicationContext().bindService(trackService, this, Context.BIND_AUTO_CREATE);
		if (!isServiceBound)
			Log.w(TAG, "Failed to bind TrackService");
	}
	

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast relies on the binder being the TrackServiceBinder of the TrackService bound in
		// onResume.
		mTrackService = ((TrackService.TrackServiceBinder) (service)).getService();
		TrackHelper helper = mTrackService.getActiveTrack();
		// getObjects() can show the no-results dialog here.
		Vector<GeoItems> items = getObjects();
		if (helper != null) {
			headerView.setVisibility(View.VISIBLE);
			TrackItem alreadySavedItem = null;
			// A positive dbId means the active track is already saved. Its saved copy is removed
			// from the list so that track appears only through the header row. If ids repeat, the
			// loop keeps the last match.
			if (helper.getTrackItem().dbId > 0) {
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i).dbId == helper.getTrackItem().dbId) {
						alreadySavedItem = (TrackItem)items.get(i);
					}
				}
				if (alreadySavedItem != null)
					items.remove(alreadySavedItem);
			}
		}
		else
			headerView.setVisibility(View.GONE);
		// Selections are cleared because every adapter is rebuilt below.
		if (selectedItems != null)
			selectedItems.removeAllElements();
		quickInfoAdapter = new QuickInfoAdapter(items, true, this, getActivity(), false, null);
		SegmentController seg = getView().findViewById(R.id.sortController);
		setListAdapter(quickInfoAdapter);
		// Without a sortController in the layout, only the flat list is shown and the grouped
		// adapters stay null.
		if (seg != null) {
			dayAdapter = new GroupedTracksAdapter(getActivity(), items, GroupedTracksAdapter.Mode.Day);
			monthAdapter = new GroupedTracksAdapter(getActivity(), items, GroupedTracksAdapter.Mode.Month);
			seasonAdapter = new GroupedTracksAdapter(getActivity(), items, GroupedTracksAdapter.Mode.Season);
			
			seg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
									
				public void onCheckedChanged(RadioGroup group,
						int checkedId) {
					setAdapterForId(checkedId);
				}
			});
			// Applies the segment already checked, so the rebuilt list keeps the chosen grouping.
			setAdapterForId(seg.getCheckedRadioButtonId());
			quickInfoAdapter.notifyDataSetChanged();
		}
	}
	

	@Override
	public void onServiceDisconnected(ComponentName name) {
				
	}
	
	@Override
	public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		// Binding through the application context, here and in onResume and onPause, ties the
		// connection to the application rather than the activity.
		trackService = new Intent(requireContext().getApplicationContext(), TrackService.class);
		// The header must exist before onServiceConnected, which sets its visibility.
		headerView = addHeaderView();
	}
}
